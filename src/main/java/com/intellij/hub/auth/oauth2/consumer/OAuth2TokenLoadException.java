/*
 * Carries an error response from the authorization server when a token cannot be loaded. Being
 * both an OAuthException and an Error, it returns itself from getOAuthError, so callers get the
 * server's code, description, status and link unchanged.
 */
package com.intellij.hub.auth.oauth2.consumer;

import com.intellij.hub.auth.OAuthException;

import java.net.URI;

import org.jetbrains.annotations.Nullable;

/**
 * Bridge exception that holds error info from auth server
 */
public class OAuth2TokenLoadException extends OAuthException implements com.intellij.hub.core.Error {
    private final String error;
    private final String description;
    private final String url;
    private final int statusCode;

    public OAuth2TokenLoadException(String error, int statusCode, String description, String url) {
        // The description is added in parentheses only when non-empty, so error "invalid_client"
        // with description "bad secret" gives "Can't load token: invalid_client (bad secret)", and
        // with null gives "Can't load token: invalid_client".
        super("Can't load token: " + error + (description != null && description.length() > 0 ? " (" + description + ")" : ""));
        this.error = error;
        this.description = description;
        this.url = url;
        this.statusCode = statusCode;
    }

    @Override
    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public URI getURI() {
        // URI.create throws IllegalArgumentException when the stored url is not a valid URI.
        return url != null ? URI.create(url) : null;
    }

    @Nullable
    @Override
    public String getDeveloperMessage() {
        // The server's response supplies no developer message, so none is kept.
        return null;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return this;
    }

    public String getUrl() {
        return url;
    }
}
