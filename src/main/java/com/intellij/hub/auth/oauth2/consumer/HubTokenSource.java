package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.request.Header;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Class, which stores actual auth token and updates it when there is
 * less than one min before expiration date
 */
@Deprecated
public final class HubTokenSource implements TokenHolder {
    public static final int ONE_MINUTE = 1000 * 60;

    private final TokenLoader loader;
    private volatile AccessToken cached;

    @Deprecated
    public HubTokenSource(@NotNull TokenLoader loader) {
        this.loader = loader;
    }

    @NotNull
    public AccessToken get() {
        // Reloads when nothing is cached or when the token expires within the next minute, so a
        // fresh token is fetched before the old one lapses.
        final AccessToken current = cached;
        if (current == null || current.getExpirationDate().before(new Date(System.currentTimeMillis() + ONE_MINUTE))) {
            // Locking on the loader lets only one thread load a token. The second check skips
            // loading when another thread has just replaced the token this one found.
            synchronized (loader) {
                if (cached == current) {
                    cached = loadToken();
                }
            }
        }
        return cached;
    }

    @Override
    public Header getHeader() throws OAuth2TokenLoadException {
        return Header.authorization(getToken());
    }

    @Override
    public AccessToken getToken() throws OAuth2TokenLoadException {
        return get();
    }

    @NotNull
    private AccessToken loadToken() {
        String content = loader.loadAccessToken();
        // A null from the loader becomes an exception instead of being decoded.
        if (content == null) {
            throw new IllegalStateException("Hub returned empty response instead of auth token");
        }
        return AccessToken.decode(content);
    }
}
