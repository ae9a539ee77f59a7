/*
 * Lists the error codes of the OAuth token endpoint with their HTTP status, ASCII code and, for
 * some, a default description. The exceptions in the auth package map onto these through
 * createError. Here INVALID_CLIENT carries 401, and INVALID_GRANT and UNAUTHORIZED_CLIENT carry
 * 403.
 */
package com.intellij.hub.auth.oauth2.error;

public enum OAuthTokenErrorCode implements OAuthErrorCode {
    INVALID_REQUEST(400, "invalid_request"),
    INVALID_CLIENT(401, "invalid_client"),
    INVALID_GRANT(403, "invalid_grant", "Token is invalid, expired, revoked or was issued to another client"),
    UNAUTHORIZED_CLIENT(403, "unauthorized_client", "The authenticated client is not authorized to use this authorization grant type"),
    UNSUPPORTED_GRANT_TYPE(400, "unsupported_grant_type", "The authorization grant type is not supported by the authorization server"),
    INVALID_SCOPE(400, "invalid_scope");

    private int statusCode;
    private String code;
    private String description;

    /**
     * Codes from this constructor leave the description null, so OAuthError shows the ASCII code
     * as its message when no description is given.
     */
    OAuthTokenErrorCode(int statusCode, String code) {
        this.code = code;
        this.statusCode = statusCode;
    }

    OAuthTokenErrorCode(int statusCode, String code, final String description) {
        // Sets status and code through the two-argument constructor first, then adds the default
        // description.
        this(statusCode, code);
        this.description = description;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getASCIICode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public OAuthError createError(String description) {
        return new OAuthError(statusCode, this, description, null);
    }
}
