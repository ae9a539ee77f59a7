/*
 * Accepts a token only if one of its scope entries exactly equals the required scope. Otherwise it
 * throws, listing the required scope and the allowed ones.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenScopeException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import org.jetbrains.annotations.NotNull;

public class ScopeVerifier implements TokenVerifier {
	private final String scope;

	public ScopeVerifier(String scope) {
		this.scope = scope;
	}

	/**
	 * With no scope, requiredScope is null. String.equals never matches null, so every token is
	 * refused.
	 */
	public ScopeVerifier() {
		this(null);
	}

	public String getScope() {
		return scope;
	}

	@Override
	public void verify(@NotNull AccessToken token) throws InvalidTokenScopeException {
		String requiredScope = getScope();
		String[] allowedScopes = token.getScope();

		for (int i = 0; i < allowedScopes.length; i++) {
			// The match is case-sensitive. A token with an empty scope array always fails.
			if (allowedScopes[i].equals(requiredScope)) {
				return;
			}
		}
		throw new InvalidTokenScopeException(requiredScope, allowedScopes);
	}
}
