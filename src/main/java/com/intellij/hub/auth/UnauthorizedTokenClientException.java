/*
 * Reports a known client that may not call this API. It replaces the parent's invalid_client error
 * with unauthorized_client, which carries HTTP 403.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

public class UnauthorizedTokenClientException extends InvalidTokenClientException {
    /**
     * Client identifier kept for callers; it also appears in the message.
     */
    private String clientId;

    public UnauthorizedTokenClientException(String clientId) {
        super("Client " + clientId + " is not authorized to access this API");
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.UNAUTHORIZED_CLIENT.createError(getMessage());
    }
}
