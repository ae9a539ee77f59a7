/*
 * Reports a token used outside its granted scopes as the OAuth token error invalid_scope, which
 * carries HTTP 400.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

import java.util.Arrays;

public class InvalidTokenScopeException extends InvalidTokenException {
    public InvalidTokenScopeException(String requiredScope, String[] allowedScopes) {
        // Arrays.toString formats the allowed scopes, so allowed {"read","write"} and required
        // "admin" give "Token is granted for [read, write] and can't be used for admin".
        this("Token is granted for " + Arrays.toString(allowedScopes) + " and can't be used for " + requiredScope);
    }

    public InvalidTokenScopeException(String msg) {
        super(msg);
    }

    @Override
    public com.intellij.hub.core.Error getOAuthError() {
        return OAuthTokenErrorCode.INVALID_SCOPE.createError(getMessage());
    }
}
