/*
 * Fetches an OAuth2 access token with a single POST. The given parameters are sent as a form body
 * to the token resource, with an Authorization header built from the Basic credentials, and a JSON
 * response is requested. A 200 response is read as AccessTokenJSON and its access_token is
 * returned. Any other status is read as ErrorJSON and raised as OAuth2TokenLoadException carrying
 * the server's error fields. Each call sends a new request.
 */
package jetbrains.jetpass.client.oauth2;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.hub.auth.oauth2.consumer.TokenLoader;
import com.intellij.hub.auth.request.Header;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import jetbrains.jetpass.oauth2.rest.dto.AccessTokenJSON;
import jetbrains.jetpass.rest.dto.ErrorJSON;

import org.jetbrains.annotations.NotNull;

public class SimpleTokenLoader implements TokenLoader {
  private final WebResource tokenResource;
  private final Map<String, List<String>> params;
  private final BasicAuthToken basicAuthToken;

  public SimpleTokenLoader(final WebResource tokenResource,
                           final Map<String, List<String>> params,
                           final BasicAuthToken authToken) {
    this.tokenResource = tokenResource;
    this.params = params;
    this.basicAuthToken = authToken;
  }

  @Override
  @NotNull
  public String loadAccessToken() throws OAuth2TokenLoadException {
    // Logged before the POST, with any password entry masked by logRequest.
    OAuth2Flow.logRequest(tokenResource, params);
    final WebResource.Builder request = tokenResource.accept(MediaType.APPLICATION_JSON_TYPE).type(MediaType.APPLICATION_FORM_URLENCODED_TYPE);
    final Header basicAuthHeader = Header.authorization(basicAuthToken);
    request.header(basicAuthHeader.getName(), basicAuthHeader.getValue());
    final ClientResponse response = request.post(ClientResponse.class, params);

    // Only an exact 200 counts as success; a 201 or a redirect status would also be parsed as an
    // ErrorJSON body.
    if (!ClientResponse.Status.OK.equals(response.getClientResponseStatus())) {
      final ErrorJSON error = response.getEntity(ErrorJSON.class);
      throw new OAuth2TokenLoadException(error.getError(), error.getError_code(), error.getError_description(), error.getError_uri());
    }

    final AccessTokenJSON token = response.getEntity(AccessTokenJSON.class);
    return token.getAccess_token();
  }
}
