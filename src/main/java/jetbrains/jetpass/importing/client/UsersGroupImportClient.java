package jetbrains.jetpass.importing.client;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.sun.jersey.api.client.WebResource;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.importing.dto.json.ImportReportJSON;
import jetbrains.jetpass.importing.dto.json.UserGroupBundleJSON;

public class UsersGroupImportClient extends BaseClient {

  /**
   * Builds the client without a token holder.
   */
  public UsersGroupImportClient(final WebResource rootResource) {
    this(rootResource, null);
  }

  public UsersGroupImportClient(final WebResource rootResource, TokenHolder tokenHolder) {
    super(rootResource.path("groups"), tokenHolder);
  }

  /**
   * Posts to import/groups as JSON, the media type that prepare sets; unlike UsersImportClient, it
   * offers no other.
   */
  public ImportReportJSON post(final UserGroupBundleJSON groups) {
    return prepare(resource).post(ImportReportJSON.class, groups);
  }
}
