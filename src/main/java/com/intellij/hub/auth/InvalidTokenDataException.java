package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

/**
 * Base class for all errors which makes token not trustworthy
 */
public class InvalidTokenDataException extends InvalidTokenException {
    public InvalidTokenDataException(final String msg) {
        super(msg);
    }

    /**
     * Maps to invalid_grant with status 403, and uses this exception's message as the description.
     */
    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_GRANT.createError(getMessage());
    }
}
