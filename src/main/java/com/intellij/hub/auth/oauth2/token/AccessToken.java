/*
 * Represents a signed bearer access token and converts it to and from its string and Authorization
 * header forms. The string form is the encoded data, a semicolon, the key version, a dot and the
 * Base64 signature. decode splits that string and passes the data part to AccessTokenData.decode.
 * Verifiers read the data, key version and signature through the getters, and the expiry and scope
 * queries delegate to the wrapped data.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.EmptyAuthorizationHeaderException;
import com.intellij.hub.auth.InvalidTokenDataException;
import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.InvalidTokenSignatureException;
import com.intellij.hub.auth.NotBearerAuthorizationHeaderException;

import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccessToken implements AuthToken {
    
    public static final String BEARER_TYPE = "Bearer";
    
    private static final String DATA_DELIMITER = ";";
    private static final String DELIMITER = ".";
    public static final String BEARER_PREFIX = "Bearer ";

    @NotNull private final AccessTokenData data;
    private final int keyVersion;
    @NotNull private final byte[] signature;

    public AccessToken(@NotNull AccessTokenData data, int keyVersion, @NotNull byte[] signature) {
        this.data = data;
        this.keyVersion = keyVersion;
        this.signature = signature;
    }
    
    @NotNull
    public Date getExpirationDate() {
        return data.getExpiration();
    }
    
    public boolean expired() {
        // Date.before is strict, so a token whose expiration equals the current millisecond is not
        // yet expired.
        return getExpirationDate().before(new Date());
    }

	@NotNull
	public int getTTLSeconds() {
		// Returns -1 for data built from an explicit date or decoded from a string, because the
		// TTL is never encoded.
		return data.getTTLSeconds();
	}

	@NotNull
    public String getClient() {
        return data.getClient();
    }

	@Deprecated
    @NotNull
    public String getTarget() {
        // Returns the first scope entry. An empty scope array makes this throw
        // ArrayIndexOutOfBoundsException.
        return getScope()[0];
    }

	@NotNull
	public String[] getScope() {
		return data.getScope();
	}

    @Nullable
    public String getUser() {
        return data.getUser();
    }
    
    @NotNull
    public AccessTokenData getData() {
        return data;
    }
    
    public int getKeyVersion() {
        return keyVersion;
    }

    @NotNull
    public byte[] getSignature() {
        // Returns the stored array itself, so writing to it changes this token and its equality.
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessToken that = (AccessToken) o;

        // Key version is not compared, and it is not hashed either. Two tokens that differ only in
        // version are equal.
        return data.equals(that.data) &&
                Arrays.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        int result = data.hashCode();
        result = 31 * result + Arrays.hashCode(signature);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s{data=%s, signature=%s}", getClass().getSimpleName(), data, DatatypeConverter.printBase64Binary(signature));
    }

    @Override
    @NotNull
    public String encode() {
        // Example: data encoding to 5000.c1.u1.read, version 3 and signature bytes whose Base64 is
        // QUJD give 5000.c1.u1.read;3.QUJD.
        return data.encode() + DATA_DELIMITER + encodeVersionAndSignature();
    }
    
    @NotNull
    private String encodeVersionAndSignature() {
        return keyVersion + DELIMITER + DatatypeConverter.printBase64Binary(signature);
    }

    @Override
    @NotNull
    public String getType() {
        return BEARER_TYPE;
    }
    
    @NotNull
    public static AccessToken decode(@NotNull String token) {
        // Requires exactly two parts split on a literal semicolon. A semicolon inside the client,
        // user or scope makes the string undecodable. String.split drops a trailing empty part, so
        // an input ending in a semicolon is also refused.
        String[] parts = token.split(Pattern.quote(DATA_DELIMITER));
        if (parts.length != 2) {
            throw new InvalidTokenDataException("Invalid token data");
        }
        // Only the part after the semicolon is split here, so dots in the data part do not
        // interfere. The Base64 alphabet has no dots, so the version and signature must form
        // exactly two pieces.
        String[] versionAndSignature = parts[1].split(Pattern.quote(DELIMITER));
        if (versionAndSignature.length != 2) {
            throw new InvalidTokenSignatureException();
        }
        // A non-numeric version is refused like a malformed signature part.
        final int keyVersion;
        try {
            // A non-numeric version, such as x in 5000.c1.u1.read;x.QUJD, ends here as a signature
            // error.
            keyVersion = Integer.parseInt(versionAndSignature[0]);
        } catch (NumberFormatException e) {
            throw new InvalidTokenSignatureException(e);
        }
        // The version is parsed before the data is decoded, so a bad version is reported even when
        // the data is also malformed.
        return new AccessToken(
                AccessTokenData.decode(parts[0]), 
                keyVersion,
                DatatypeConverter.parseBase64Binary(versionAndSignature[1]));
    }
        
    @NotNull
    public static AccessToken decodeHeader(@NotNull String header) throws InvalidTokenException {
        // The null check runs despite the annotation, so a missing header is reported as empty
        // rather than causing a NullPointerException.
        if (header == null || header.length() == 0) {
            throw new EmptyAuthorizationHeaderException();
        }

        // The match is case-sensitive and needs the single space in BEARER_PREFIX, so a lowercase
        // bearer prefix is refused.
        if (!header.startsWith(BEARER_PREFIX)) {
            throw new NotBearerAuthorizationHeaderException();
        }

        // Passes everything after the seven-character prefix to decode. For example, Bearer
        // 5000.c1.u1.read;3.QUJD yields data 5000.c1.u1.read, version 3 and signature QUJD.
        return decode(header.substring(BEARER_PREFIX.length()));
    }

    @NotNull
    public static String encodeHeader(@NotNull AccessToken token) {
        // Produces the form that decodeHeader accepts.
        return BEARER_PREFIX + token.encode();
    }
}
