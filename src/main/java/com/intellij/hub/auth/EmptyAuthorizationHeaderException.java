/*
 * Signals a request whose Authorization header is empty. Clients see it as the OAuth token error
 * invalid_request (HTTP 400), with the exception message as the error's description.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

/**
 * Special case - authorization token header is empty
 */
public class EmptyAuthorizationHeaderException extends InvalidTokenException {
    public EmptyAuthorizationHeaderException() {
        this("Request header Authorization");
    }

    public EmptyAuthorizationHeaderException(final String message) {
        super(message);
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_REQUEST.createError(getMessage());
    }
}
