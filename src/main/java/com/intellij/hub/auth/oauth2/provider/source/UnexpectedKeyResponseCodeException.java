/*
 * Signals that the key request returned an unexpected response code. The code is kept and becomes
 * the status of the KeyLoadError reported for this failure.
 */
package com.intellij.hub.auth.oauth2.provider.source;

public class UnexpectedKeyResponseCodeException extends KeyLoadException {
    private int myResponseCode;

    public UnexpectedKeyResponseCodeException(int status) {
        super("Unexpected response code for public auth key request: " + status);
        setResponseCode(status);
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        // No developer message is given, because the code already appears in the message text.
        return new KeyLoadError(getResponseCode(), getMessage(), null);
    }

    public int getResponseCode() {
        return myResponseCode;
    }

    private void setResponseCode(int value) {
        myResponseCode = value;
    }
}
