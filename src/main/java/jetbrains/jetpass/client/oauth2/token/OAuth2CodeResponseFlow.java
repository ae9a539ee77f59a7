/*
 * Exchanges an authorization code for an access token: the builder collects the code, buildParams
 * puts it with the redirect URI and scope into an authorization_code grant, and OAuth2TokenFlow
 * posts the form and caches the result. Once the cached token is within a minute of expiring,
 * getToken throws IllegalStateException instead of sending the same code again.
 */
package jetbrains.jetpass.client.oauth2.token;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import javax.ws.rs.core.MultivaluedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OAuth2CodeResponseFlow extends OAuth2TokenFlow {

  private final String code;

  private OAuth2CodeResponseFlow(@NotNull final Builder builder) {
    super(builder);
    this.code = builder.code;
  }

  @Override
  protected MultivaluedMap<String, String> buildParams() {
    final MultivaluedMap<String, String> params = new MultivaluedMapImpl();

    param(params, "grant_type", "authorization_code");
    param(params, "code", code);
    // redirectUri comes from OAuth2Flow and may be null; a null URI is passed on as null instead
    // of being dereferenced.
    param(params, "redirect_uri", redirectUri == null ? null : redirectUri.toASCIIString());
    scope(params, "scope", scope);

    return params;
  }

  @Override
  protected boolean canRefresh() {
    return false;
  }

  @NotNull
  public static Builder builder(@NotNull final Client client) {
    return new Builder(client);
  }

  public static class Builder extends OAuth2TokenFlow.Builder<Builder, OAuth2CodeResponseFlow> {
    private String code;

    private Builder(final Client client) {
      super(client);
    }

    public Builder code(@Nullable final String code) {
      this.code = code;
      return this;
    }

    @NotNull
    public OAuth2CodeResponseFlow build() {
      return new OAuth2CodeResponseFlow(this);
    }
  }
}
