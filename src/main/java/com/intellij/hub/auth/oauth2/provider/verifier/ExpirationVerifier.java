/*
 * Rejects tokens whose expiration time has already passed, reporting both the expiration and the
 * current time.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.TokenExpiredException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ExpirationVerifier implements TokenVerifier {

    @Override
    public void verify(@NotNull AccessToken token) throws TokenExpiredException {
        if (token.expired()) {
            // The current time is read after the check, so the reported time can be slightly later
            // than the moment that was tested.
            throw new TokenExpiredException(token.getExpirationDate(), new Date());
        }
    }
}
