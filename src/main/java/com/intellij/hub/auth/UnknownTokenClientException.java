/*
 * Reports a client identifier that is not recognised. It inherits the parent's invalid_client
 * error, which carries HTTP 401.
 */
package com.intellij.hub.auth;

public class UnknownTokenClientException extends InvalidTokenClientException {
    private String clientId;

    public UnknownTokenClientException(final String clientId) {
        super("Client " + clientId + " is unknown");
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
