package com.intellij.hub.auth.oauth2.consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Load 'access_token' param value from response
 */
public interface TokenLoader {
    /**
     * Throws OAuth2TokenLoadException when the response carries an error instead of a token.
     */
    @NotNull
    /**
     * Must parse response, find token and return it as string, that would be decoded to a token object
     * or provide a reason that would be used for Exception
     */
    String loadAccessToken() throws OAuth2TokenLoadException;
}
