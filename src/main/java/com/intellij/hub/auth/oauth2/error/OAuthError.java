/*
 * Immutable record of one OAuth failure: HTTP status, error code, optional description and
 * optional link. Texts resolve in layers: getDescription prefers the description given here, then
 * the code's default, and getMessage falls back further to the code's ASCII string.
 */
package com.intellij.hub.auth.oauth2.error;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The error occured.
 * Contains status code, error code, description and additional info url
 */
public class OAuthError implements com.intellij.hub.core.Error {
    /**
     * Additional information
     */
    @Nullable
    private final URI uri;
    /** Human readable error description */
    @Nullable
    private final String description;
    /**
     * The code supplies the ASCII error string and the fallback description.
     */
    @NotNull
    private final OAuthErrorCode code;
    /** HTTP status code */
    private final int statusCode;

    /**
     * The status is passed separately, so it can differ from the code's own status; createError in
     * both enums passes the code's status.
     */
    public OAuthError(int statusCode, OAuthErrorCode code, String description, URI uri) {
        this.code = code;
        this.description = description;
        this.uri = uri;
        this.statusCode = statusCode;
    }

    @Override
    @NotNull
    public String getError() {
        return code.getASCIICode();
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    @NotNull
    public String getMessage() {
        // The error code stands in when there is no description at all.
        return getDescription() != null ? getDescription() : getError();
    }

    @Nullable
    @Override
    public String getDeveloperMessage() {
        return null;
    }

    @Nullable
    @Override
    public URI getURI() {
        return uri;
    }

    public URI getUri() {
        return uri;
    }

    public String getDescription() {
        // An empty description counts as missing, so INVALID_GRANT with "" yields "Token is
        // invalid, expired, revoked or was issued to another client".
        return description != null && description.length() != 0 ? description : code.getDescription();
    }

    @NotNull
    public OAuthErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Unlike getDescription, this uses only the raw description without the code's default,
        // and an empty one leaves a bare colon, as in "invalid_scope:".
        StringBuilder res = new StringBuilder(code.getASCIICode());
        if (description != null) {
            res.append(":").append(description);
        }
        return res.toString();
    }
}
