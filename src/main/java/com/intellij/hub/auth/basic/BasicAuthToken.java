package com.intellij.hub.auth.basic;

import com.intellij.hub.auth.AuthToken;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;

/**
 * Binary data in basic auth is always
 * transmitted in encoded form, so at least
 * one dimension of interaction with basic
 * auth is always binary
 */
public final class BasicAuthToken implements AuthToken {
    private static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");
    public static final String BASIC_TYPE = "Basic";
    public static final String SEMICOLON = ":";
    public static final String BASIC_PREFIX = BASIC_TYPE + " ";

    private final String username;
    private final String password;

    public BasicAuthToken(@NotNull String username, @NotNull String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    @NotNull
    public String encode() {
        // The result is Base64 of the UTF-8 bytes of "username:password", without the scheme
        // prefix. For example, "user" and "pass" give "dXNlcjpwYXNz".
        return DatatypeConverter.printBase64Binary((username + SEMICOLON + password).getBytes(DEFAULT_CHARSET));
    }

    @NotNull
    public String getUsername() {
        return username;
    }

    @NotNull
    public String getPassword() {
        return password;
    }

    @Override
    @NotNull
    public String getType() {
        return BASIC_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasicAuthToken that = (BasicAuthToken) o;

        if (!password.equals(that.password)) return false;
        if (!username.equals(that.username)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal tokens get equal hashes.
        int result = username.hashCode();
        result = 31 * result + password.hashCode();
        return result;
    }

    @NotNull
    /**
     * token - base64 encoded string
     */
    public static BasicAuthToken decode(@NotNull String token) {
        String decodedB64Token = new String(DatatypeConverter.parseBase64Binary(token), DEFAULT_CHARSET);
        // The separator is quoted so that it is matched literally. Only the first one splits, so the
        // password may itself hold ":"; "user:" yields an empty password.
        String[] parts = decodedB64Token.split(Pattern.quote(SEMICOLON), 2);
        if (parts.length == 1) {
            return new BasicAuthToken(parts[0], "");
        } else //noinspection ConstantConditions
            if (parts.length == 2) {
                return new BasicAuthToken(parts[0], parts[1]);
            } else {
                return null;
            }
    }

    @NotNull
    /**
     * @param header - full header that may be used as authorization, must be started from BASIC_PREFIX
     */
    public static BasicAuthToken decodeHeader(@NotNull String header) {
        // The prefix check is case-sensitive and includes the single space. Only the text after
        // the prefix is Base64-decoded.
        assert header.startsWith(BASIC_PREFIX);
        return decode(header.substring(BASIC_PREFIX.length()));
    }
}
