/*
 * Builds the form parameters for a client-credentials token request; OAuth2TokenFlow posts them
 * with basic authentication from the client id and secret and caches the token it gets back.
 */
package jetbrains.jetpass.client.oauth2.token;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import javax.ws.rs.core.MultivaluedMap;

import org.jetbrains.annotations.NotNull;

public class OAuth2ClientFlow extends OAuth2TokenFlow {

  private OAuth2ClientFlow(@NotNull final Builder builder) {
    super(builder);
  }

  @Override
  protected MultivaluedMap<String, String> buildParams() {
    final MultivaluedMap<String, String> params = new MultivaluedMapImpl();

    // Only the client is involved, so no user fields are sent, and canRefresh stays true, so a
    // token close to expiry is simply requested again.
    param(params, "grant_type", "client_credentials");
    scope(params, "scope", scope);

    return params;
  }

  @NotNull
  public static Builder builder(@NotNull final Client client) {
    return new Builder(client);
  }

  public static class Builder extends OAuth2TokenFlow.Builder<Builder, OAuth2ClientFlow> {

    private Builder(final Client client) {
      super(client);
    }

    @NotNull
    public OAuth2ClientFlow build() {
      return new OAuth2ClientFlow(this);
    }
  }
}
