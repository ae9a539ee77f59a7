package com.intellij.hub.core;

import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An error reported back to the client: the error code, its HTTP status, a human readable message,
 * an optional message for developers and an optional link to more information.
 */
public interface Error {
    @NotNull
    String getError();

    int getStatusCode();

    String getMessage();

    @Nullable
    String getDeveloperMessage();

    @Nullable
    URI getURI();
}
