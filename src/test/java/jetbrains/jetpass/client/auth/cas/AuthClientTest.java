/*
 * Checks AuthClient's CAS page URLs for login, logout and register, and its sign-in and ticket
 * validation against the StandIn hub. serviceTicket issues fresh service tickets for APP through
 * two REST posts, so that validate can be tried with a new ticket, a used ticket and a ticket for
 * another service.
 */
package jetbrains.jetpass.client.auth.cas;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import hubstandin.StandIn;

import org.junit.Test;

import static org.junit.Assert.*;

/** CAS page URLs, and sign-in against the hub stand-in. */
public class AuthClientTest {
    private static final String APP = "http://app.test/cas";
    private static final String USER = StandIn.setting("hub.user.name");
    private static final String PASSWORD = StandIn.setting("hub.user.password");
    /**
     * The space, slash, question mark and equals sign make ENCODED show form encoding: the space
     * becomes + and the reserved characters become %XX.
     */
    private static final String SERVICE = "http://app/a b?x=1";
    private static final String ENCODED = "http%3A%2F%2Fapp%2Fa+b%3Fx%3D1";

    @Test
    public void urlsCarryTheirParametersInOrder() {
        // Bases with and without a trailing slash must give identical URLs with a single slash
        // before rest.
        for (String base : new String[]{"http://hub:8080/hub", "http://hub:8080/hub/"}) {
            AuthClient client = new AuthClient(base);
            assertEquals("http://hub:8080/hub/rest/cas/login?service=" + ENCODED,
                    client.getLoginUrl(SERVICE, false, false).toString());
            // Parameters follow a fixed order (service, renew, gateway, message), and the
            // message's space is form-encoded.
            assertEquals("http://hub:8080/hub/rest/cas/login?service=" + ENCODED + "&renew=true&gateway=true&message=hi+there",
                    client.getLoginUrl(SERVICE, true, true, "hi there").toString());
            assertEquals("http://hub:8080/hub/rest/cas/logout?service=" + ENCODED,
                    client.getLogoutUrl(SERVICE, "").toString());
            assertEquals("http://hub:8080/hub/rest/cas/logout?service=" + ENCODED + "&url=http%3A%2F%2Fback&gateway=true",
                    client.getLogoutUrl(SERVICE, "http://back", true).toString());
            assertEquals("http://hub:8080/hub/rest/cas/register?service=" + ENCODED + "&renew=true",
                    client.getRegisterUrl(SERVICE).toString());
        }
    }

    @Test
    public void loginGivesTheUsersLogin() {
        AuthClient client = new AuthClient(StandIn.url() + "/");
        assertEquals(USER, client.login(APP, USER, PASSWORD));
        // A wrong password makes login fail with the validation exception instead of returning a
        // name.
        assertThrows(ServiceTicketValidationException.class, () -> client.login(APP, USER, "wrong"));
    }

    @Test
    public void unknownUsedOrForeignTicketsAreRefused() throws Exception {
        AuthClient client = new AuthClient(StandIn.url());
        // A ticket the hub never issued is refused as INVALID_TICKET.
        assertEquals("INVALID_TICKET", assertThrows(ServiceTicketValidationException.class, () -> client.validate(APP, "ST-0")).getMessage());

        String ticket = serviceTicket();
        assertEquals(USER, client.validate(APP, ticket));
        // Tickets are single use, so validating the same ticket a second time is refused.
        assertEquals("INVALID_TICKET", assertThrows(ServiceTicketValidationException.class, () -> client.validate(APP, ticket)).getMessage());
        String other = serviceTicket();
        // A fresh ticket issued for APP is refused for any other service as INVALID_SERVICE.
        assertEquals("INVALID_SERVICE", assertThrows(ServiceTicketValidationException.class, () -> client.validate("http://other", other)).getMessage());
    }

    /** A service ticket for APP, asked for as AuthClient.login does. */
    private static String serviceTicket() throws Exception {
        URL tickets = new URL(StandIn.url() + "/rest/cas/ticket?service=" + URLEncoder.encode(APP, StandardCharsets.UTF_8)
                + "&username=" + USER + "&password=" + PASSWORD);
        // The first post sends the credentials and must answer 201 with the granting ticket's URL
        // in Location; the second post, to that URL, returns the service ticket as its body.
        String grantingTicket = new POSTRequest<String>(tickets, 1000, 1000) {
            @Override
            public String onConnect(HttpURLConnection connection) throws java.io.IOException {
                assertEquals(201, connection.getResponseCode());
                return connection.getHeaderField("Location");
            }
        }.post();
        return new POSTRequest<String>(new URL(grantingTicket), 1000, 1000) {
            @Override
            public String onConnect(HttpURLConnection connection) throws java.io.IOException {
                return responseToString(connection);
            }
        }.post();
    }
}
