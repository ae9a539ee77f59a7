/*
 * Reports a token checked after its expiry as the OAuth token error invalid_grant (HTTP 403). It
 * keeps both the expiry time and the check time for callers.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

import java.util.Date;

/**
 * Token was checked after its expiration date
 */
public class TokenExpiredException extends InvalidTokenException {
    /**
     * Date the token was granted until.
     */
    private final Date expected;
    /**
     * Moment the token was checked.
     */
    private final Date actual;

    public TokenExpiredException(final Date expected, final Date actual) {
        // Both dates go into the message through Date.toString, so the description clients see
        // shows them in the JVM's default time zone.
        super("Token expired. It was granted till " + expected + " and was checked at " + actual);
        this.expected = expected;
        this.actual = actual;
    }

    public Date getExpected() {
        return expected;
    }

    public Date getActual() {
        return actual;
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_GRANT.createError(getMessage());
    }
}
