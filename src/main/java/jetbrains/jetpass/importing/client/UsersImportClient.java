/*
 * Posts a user bundle to the "users" path under the given root resource and returns the server's
 * import report. The media type is JSON unless a constructor is given another, and it is used for
 * both the request body and the Accept header.
 */
package jetbrains.jetpass.importing.client;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.sun.jersey.api.client.WebResource;

import javax.ws.rs.core.MediaType;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.importing.dto.json.ImportReportJSON;
import jetbrains.jetpass.importing.dto.json.UserBundleJSON;

public class UsersImportClient extends BaseClient {
  private final MediaType mediaType;

  public UsersImportClient(final WebResource rootResource) {
    this(rootResource, MediaType.APPLICATION_JSON_TYPE);
  }

  public UsersImportClient(final WebResource rootResource, TokenHolder tokenHolder) {
    this(rootResource, MediaType.APPLICATION_JSON_TYPE, tokenHolder);
  }

  public UsersImportClient(final WebResource rootResource, final MediaType mediaType) {
    // A null token holder is passed on here, so the one-argument constructor also ends up with
    // none.
    this(rootResource, mediaType, null);
  }

  public UsersImportClient(final WebResource rootResource, final MediaType mediaType, TokenHolder tokenHolder) {
    super(rootResource.path("users"), tokenHolder);
    this.mediaType = mediaType;
  }

  public ImportReportJSON post(final UserBundleJSON users) {
    return prepare(resource)
        .type(mediaType)
        .accept(mediaType)
        .post(ImportReportJSON.class, users);
  }
}
