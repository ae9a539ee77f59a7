/*
 * Common view of the error-code enums: HTTP status, ASCII code, default description, and a factory
 * for OAuthError.
 */
package com.intellij.hub.auth.oauth2.error;

public interface OAuthErrorCode {
    int getStatusCode();

    String getASCIICode();
    String getDescription();

    OAuthError createError(String description);
}
