/*
 * Checks OAuth2RequestValidator, used as a service would use it, on bearer headers carrying tokens
 * from the StandIn hub. A valid token gives its user's id. A wrong scope, a non-Bearer header,
 * altered data under a reused signature and an expired token each raise their own exception.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.auth.InvalidTokenScopeException;
import com.intellij.hub.auth.InvalidTokenSignatureException;
import com.intellij.hub.auth.NotBearerAuthorizationHeaderException;
import com.intellij.hub.auth.TokenExpiredException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.AccessTokenData;

import hubstandin.StandIn;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.OAuth2Client;

import org.junit.Test;

import static jetbrains.jetpass.client.oauth2.TokenFlowTest.*;
import static org.junit.Assert.*;

/** A service checks the bearer tokens that come to it, with the key of the hub stand-in. */
public class RequestValidatorTest {

    /**
     * Issues a token for USER with the requested scope; the SERVICE validator accepts scope
     * SERVICE and refuses others.
     */
    private static AccessToken userToken(String baseUrl, String scope) {
        OAuth2Client oauth = HubClient.builder().baseUrl(baseUrl).build().getOAuthClient();
        return oauth.resourceOwnerFlow().clientId(SERVICE).clientSecret(SECRET).username(USER).password(PASSWORD).scope(scope).build().getToken();
    }

    /**
     * The validator belongs to an accounts client acting as SERVICE.
     */
    private static OAuth2RequestValidator validator(String baseUrl) {
        return HubClient.builder().baseUrl(baseUrl).build().getAccountsClient(SERVICE, SECRET).getOAuthRequestValidator();
    }

    @Test
    public void validTokenGivesItsUser() {
        OAuth2RequestValidator validator = validator(StandIn.url());
        String header = AccessToken.encodeHeader(userToken(StandIn.url(), SERVICE));
        assertEquals(userId(StandIn.url()), validator.getUserId(header));
        assertEquals(userId(StandIn.url()), validator.getUserIdOrGuestId(header));
        // A null header gives a null id rather than an exception.
        assertNull(validator.getUserId(null));
        String guest = HubClient.builder().baseUrl(StandIn.url()).build().getAccountsClient().getUserClient().guest(null).getId();
        // With an empty header, the OrGuest variant falls back to the guest user's id.
        assertEquals(guest, validator.getUserIdOrGuestId(""));
    }

    @Test
    public void badTokensAreRefused() {
        OAuth2RequestValidator validator = validator(StandIn.url());
        assertThrows(InvalidTokenScopeException.class, () -> validator.getUserId(AccessToken.encodeHeader(userToken(StandIn.url(), "other-service"))));
        assertThrows(NotBearerAuthorizationHeaderException.class, () -> validator.getUserId("Basic dXNlcjpwYXNz"));

        AccessToken good = userToken(StandIn.url(), SERVICE);
        // Reuses the good token's signature and key version with a different user, so the
        // signature no longer matches the data.
        AccessToken forged = new AccessToken(new AccessTokenData(good.getExpirationDate(), SERVICE, "someone-else", SERVICE),
                good.getKeyVersion(), good.getSignature());
        assertThrows(InvalidTokenSignatureException.class, () -> validator.verify(forged));

        // Starts a hub with a negative hub.token.ttl so that its tokens are expired as soon as
        // they are issued.
        String expiring = StandIn.start("hub.token.ttl", "-10").getBaseUrl();
        AccessToken expired = userToken(expiring, SERVICE);
        TokenExpiredException e = assertThrows(TokenExpiredException.class, () -> validator(expiring).getAccessToken(AccessToken.encodeHeader(expired)));
        // The exception's expected value is the token's own expiration date.
        assertEquals(expired.getExpirationDate(), e.getExpected());
    }
}
