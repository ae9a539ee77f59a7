/*
 * Requests a token with the password grant, sending a user's username and password together with
 * the client credentials. Both values are copied from the builder into final fields when the flow
 * is built. buildParams puts them into the form each time OAuth2TokenFlow loads a token, so every
 * refresh sends the same credentials again.
 */
package jetbrains.jetpass.client.oauth2.token;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import javax.ws.rs.core.MultivaluedMap;

import org.jetbrains.annotations.NotNull;

public class OAuth2ResourceOwnerFlow extends OAuth2TokenFlow {

  private final String username;
  private final String password;

  private OAuth2ResourceOwnerFlow(@NotNull final Builder builder) {
    super(builder);
    this.username = builder.username;
    this.password = builder.password;
  }

  @Override
  protected MultivaluedMap<String, String> buildParams() {
    final MultivaluedMap<String, String> params = new MultivaluedMapImpl();

    param(params, "grant_type", "password");
    param(params, "username", username);
    param(params, "password", password);
    scope(params, "scope", scope);

    return params;
  }

  @NotNull
  public static Builder builder(@NotNull final Client client) {
    return new Builder(client);
  }

  public static class Builder extends OAuth2TokenFlow.Builder<Builder, OAuth2ResourceOwnerFlow> {
    private String username;
    private String password;

    private Builder(final Client client) {
      super(client);
    }

    /**
     * If this is never called, username is still null when build() copies it into the flow.
     */
    public Builder username(@NotNull final String username) {
      this.username = username;
      return this;
    }

    public Builder password(@NotNull final String password) {
      this.password = password;
      return this;
    }

    @NotNull
    public OAuth2ResourceOwnerFlow build() {
      return new OAuth2ResourceOwnerFlow(this);
    }
  }
}
