/*
 * Base for flows that send the user's browser to the authorization server. On top of the shared
 * fields it keeps a credentials request mode, an approval prompt value and a response type fixed
 * by each subclass. getAuthUri and getLogoutUri build complete URIs with query parameters from
 * these fields, leaving out every unset one, and log them before returning; neither makes a
 * network call. The nested Builder adds the two extra options to the shared builder.
 */
package jetbrains.jetpass.client.oauth2.auth;

import com.intellij.hub.auth.request.AuthRequestParameter;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.net.URI;
import java.util.Locale;

import javax.ws.rs.core.MultivaluedMap;

import jetbrains.jetpass.client.oauth2.OAuth2Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OAuth2AuthFlow extends OAuth2Flow {

  protected final AuthRequestParameter.RequestCredentials credentials;
  protected final String approvalPrompt;
  protected final String responseType;

  protected OAuth2AuthFlow(final Builder<? extends Builder, ? extends OAuth2AuthFlow> builder, final String responseType) {
    super(builder);
    this.credentials = builder.credentialsRequest;
    this.approvalPrompt = builder.approvalPromptValue;
    this.responseType = responseType;
  }

  @NotNull
  public URI getAuthUri() {
    // For example, response type code, client id c1, no scope and state s yield an auth URI whose
    // query holds only response_type=code, client_id=c1 and state=s.
    final WebResource res = getAuthResource(client, baseUrl);
    MultivaluedMap<String, String> params = new MultivaluedMapImpl();
    param(params, "response_type", this.responseType);
    param(params, "client_id", clientId);
    scope(params, "scope", scope);
    param(params, "redirect_uri", redirectUri == null ? null : redirectUri.toASCIIString());
    param(params, "state", state);
    param(params, "approval_prompt", approvalPrompt);
    // Sent as the enum constant's name in lower case, whatever the default locale.
    param(params, "request_credentials", credentials == null ? null : credentials.name().toLowerCase(Locale.ROOT));
    logRequest(res, params);
    return res.queryParams(params).getURI();
  }

  @NotNull
  public URI getLogoutUri() {
    // Carries only the redirect URI and the credentials mode; client id, scope and state are not
    // sent to logout.
    final WebResource res = getLogoutResource(client, baseUrl);
    MultivaluedMap<String, String> params = new MultivaluedMapImpl();
    param(params, "redirect_uri", redirectUri == null ? null : redirectUri.toASCIIString());
    param(params, "request_credentials", credentials == null ? null : credentials.name().toLowerCase(Locale.ROOT));
    logRequest(res, params);
    return res.queryParams(params).getURI();
  }

  public static abstract class Builder<B extends Builder<B, Flow>, Flow extends OAuth2AuthFlow> extends OAuth2Flow.Builder<B, Flow> {
    private AuthRequestParameter.RequestCredentials credentialsRequest;
    private String approvalPromptValue;

    protected Builder(@NotNull final Client client) {
      super(client);
    }

    public B credentials(@Nullable final AuthRequestParameter.RequestCredentials credentialsRequest) {
      this.credentialsRequest = credentialsRequest;
      //noinspection unchecked
      return (B) this;
    }

    /**
     * Matches without regard to case, so "FORCE" becomes "force"; null or any other word stores
     * null, which leaves approval_prompt out of the URI.
     */
    public B approval(@Nullable final String approvalPromptValue) {
      String value = null;
      if ("auto".equalsIgnoreCase(approvalPromptValue)) {
        value = "auto";
      } else if ("force".equalsIgnoreCase(approvalPromptValue)) {
        value = "force";
      }
      this.approvalPromptValue = value;
      //noinspection unchecked
      return (B) this;
    }
  }
}
