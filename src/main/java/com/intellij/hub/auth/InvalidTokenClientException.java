package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

/**
 * Base class for all errors which makes client not trustworthy
 */
public class InvalidTokenClientException extends InvalidTokenException {
    public InvalidTokenClientException(final String msg) {
        super(msg);
    }

    /**
     * Maps to invalid_client with status 401. Subclasses may override this with another code.
     */
    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_CLIENT.createError(getMessage());
    }
}
