package com.intellij.hub.auth.oauth2.provider.source;

import com.intellij.hub.auth.OAuthException;

/**
 * The public key could not be loaded; reported as a KeyLoadError.
 */
public class KeyLoadException extends OAuthException {
    public KeyLoadException(String message) {
        super(message);
    }

    public KeyLoadException(Throwable cause) {
        super(cause);
    }

    public KeyLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return new KeyLoadError(this);
    }
}
