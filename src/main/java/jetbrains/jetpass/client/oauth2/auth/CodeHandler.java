/*
 * Holds what is needed to finish the authorization-code flow once the user returns: a partly
 * configured OAuth2CodeResponseFlow builder, a URI and the expected state. exchange checks the
 * returned state, then sets the code and client secret on the builder and builds the token flow.
 */
package jetbrains.jetpass.client.oauth2.auth;

import java.net.URI;

import jetbrains.jetpass.client.oauth2.token.OAuth2CodeResponseFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeHandler {
  private final OAuth2CodeResponseFlow.Builder builder;
  private final URI redirectUri;
  private final String state;

  public CodeHandler(@NotNull final OAuth2CodeResponseFlow.Builder builder, @NotNull final URI redirectUri, @Nullable final String state) {
    this.builder = builder;
    this.redirectUri = redirectUri;
    this.state = state != null ? state.intern() : null;
  }

  public OAuth2TokenFlow exchange(@NotNull final String clientSecret, @NotNull final String code) {
    return exchange(clientSecret, code, null);
  }

  /**
   * When a state was stored, the caller must pass an equal value, so the two-argument form, which
   * passes null, throws. With no stored state, any value is accepted.
   */
  public OAuth2TokenFlow exchange(@NotNull final String clientSecret, @NotNull final String code, @Nullable final String state) {
    if (this.state != null && !this.state.equals(state)) {
      throw new IllegalStateException("State doesn't match. Expected [" + this.state + "], but was [" + state + ']');
    }
    // Sets the code and secret on the one shared builder, so each call overwrites the values left
    // by a previous exchange.
    return builder.code(code).clientSecret(clientSecret).build();
  }

  public URI getRedirectUri() {
    return redirectUri;
  }

  @Nullable
  public String getState() {
    return state;
  }
}
