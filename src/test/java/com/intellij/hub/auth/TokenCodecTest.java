package com.intellij.hub.auth;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.provider.AccessTokenVerifier;
import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion;
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException;
import com.intellij.hub.auth.oauth2.provider.source.UnexpectedKeyResponseCodeException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.AccessTokenData;
import com.intellij.hub.auth.oauth2.token.RefreshToken;
import com.intellij.hub.auth.request.Header;
import com.intellij.hub.core.Error;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 7: token and header codecs, verification and the OAuth errors of the exceptions. */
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
        return new AccessToken(data, 1, signature.sign());
    }

    private static AccessTokenVerifier verifier(String scope) {
        return new AccessTokenVerifier(scope, new BaseDSAPublicKeySource() {
            @Override
            protected KeyAndVersion loadKey() {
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
        verifier("other").verify(back);
    }

    @Test
    public void codecsRoundTrip() {
        AccessTokenData data = new AccessTokenData(new Date(1000), "c", null, "a", "b");
        assertEquals("1000.c..a b", data.encode());
        AccessTokenData back = AccessTokenData.decode(data.encode());
        assertNull(back.getUser());
        assertEquals(data, back);

        RefreshToken refresh = new RefreshToken("c", "u", new String[]{"a", "b"}, "id");
        assertEquals("c.u.a,b.id", refresh.encode());
        assertEquals(refresh, RefreshToken.decodeHeader(RefreshToken.encodeHeader(refresh)));

        BasicAuthToken basic = new BasicAuthToken("user", "pass");
        assertEquals("Basic dXNlcjpwYXNz", Header.authorization(basic).getValue());
        assertEquals(basic, BasicAuthToken.decodeHeader(Header.authorization(basic).getValue()));
        BasicAuthToken noPassword = BasicAuthToken.decode(new BasicAuthToken("user", "").encode());
        assertEquals("user", noPassword.getUsername());
        assertEquals("", noPassword.getPassword());
    }

    @Test
    public void malformedInputIsRefused() {
        assertThrows(EmptyAuthorizationHeaderException.class, () -> AccessToken.decodeHeader(""));
        assertThrows(NotBearerAuthorizationHeaderException.class, () -> AccessToken.decodeHeader("Basic dXNlcjpwYXNz"));
        assertThrows(InvalidTokenDataException.class, () -> AccessToken.decodeHeader("Bearer 1000.c..a"));
        assertThrows(InvalidTokenSignatureException.class, () -> AccessToken.decode("1000.c..a;1"));
        assertThrows(InvalidTokenDataException.class, () -> AccessTokenData.decode("1000.c.a"));
        assertThrows(InvalidTokenDataException.class, () -> RefreshToken.decode("c.u.a"));
        assertThrows(KeyLoadException.class, () -> KeyAndVersion.parse("1.bm90IGEga2V5"));
    }

    @Test
    public void verifierRefusesScopeExpiryAndSignature() throws Exception {
        AccessTokenVerifier verifier = verifier("hub");
        verifier.verify(sign(new AccessTokenData(60, "service", null, "hub")));

        InvalidTokenScopeException scope = assertThrows(InvalidTokenScopeException.class,
                () -> verifier.verify(sign(new AccessTokenData(60, "service", null, "other"))));
        assertEquals("invalid_scope", scope.getOAuthError().getError());
        assertEquals(400, scope.getOAuthError().getStatusCode());

        Date expiration = new Date(System.currentTimeMillis() - 1000);
        TokenExpiredException expired = assertThrows(TokenExpiredException.class,
                () -> verifier.verify(sign(new AccessTokenData(expiration, "service", null, "hub"))));
        assertEquals(expiration, expired.getExpected());
        assertTrue(expired.getActual().after(expiration));
        assertEquals("invalid_grant", expired.getOAuthError().getError());
        assertEquals(403, expired.getOAuthError().getStatusCode());

        AccessToken good = sign(new AccessTokenData(60, "service", "user", "hub"));
        AccessToken forged = new AccessToken(new AccessTokenData(good.getExpirationDate(), "service", "admin", "hub"), 1, good.getSignature());
        InvalidTokenSignatureException signature = assertThrows(InvalidTokenSignatureException.class, () -> verifier.verify(forged));
        assertEquals("invalid_grant", signature.getOAuthError().getError());
    }

    @Test
    public void exceptionsReportTheirOAuthError() {
        assertError(new EmptyAuthorizationHeaderException(), "invalid_request", 400);
        assertError(new NotBearerAuthorizationHeaderException(), "invalid_request", 400);
        assertError(new UnknownTokenClientException("c"), "invalid_client", 401);
        assertError(new UnauthorizedTokenClientException("c"), "unauthorized_client", 403);
        assertError(new InvalidTokenDataException("bad"), "invalid_grant", 403);
        assertError(new UnexpectedKeyResponseCodeException(404), "key_load_error", 404);
        Error error = assertError(new KeyLoadException(new IllegalStateException("down")), "key_load_error", 500);
        assertEquals("down", error.getDeveloperMessage());
        assertEquals("Token is invalid, expired, revoked or was issued to another client",
                new InvalidTokenDataException("").getOAuthError().getMessage());
    }

    private static Error assertError(OAuthException exception, String code, int status) {
        Error error = exception.getOAuthError();
        assertEquals(code, error.getError());
        assertEquals(status, error.getStatusCode());
        return error;
    }
}
