/*
 * Implicit-grant variant of the browser flow: it differs from the code flow only by sending
 * response_type=token, and its builder simply constructs it from the collected options.
 */
package jetbrains.jetpass.client.oauth2.auth;

import com.sun.jersey.api.client.Client;

import org.jetbrains.annotations.NotNull;

public class OAuth2ImplicitFlow extends OAuth2AuthFlow {
  private OAuth2ImplicitFlow(final Builder builder) {
    super(builder, "token");
  }

  @NotNull
  public static Builder builder(@NotNull final Client client) {
    return new Builder(client);
  }

  public static class Builder extends OAuth2AuthFlow.Builder<Builder, OAuth2ImplicitFlow> {
    private Builder(final Client client) {
      super(client);
    }

    @Override
    @NotNull
    public OAuth2ImplicitFlow build() {
      return new OAuth2ImplicitFlow(this);
    }
  }
}
