/*
 * Abstract base for token validation failures. It only passes its four constructors on to
 * OAuthException, so each subclass picks the OAuth error that getOAuthError reports.
 */
package com.intellij.hub.auth;

/**
 * Base class for all errors which makes token unvalidatable
 */
public abstract class InvalidTokenException extends OAuthException {
    protected InvalidTokenException() {
        super();
    }

    protected InvalidTokenException(final String msg) {
        super(msg);
    }

    protected InvalidTokenException(final Throwable caused) {
        super(caused);
    }

    protected InvalidTokenException(final String msg, Throwable caused) {
        super(msg, caused);
    }
}
