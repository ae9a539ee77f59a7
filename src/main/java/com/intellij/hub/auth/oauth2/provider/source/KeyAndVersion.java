/*
 * Holds a DSA public key together with its integer version, and parses both from the text
 * "<version>.<base64 of the X.509-encoded key>". Every parse failure comes out as a
 * KeyLoadException. Equality and hash code both use the version and the key's encoded bytes, so
 * two instances parsed from the same text are equal.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.security.KeyFactory;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;

/**
 * A public key with its version. Text form is "<version>.<base64 of the X.509-encoded key>", as the
 * hub answers it on the key URL; it mirrors the "<version>.<signature>" part of an access token.
 */
public class KeyAndVersion {
    private static final String DELIMITER = ".";

    @NotNull private final DSAPublicKey key;
    private final int version;

    public KeyAndVersion(@NotNull DSAPublicKey key, int version) {
        this.key = key;
        this.version = version;
    }

    @NotNull
    public DSAPublicKey getKey() {
        return key;
    }

    public int getVersion() {
        return version;
    }

    @NotNull
    public static KeyAndVersion parse(@NotNull String text) throws KeyLoadException {
        // split takes a regular expression and a bare "." would match any character, so the
        // delimiter is quoted; trim drops surrounding whitespace such as a trailing newline.
        String[] parts = text.trim().split(Pattern.quote(DELIMITER));
        // Exactly one delimiter is allowed: text like "3.AAAB" gives two parts, while "3" or
        // "3.A.B" is rejected.
        if (parts.length != 2) {
            throw new KeyLoadException("Invalid public key data");
        }
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(DatatypeConverter.parseBase64Binary(parts[1]));
            DSAPublicKey key = (DSAPublicKey) KeyFactory.getInstance(DSAPublicKeySource.DSA_KEY_ALGORITHM).generatePublic(spec);
            return new KeyAndVersion(key, Integer.parseInt(parts[0]));
        } catch (Exception e) {
            throw new KeyLoadException("Invalid public key data", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyAndVersion that = (KeyAndVersion) o;
        // Key objects are compared by their encoded bytes, so keys with the same encoding are
        // equal.
        return version == that.version && Arrays.equals(key.getEncoded(), that.key.getEncoded());
    }

    @Override
    public int hashCode() {
        // Uses the same version and encoded bytes as equals, so equal instances always hash alike.
        return 31 * version + Arrays.hashCode(key.getEncoded());
    }
}
