/*
 * Converts a token's scope list to and from one space-separated string, refusing an empty list
 * when encoding.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.InvalidTokenScopeException;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ScopeUtil {

	public static final String SCOPE_DELIMITER = " ";

	@NotNull
	public static String encodeScope(@NotNull String[] scope) {
		if (scope.length <= 0) {
			throw new IllegalArgumentException("Scope can't be empty array");
		}

		StringBuilder builder = new StringBuilder();
		boolean isEmpty = true;
		// Example: read and write become read write, and a single entry is written unchanged.
		for (int i=0; i < scope.length; i++) {
			if (!isEmpty) {
				builder.append(SCOPE_DELIMITER);
			}
			builder.append(scope[i]);
			isEmpty = false;
		}
		return builder.toString();
	}

	@NotNull
	public static String[] decodeScope(@NotNull String scope) {
		// An empty string splits into one empty entry and passes. A string of only spaces splits
		// into no entries and is refused.
		String[] parts = scope.split(Pattern.quote(SCOPE_DELIMITER));
		if (parts.length <= 0) {
			throw new InvalidTokenScopeException("Invalid scope data");
		}
		return parts;
	}
}
