/*
 * Holds the signed payload of an access token: expiration time, client, an optional user and a
 * scope list, plus a time-to-live kept only in memory. encode writes the dot-separated string that
 * is signed and embedded in the token string, and decode parses it back. Both must stay consistent
 * with AccessToken's delimiters and ScopeUtil's space-separated scope form.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.InvalidTokenDataException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccessTokenData {

    public static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");
    public static final String DELIMITER = ".";

    private final Date expiration;
    @NotNull private final String client;
    @Nullable private final String user;
    @NotNull private final String[] scope;
	/**
	 * Is -1 unless the object was built from a time-to-live. This field is never encoded, compared
	 * or hashed.
	 */
	private final int ttlSeconds;

	private AccessTokenData(@NotNull Date expiration, int timeToLiveSeconds, @NotNull String client, @Nullable String user, @NotNull String... scope) {
        this.expiration = expiration;
		this.ttlSeconds = timeToLiveSeconds;
        this.client = client;
        this.user = user;
        this.scope = scope;
    }

	public AccessTokenData(@NotNull Date expiration, @NotNull String client, @Nullable String user, @NotNull String... target) {
		this(expiration, -1, client, user, target);
	}

	public AccessTokenData(@NotNull int timeToLiveSeconds, @NotNull String client, @Nullable String user, @NotNull String... target) {
		// Expiration is the current time plus the TTL. The 1000L makes the product a long, so 3600
		// seconds adds 3600000 ms without int overflow.
		this(new Date(System.currentTimeMillis() + timeToLiveSeconds * 1000L), timeToLiveSeconds, client, user, target);
	}

	public int getTTLSeconds() { return ttlSeconds; }

    @NotNull
    public Date getExpiration() {
        return expiration;
    }

    @NotNull
    public String getClient() {
        return client;
    }

    @Nullable
    public String getUser() {
        return user;
    }

	@NotNull
	public String[] getScope() {
		return scope;
	}

    @NotNull
    public byte[] getBytes() {
        // These bytes are what SHA1withDSAVerifier checks the signature against.
        return encode().getBytes(DEFAULT_CHARSET);
    }
    
    @NotNull
    public String encode() {
        // Example: expiration 5000 ms, client c1, no user and scope read and write give
        // 5000.c1..read write, with the null user written as an empty field. A dot in the client
        // or user breaks the four-field split in decode. encodeScope throws on an empty scope.
        return expiration.getTime() + DELIMITER + client + DELIMITER + (user != null ? user : "") + DELIMITER + ScopeUtil.encodeScope(scope);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessTokenData tokenData = (AccessTokenData) o;

        // User and TTL are not compared, so data that differs only in the user counts as equal.
        return client.equals(tokenData.client) &&
                Arrays.equals(scope, tokenData.scope) &&
                expiration.equals(tokenData.expiration);
    }

    @Override
    public int hashCode() {
        int result = expiration.hashCode();
        result = 31 * result + client.hashCode();
        result = 31 * result + Arrays.hashCode(scope);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s{expiration=%s, client=%s, user=%s, scope=%s}", getClass().getSimpleName(), expiration, client, user, Arrays.toString(scope));
    }

    @NotNull
    public static AccessTokenData decode(@NotNull String data) {
        // Expects exactly four dot-separated fields. Empty middle fields are kept, as in
        // 5000.c1..read, but a trailing empty scope field is dropped by split and the input is
        // refused.
        String[] parts = data.split(Pattern.quote(DELIMITER));
        if (parts.length != 4) {
            throw new InvalidTokenDataException("Invalid token data");
        }
        // A non-numeric time throws NumberFormatException from Long.valueOf. An empty user field
        // decodes back to null.
        return new AccessTokenData(
                new Date(Long.valueOf(parts[0])),
                parts[1],
                parts[2].isEmpty() ? null : parts[2],
		        ScopeUtil.decodeScope(parts[3]));
    }
}
