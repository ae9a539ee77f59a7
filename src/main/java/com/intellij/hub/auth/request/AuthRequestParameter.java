package com.intellij.hub.auth.request;

/**
 * Parameters of the authorization request.
 */
public final class AuthRequestParameter {
    private AuthRequestParameter() {
    }

    /**
     * Values of the request_credentials parameter, sent as the constant's name in lower case: how
     * the hub treats a user's credentials when the request comes in.
     */
    public enum RequestCredentials {
        DEFAULT,
        SKIP,
        SILENT,
        REQUIRED
    }
}
