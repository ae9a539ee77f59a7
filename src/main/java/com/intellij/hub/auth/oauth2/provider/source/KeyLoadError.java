/*
 * Presents a key-loading failure as a hub error. It has a fixed error code, a status, a user
 * message and an optional developer message, and it never supplies a URI.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyLoadError implements com.intellij.hub.core.Error {
    
    private final int statusCode;
    private final String message;
    private final String devMessage;

    public KeyLoadError(int statusCode, String message, String devMessage) {
        this.statusCode = statusCode;
        this.message = message;
        this.devMessage = devMessage;
    }

    public KeyLoadError(Throwable ex) {
        // Wraps a throwable with status 500. The message comes from the throwable itself, and the
        // developer message comes from its cause, or is null when there is no cause.
        this(500, ex.getMessage(), ex.getCause() != null ? ex.getCause().getMessage() : null);
    }
    
    @NotNull
    @Override
    public String getError() {
        return "key_load_error";
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @NotNull
    @Override
    public String getMessage() {
        return message;
    }

    @Nullable
    @Override
    public String getDeveloperMessage() {
        return devMessage;
    }

    @Nullable
    @Override
    public URI getURI() {
        return null;
    }
}
