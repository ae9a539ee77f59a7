/*
 * Base class for OAuth2 token-endpoint flows. Subclasses supply the grant's form parameters
 * through buildParams, and this class wraps them in a SimpleTokenLoader that posts to the hub
 * token resource with basic authentication from the client id and secret. getToken keeps the last
 * token in an atomic cache and loads a new one when none is held or the held one expires within a
 * minute. getHeader wraps that token as an Authorization header, and subclasses can forbid
 * reloading through canRefresh.
 */
package jetbrains.jetpass.client.oauth2.token;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.consumer.HubTokenSource;
import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.auth.oauth2.consumer.TokenLoader;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.request.Header;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.ws.rs.core.MultivaluedMap;

import jetbrains.jetpass.client.oauth2.OAuth2Flow;
import jetbrains.jetpass.client.oauth2.SimpleTokenLoader;
import jetbrains.jetpass.client.oauth2.auth.OAuth2AuthFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OAuth2TokenFlow extends OAuth2Flow implements TokenHolder {
  /**
   * Measured in milliseconds: a token that expires less than one minute from now is treated as
   * expired.
   */
  private static final int ONE_MINUTE = 60 * 1000;
  private final String clientSecret;
  /**
   * Shared by all threads that call getToken. It is replaced only through compareAndSet, so a new
   * token is stored only over the exact value it was chosen from.
   */
  private final AtomicReference<AccessToken> cache = new AtomicReference<AccessToken>();

  protected OAuth2TokenFlow(@NotNull final Builder<? extends Builder, ? extends OAuth2TokenFlow> builder) {
    super(builder);
    this.clientSecret = builder.clientSecret;
  }

  @Deprecated
  @NotNull
  public HubTokenSource getTokenSource() {
    return new HubTokenSource(createTokenLoader());
  }

  /**
   * A new loader is built on every call, so each load calls buildParams again.
   */
  private TokenLoader createTokenLoader() {
    final WebResource res = OAuth2AuthFlow.getTokenResource(client, baseUrl);
    final MultivaluedMap<String, String> params = buildParams();
    return new SimpleTokenLoader(res, params, new BasicAuthToken(clientId, clientSecret));
  }

  @NotNull
  @Override
  public AccessToken getToken() throws OAuth2TokenLoadException {
    final AccessToken current = cache.get();
    final AccessToken token;
    if (current == null) {
      token = load();
    } else if (isAboutToExpire(current)) {
      if (!canRefresh()) {
        throw new IllegalStateException("Unable to refresh expired token");
      }
      token = load();
    } else {
      return current;
    }
    // If another thread changed the cache after current was read, this token is thrown away and
    // getToken runs again from the new value, which may then be fresh and returned without another
    // load.
    if (cache.compareAndSet(current, token)) {
      return token;
    }
    return getToken();
  }

  @NotNull
  private AccessToken load() throws OAuth2TokenLoadException {
    String content = createTokenLoader().loadAccessToken();
    if (content == null) {
      throw new IllegalStateException("Hub returned empty response instead of auth token");
    }
    return AccessToken.decode(content);
  }

  private boolean isAboutToExpire(@NotNull final AccessToken token) {
    return token.getExpirationDate().before(new Date(System.currentTimeMillis() + ONE_MINUTE));
  }

  protected boolean canRefresh() {
    return true;
  }

  @NotNull
  @Override
  public Header getHeader() throws OAuth2TokenLoadException {
    return Header.authorization(getToken());
  }

  protected abstract MultivaluedMap<String, String> buildParams();

  public static abstract class Builder<B extends Builder<B, Flow>, Flow extends OAuth2TokenFlow> extends OAuth2Flow.Builder<B, Flow> {
    private String clientSecret;

    protected Builder(final Client client) {
      super(client);
    }

    public B clientSecret(@Nullable final String serviceSecret) {
      this.clientSecret = serviceSecret;
      return (B) this;
    }
  }
}
