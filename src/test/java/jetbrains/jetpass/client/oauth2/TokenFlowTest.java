/*
 * Runs each OAuth2 flow against the StandIn hub and checks the tokens it yields: client
 * credentials, resource owner, authorization code and implicit. The public constants and userId
 * are imported statically by other tests as the shared service and user. signIn and connect act as
 * a browser sending Basic credentials to the auth page without following redirects. query parses
 * the query strings and fragments that come back.
 */
package jetbrains.jetpass.client.oauth2;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.consumer.HubTokenSource;
import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.request.AuthRequestParameter;
import com.intellij.hub.auth.request.Header;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import hubstandin.StandIn;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.auth.CodeHandler;
import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow;
import jetbrains.jetpass.client.oauth2.auth.OAuth2ImplicitFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2ClientFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2TokenFlow;

import org.junit.Test;

import static org.junit.Assert.*;

/** Tokens from the hub stand-in through the OAuth2 flows. */
public class TokenFlowTest {
    /**
     * Read from the StandIn settings once, when the class loads.
     */
    public static final String SERVICE = StandIn.setting("hub.service.id");
    public static final String SECRET = StandIn.setting("hub.service.secret");
    public static final String USER = StandIn.setting("hub.user.name");
    public static final String PASSWORD = StandIn.setting("hub.user.password");

    /**
     * Each test instance gets an OAuth client for the default StandIn hub.
     */
    private final OAuth2Client oauth = HubClient.builder().baseUrl(StandIn.url()).build().getOAuthClient();

    /**
     * Builds a fresh hub client acting as SERVICE and looks up USER's id, which is the value a
     * token's user field is compared with.
     */
    public static String userId(String baseUrl) {
        return HubClient.builder().baseUrl(baseUrl).build().getAccountsClient(SERVICE, SECRET).getUserClient().getUserByName(USER, null).getId();
    }

    @Test
    public void clientFlowGivesACachedServiceToken() throws Exception {
        OAuth2ClientFlow flow = oauth.clientFlow().clientId(SERVICE).clientSecret(SECRET).addScope(oauth.getHubScope()).build();
        AccessToken token = flow.getToken();
        assertEquals(SERVICE, token.getClient());
        assertTrue(Arrays.asList(token.getScope()).contains(StandIn.setting("hub.scope")));
        // The flow caches its token while it is valid, so a second call returns the very same
        // object.
        assertSame(token, flow.getToken());
        assertEquals("Bearer " + token.encode(), flow.getHeader().getValue());
        assertEquals(SERVICE, flow.getTokenSource().get().getClient());

        // Starts a second hub with the hub.token.ttl setting 30; with it the flow does not reuse
        // tokens, so two calls return different objects.
        OAuth2Client shortLived = HubClient.builder().baseUrl(StandIn.start("hub.token.ttl", "30").getBaseUrl()).build().getOAuthClient();
        OAuth2ClientFlow reloading = shortLived.clientFlow().clientId(SERVICE).clientSecret(SECRET).build();
        assertNotSame(reloading.getToken(), reloading.getToken());
        HubTokenSource source = reloading.getTokenSource();
        // Submits 200 concurrent get calls to the token source on 4 threads; Future.get rethrows
        // any failure as an ExecutionException, which fails the test.
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<AccessToken>> tokens = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            tokens.add(threads.submit(source::get));
        }
        for (Future<AccessToken> each : tokens) {
            assertNotNull(each.get());
        }
        threads.shutdown();
    }

    @Test
    public void clientFlowReportsTheHubsError() {
        OAuth2ClientFlow flow = oauth.clientFlow().clientId(SERVICE).clientSecret("wrong").build();
        // A wrong secret surfaces the hub's OAuth error, invalid_grant with status 403, on the
        // exception.
        OAuth2TokenLoadException e = assertThrows(OAuth2TokenLoadException.class, flow::getToken);
        assertEquals("invalid_grant", e.getOAuthError().getError());
        assertEquals(403, e.getOAuthError().getStatusCode());
    }

    @Test
    public void resourceOwnerFlowGivesTheUsersToken() {
        AccessToken token = oauth.resourceOwnerFlow().clientId(SERVICE).clientSecret(SECRET).username(USER).password(PASSWORD).build().getToken();
        assertEquals(userId(StandIn.url()), token.getUser());
        assertEquals(SERVICE, token.getClient());

        OAuth2TokenLoadException e = assertThrows(OAuth2TokenLoadException.class,
                () -> oauth.resourceOwnerFlow().clientId(SERVICE).clientSecret(SECRET).username(USER).password("wrong").build().getToken());
        assertEquals("invalid_grant", e.getError());
    }

    @Test
    public void codeFlowExchangesTheCodeOfTheSignIn() throws Exception {
        // The redirect URI carries its own query and the state contains a space, so both must
        // survive encoding; approval "FORCE" goes out in lowercase.
        OAuth2CodeFlow flow = oauth.codeFlow().clientId(SERVICE).scope(SERVICE).redirectUri("http://app.test/back?x=1").state("s 1")
                .credentials(AuthRequestParameter.RequestCredentials.REQUIRED).approval("FORCE").build();
        Map<String, String> auth = query(flow.getAuthUri().getRawQuery());
        assertEquals("code", auth.get("response_type"));
        assertEquals(SERVICE, auth.get("client_id"));
        assertEquals(SERVICE, auth.get("scope"));
        assertEquals("http://app.test/back?x=1", auth.get("redirect_uri"));
        assertEquals("s 1", auth.get("state"));
        assertEquals("force", auth.get("approval_prompt"));
        assertEquals("required", auth.get("request_credentials"));
        assertTrue(flow.getAuthUri().getPath().endsWith("/hub/rest/oauth2/auth"));
        Map<String, String> logout = query(flow.getLogoutUri().getRawQuery());
        assertEquals("http://app.test/back?x=1", logout.get("redirect_uri"));
        assertEquals("required", logout.get("request_credentials"));
        // The logout URI carries only the redirect URI and the credentials mode.
        assertEquals(2, logout.size());

        URI back = signIn(flow.getAuthUri(), USER, PASSWORD);
        assertEquals("/back", back.getPath());
        Map<String, String> answer = query(back.getRawQuery());
        CodeHandler handler = flow.getCodeHandler();
        // A state that differs from the flow's own is rejected with IllegalStateException, and the
        // code stays usable, as the next exchange shows.
        assertThrows(IllegalStateException.class, () -> handler.exchange(SECRET, answer.get("code"), "forged"));
        OAuth2TokenFlow exchanged = handler.exchange(SECRET, answer.get("code"), answer.get("state"));
        AccessToken token = exchanged.getToken();
        assertEquals(userId(StandIn.url()), token.getUser());
        assertArrayEquals(new String[]{SERVICE}, token.getScope());
        // Codes are single use, so exchanging the same code again fails when its token loads.
        assertThrows(OAuth2TokenLoadException.class, () -> handler.exchange(SECRET, answer.get("code"), answer.get("state")).getToken());
    }

    @Test
    public void implicitFlowRedirectsWithTheToken() throws Exception {
        OAuth2ImplicitFlow flow = oauth.implicitFlow().clientId(SERVICE).redirectUri("http://app.test/back").state("s2").build();
        assertEquals("token", query(flow.getAuthUri().getRawQuery()).get("response_type"));
        // A wrong password answers 401 instead of redirecting.
        assertEquals(401, connect(flow.getAuthUri(), USER, "wrong").getResponseCode());

        // The implicit flow returns the token and state in the redirect's fragment, not in its
        // query.
        Map<String, String> answer = query(signIn(flow.getAuthUri(), USER, PASSWORD).getRawFragment());
        assertEquals("s2", answer.get("state"));
        assertEquals(userId(StandIn.url()), AccessToken.decode(answer.get("access_token")).getUser());
    }

    /** Signs in at the stand-in's sign-in page, as a browser would, and gives where it redirects. */
    static URI signIn(URI authUri, String user, String password) throws Exception {
        HttpURLConnection connection = connect(authUri, user, password);
        assertEquals(302, connection.getResponseCode());
        return URI.create(connection.getHeaderField("Location"));
    }

    /**
     * Redirects are turned off so the 302 status and Location header stay readable; nothing is
     * sent until the response code is asked for.
     */
    private static HttpURLConnection connect(URI authUri, String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) authUri.toURL().openConnection();
        connection.setInstanceFollowRedirects(false);
        Header header = Header.authorization(new BasicAuthToken(user, password));
        connection.setRequestProperty(header.getName(), header.getValue());
        return connection;
    }

    /**
     * Splits on & and then at each pair's first =, so a value may itself contain =, as in
     * "a=1&b=x%3Dy" giving a=1 and b=x=y. Only values are URL-decoded as UTF-8. A repeated name
     * keeps its last value, and a pair without = makes the indexing throw.
     */
    static Map<String, String> query(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            params.put(nameAndValue[0], URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
        }
        return params;
    }
}
