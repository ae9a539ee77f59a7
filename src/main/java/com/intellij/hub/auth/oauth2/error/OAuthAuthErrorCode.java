/*
 * Lists the error codes of the OAuth authorization endpoint, each pairing an HTTP status with a
 * fixed ASCII code and, for some, a default description. createError builds an OAuthError with the
 * constant's own status, no URI and the given description. OAuthError uses the default description
 * when the given one is null or empty.
 */
package com.intellij.hub.auth.oauth2.error;

/**
 * Error codes of the OAuth authorization endpoint.
 */
public enum OAuthAuthErrorCode implements OAuthErrorCode {
    INVALID_REQUEST(400, "invalid_request"),
    UNAUTHORIZED_CLIENT(400, "unauthorized_client", "The client is not authorized to request an authorization entity using this method"),
    ACCESS_DENIED(403, "access_denied", "The resource owner or authorization server denied the request"),
    UNSUPPORTED_RESPONSE_TYPE(400, "unsupported_response_type", "The authorization server does not support obtaining an authorization entity using this method"),
    INVALID_SCOPE(400, "invalid_scope"),
    SERVER_ERROR(500, "server_error", "Internal server error"),
    TEMPORARILY_UNAVAILABLE(503, "temporarily_unavailable");

    private String asciiCode;
    private String description;
    private int statusCode;

    /**
     * Codes made through this constructor have no default description, so OAuthError falls back to
     * the ASCII code as its message when no description is given.
     */
    OAuthAuthErrorCode(int statusCode, String asciiCode) {
        this(statusCode, asciiCode, null);
    }

    OAuthAuthErrorCode(int statusCode, String asciiCode, String description) {
        this.asciiCode = asciiCode;
        this.description = description;
        this.statusCode = statusCode;
    }

    @Override
    public String getASCIICode() {
        return asciiCode;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public OAuthError createError(String description) {
        return new OAuthError(statusCode, this, description, null);
    }
}
