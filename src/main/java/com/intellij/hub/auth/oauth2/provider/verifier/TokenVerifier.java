/*
 * A single check on a decoded access token. It returns normally on success and throws
 * InvalidTokenException or a subtype to reject.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

public interface TokenVerifier {
    public void verify(@NotNull AccessToken token) throws InvalidTokenException;
}
