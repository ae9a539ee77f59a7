/*
 * Checks that access, refresh and basic tokens survive encoding to text and back, and that
 * malformed input is refused with specific exceptions. One DSA key pair, made once for the class,
 * serves both sides. sign produces access tokens marked with key version 1, and verifier checks
 * them against a key source that returns the matching public key under that same version.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.provider.AccessTokenVerifier;
import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion;
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.AccessTokenData;
import com.intellij.hub.auth.oauth2.token.RefreshToken;
import com.intellij.hub.auth.request.Header;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** Token and header codecs, and the exceptions for malformed input. */
public class TokenCodecTest {
    private static KeyPair keys;

    @BeforeClass
    public static void makeKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    static AccessToken sign(AccessTokenData data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withDSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes());
        // Key version 1 must match the "1." prefix that verifier's key source parses, so that
        // signer and verifier agree on the key.
        return new AccessToken(data, 1, signature.sign());
    }

    private static AccessTokenVerifier verifier(String scope) {
        return new AccessTokenVerifier(scope, new BaseDSAPublicKeySource() {
            @Override
            protected KeyAndVersion loadKey() {
                // The key text is the version, a dot, then the base64 of the encoded public key.
                return KeyAndVersion.parse("1." + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            }
        });
    }

    @Test
    public void accessTokenSurvivesHeader() throws Exception {
        AccessToken token = sign(new AccessTokenData(3600, "service", "user", "hub", "other"));
        Header header = Header.authorization(token);
        assertEquals("Authorization", header.getName());
        assertEquals(AccessToken.encodeHeader(token), header.getValue());

        AccessToken back = AccessToken.decodeHeader(header.getValue());
        assertEquals(token, back);
        assertEquals("user", back.getUser());
        assertEquals(1, back.getKeyVersion());
        assertArrayEquals(new String[]{"hub", "other"}, back.getScope());
        // Checks the decoded token with a verifier for scope "other", one of the scopes the token
        // was signed with.
        verifier("other").verify(back);
    }

    @Test
    public void codecsRoundTrip() {
        AccessTokenData data = new AccessTokenData(new Date(1000), "c", null, "a", "b");
        // Data encodes as the date's milliseconds, service, user and space-joined scopes,
        // separated by dots. The null user becomes an empty segment, which decode turns back into
        // null.
        assertEquals("1000.c..a b", data.encode());
        AccessTokenData back = AccessTokenData.decode(data.encode());
        assertNull(back.getUser());
        assertEquals(data, back);

        RefreshToken refresh = new RefreshToken("c", "u", new String[]{"a", "b"}, "id");
        // Refresh tokens join their scopes with commas and end with the id.
        assertEquals("c.u.a,b.id", refresh.encode());
        assertEquals(refresh, RefreshToken.decodeHeader(RefreshToken.encodeHeader(refresh)));

        BasicAuthToken basic = new BasicAuthToken("user", "pass");
        assertEquals("Basic dXNlcjpwYXNz", Header.authorization(basic).getValue());
        assertEquals(basic, BasicAuthToken.decodeHeader(Header.authorization(basic).getValue()));
        // An empty password decodes as "", and a colon inside the password survives, so only the
        // first colon splits the name from the password.
        BasicAuthToken noPassword = BasicAuthToken.decode(new BasicAuthToken("user", "").encode());
        assertEquals("user", noPassword.getUsername());
        assertEquals("", noPassword.getPassword());
        assertEquals("pa:ss", BasicAuthToken.decode(new BasicAuthToken("user", "pa:ss").encode()).getPassword());
    }

    @Test
    public void malformedInputIsRefused() {
        assertThrows(EmptyAuthorizationHeaderException.class, () -> AccessToken.decodeHeader(""));
        assertThrows(NotBearerAuthorizationHeaderException.class, () -> AccessToken.decodeHeader("Basic dXNlcjpwYXNz"));
        // The text after Bearer has no ";"-separated signature part, so it is refused as invalid
        // data. Adding ";1" gets past that stage and fails on the signature instead.
        assertThrows(InvalidTokenDataException.class, () -> AccessToken.decodeHeader("Bearer 1000.c..a"));
        assertThrows(InvalidTokenSignatureException.class, () -> AccessToken.decode("1000.c..a;1"));
        // Three dot segments where the data needs four.
        assertThrows(InvalidTokenDataException.class, () -> AccessTokenData.decode("1000.c.a"));
        // The fourth segment, the id, is missing.
        assertThrows(InvalidTokenDataException.class, () -> RefreshToken.decode("c.u.a"));
        assertThrows(KeyLoadException.class, () -> KeyAndVersion.parse("1.bm90IGEga2V5"));
    }
}
