/*
 * Reports a token whose signature does not verify as the OAuth token error invalid_grant, which
 * carries HTTP 403.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

public class InvalidTokenSignatureException extends InvalidTokenException {
    public InvalidTokenSignatureException() {
        super("Token signature is invalid");
    }

    /**
     * Built from a cause alone, the message becomes that cause's toString, as the RuntimeException
     * cause constructor does.
     */
    public InvalidTokenSignatureException(Throwable caused) {
        super(caused);
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_GRANT.createError(getMessage());
    }
}
