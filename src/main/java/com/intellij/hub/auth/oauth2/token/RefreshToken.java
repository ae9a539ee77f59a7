/*
 * Represents a refresh token as a client, user, target list and token id. It is encoded as four
 * dot-separated fields with comma-separated targets, and is carried in a header after the word
 * Bearer and a space. decode and decodeHeader reverse encode and encodeHeader, so the round trip
 * holds only while no field contains a dot and no target contains a comma.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.InvalidTokenDataException;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class RefreshToken implements AuthToken {

	public static final String REFRESH_TOKEN_TYPE = "Bearer";
	private static final String TOKEN_DELIMITER = ".";
	private static final String TARGET_DELIMITER = ",";

	private final String client;
	private final String user;
	private final String[] targets;
	private final String tokenId;

	public RefreshToken(String client, String user, String[] targets, String tokenId) {
		this.client = client;
		this.user = user;
		this.targets = targets;
		this.tokenId = tokenId;
	}

	@Override
	@NotNull
	public String encode() {
		StringBuilder builder = new StringBuilder(client);
		builder.append(TOKEN_DELIMITER);
		// StringBuilder writes a null user as the text null, which later decodes as that
		// four-letter string.
		builder.append(user);
		builder.append(TOKEN_DELIMITER);
		encodeTargets(builder);
		builder.append(TOKEN_DELIMITER);
		builder.append(tokenId);
		return builder.toString();
	}

	/**
	 * Example: targets a and b give a,b. An empty array writes nothing, and that empty field
	 * decodes back as one empty target.
	 */
	private void encodeTargets(StringBuilder builder) {
		boolean first = true;
		for (String target : targets) {
			if (!first) {
				builder.append(TARGET_DELIMITER);
			}
			builder.append(target);
			first = false;
		}
	}


	@NotNull
	@Override
	public String getType() {
		return REFRESH_TOKEN_TYPE;
	}

	public String getClient() {
		return client;
	}

	public String getUser() {
		return user;
	}

	public String[] getTargets() {
		return targets;
	}

	public String getTokenId() {
		return tokenId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RefreshToken that = (RefreshToken) o;

		// Client, user and token id must be non-null here and in hashCode, or a
		// NullPointerException is thrown.
		return client.equals(that.client) &&
				user.equals(that.user) &&
				tokenId.equals(that.tokenId) &&
				Arrays.equals(targets, that.targets);
	}

	@Override
	public int hashCode() {
		int result = client.hashCode();
		result = 31 * result + user.hashCode();
		result = 31 * result + Arrays.hashCode(targets);
		result = 31 * result + tokenId.hashCode();
		return result;
	}

	@NotNull
	public static RefreshToken decode(@NotNull String tokenString) {
		// A trailing empty token id is dropped by split, which leaves three parts and triggers the
		// exception.
		String[] parts = tokenString.split(Pattern.quote(TOKEN_DELIMITER));
		if (parts.length != 4) {
			throw new InvalidTokenDataException("Expected 4 parts of refresh token, but recieved: " + parts.length);
		}
		// Targets are split on TARGET_DELIMITER as a regular expression. This works because a
		// comma has no special meaning in a regex.
		return new RefreshToken(
				parts[0],
				parts[1],
				parts[2].split(TARGET_DELIMITER),
				parts[3]
		);
	}

	@NotNull
	public static RefreshToken decodeHeader(@NotNull String header) {
		// The assert runs only when assertions are enabled. decode then skips the type plus one
		// character, so Bearer c.u.a,b.42 gives client c, user u, targets a and b, and token id
		// 42.
		assert header.startsWith(REFRESH_TOKEN_TYPE);
		return decode(header.substring(REFRESH_TOKEN_TYPE.length() + 1));
	}

	@NotNull
	public static String encodeHeader(@NotNull RefreshToken token) {
		// Produces the form that decodeHeader expects, with a single space after the type.
		return REFRESH_TOKEN_TYPE + " " + token.encode();
	}
}
