package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

/**
 * Request has authorization header, but it's not a Bearer entity
 */
public class NotBearerAuthorizationHeaderException extends InvalidTokenException {
    public NotBearerAuthorizationHeaderException() {
        super("Authorization header is not Bearer");
    }

    /**
     * A header that is present but uses the wrong scheme is a malformed request, hence
     * invalid_request.
     */
    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_REQUEST.createError(getMessage());
    }
}
