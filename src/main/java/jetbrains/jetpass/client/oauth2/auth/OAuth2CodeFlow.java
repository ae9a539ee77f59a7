/*
 * Authorization-code variant of the browser flow, sending response_type=code. getCodeHandler
 * prepares the later exchange by seeding an OAuth2CodeResponseFlow builder with this flow's
 * client, redirect URI, base URL and client id.
 */
package jetbrains.jetpass.client.oauth2.auth;

import com.sun.jersey.api.client.Client;

import jetbrains.jetpass.client.oauth2.token.OAuth2CodeResponseFlow;

import org.jetbrains.annotations.NotNull;

public class OAuth2CodeFlow extends OAuth2AuthFlow {
  private OAuth2CodeFlow(final Builder builder) {
    super(builder, "code");
  }

  @NotNull
  public CodeHandler getCodeHandler() {
    // The handler gets this flow's getAuthUri result as its URI and this flow's state to check
    // against the callback.
    return new CodeHandler(OAuth2CodeResponseFlow.builder(client).redirectUri(redirectUri).baseUrl(baseUrl).clientId(clientId), getAuthUri(), state);
  }

  @NotNull
  public static Builder builder(@NotNull final Client client) {
    return new Builder(client);
  }

  public static class Builder extends OAuth2AuthFlow.Builder<Builder, OAuth2CodeFlow> {
    private Builder(@NotNull final Client client) {
      super(client);
    }

    @Override
    @NotNull
    public OAuth2CodeFlow build() {
      return new OAuth2CodeFlow(this);
    }
  }
}
