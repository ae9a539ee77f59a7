package com.intellij.hub.auth;

import org.jetbrains.annotations.NotNull;

/**
 * Auth token simple interface. Should be
 * used as every major protection method have own auth tokens
 *
 * @see com.intellij.hub.auth.oauth2.token.AccessToken
 * @see com.intellij.hub.auth.basic.BasicAuthToken
 */
public interface AuthToken {
    /**
     * Format, in which is that token supposed to be transferred,
     * encoded version of the token
     *
     * @return full, signed token as an encoded string
     */
    @NotNull
    String encode();

    /**
     * Only token scheme type. Must match
     * scheme key-word from the header
     *
     * @return scheme keyword
     */
    @NotNull
    String getType();
}
