/*
 * Unchecked root of the OAuth failures here. Each concrete subclass must supply getOAuthError, the
 * Error object that describes the failure in OAuth terms together with its HTTP status.
 */
package com.intellij.hub.auth;

public abstract class OAuthException extends RuntimeException {
    protected OAuthException() {
        super();
    }

    protected OAuthException(final String msg) {
        super(msg);
    }

    protected OAuthException(final Throwable caused) {
        super(caused);
    }

    protected OAuthException(final String msg, final Throwable caused) {
        super(msg, caused);
    }

    public abstract com.intellij.hub.core.Error getOAuthError();
}
