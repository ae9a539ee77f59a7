package hubstandin;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.intellij.hub.auth.basic.BasicAuthToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import hubstandin.HubStandIn.Request;

/**
 * Part of the hub stand-in (see HubStandIn): the sign-in endpoints. OAuth2 under rest/oauth2 (target,
 * key, token, and auth and logout as plain stand-ins for the browser pages) and CAS under rest/cas.
 */
class SignIn {
    private final HubStandIn hub;
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> grantingTickets = new ConcurrentHashMap<>();
    private final Map<String, Grant> serviceTickets = new ConcurrentHashMap<>();

    /** What a code or ticket stands for: the client or CAS service, the user, and so on. */
    private static class Grant {
        final String client;
        final String user;
        final String[] scopes;
        final String redirectUri;

        Grant(String client, String user, String[] scopes, String redirectUri) {
            this.client = client;
            this.user = user;
            this.scopes = scopes;
            this.redirectUri = redirectUri;
        }
    }

    SignIn(HubStandIn hub) {
        this.hub = hub;
    }

    void handle(Request r) throws Exception {
        String endpoint = r.path.get(1) + "/" + (r.path.size() > 2 ? r.path.get(2) : "");
        switch (endpoint) {
            case "oauth2/target": r.text(200, hub.scope); break;
            case "oauth2/key": r.text(200, hub.keyVersion + "." + HubStandIn.base64(hub.keys.getPublic().getEncoded())); break;
            case "oauth2/token": token(r); break;
            case "oauth2/auth": auth(r); break;
            case "oauth2/logout": page(r, r.param("redirect_uri"), "Signed out of the hub"); break;
            // A CAS server answering gateway=true redirects back with a ticket when the user
            // already has a single sign-on session, and without one when there is none. This stub
            // never issues a ticket here. With gateway=true it always redirects to the bare
            // service URL, and any other request gets a plain text page instead of a sign-in form.
            case "cas/login": page(r, "true".equals(r.param("gateway")) ? r.param("service") : null, "Sign in to the hub"); break;
            case "cas/logout": page(r, "true".equals(r.param("gateway")) ? r.param("service") : null,
                    "Signed out of the hub" + (r.param("url") != null ? ". Back to " + r.param("url") : "")); break;
            case "cas/register": page(r, null, "Register at the hub"); break;
            case "cas/ticket": ticket(r); break;
            case "cas/serviceValidate": validate(r); break;
            default: r.error(404, "not_found", "No such resource");
        }
    }

    private void page(Request r, String redirect, String text) throws IOException {
        if (redirect != null) {
            r.redirect(redirect);
        } else {
            r.text(200, text);
        }
    }

    private void token(Request r) throws Exception {
        BasicAuthToken credentials = r.basic();
        ObjectNode service = credentials == null ? null : hub.accounts.find("services", credentials.getUsername());
        if (service == null) {
            r.error(401, "invalid_client", "Unknown client");
            return;
        }
        if (!credentials.getPassword().equals(service.path("secret").asText())) {
            r.error(403, "invalid_grant", "Wrong client secret");
            return;
        }
        if (!service.path("verified").asBoolean()) {
            r.error(403, "unauthorized_client", "Service is not verified");
            return;
        }
        String user = null;
        String[] scopes = HubStandIn.words(r.param("scope")).toArray(new String[0]);
        String grant = String.valueOf(r.param("grant_type"));
        if (grant.equals("password")) {
            ObjectNode signedIn = hub.accounts.signIn(r.param("username"), r.param("password"));
            if (signedIn == null) {
                r.error(403, "invalid_grant", "Wrong user name or password");
                return;
            }
            user = signedIn.path("id").asText();
        } else if (grant.equals("authorization_code")) {
            Grant code = r.param("code") == null ? null : codes.remove(r.param("code"));
            if (code == null || !code.client.equals(credentials.getUsername()) || !Objects.equals(code.redirectUri, r.param("redirect_uri"))) {
                r.error(403, "invalid_grant", "Unknown or used code");
                return;
            }
            user = code.user;
            scopes = scopes.length > 0 ? scopes : code.scopes;
        } else if (!grant.equals("client_credentials")) {
            r.error(400, "unsupported_grant_type", "Grant type " + grant + " is not supported");
            return;
        }
        scopes = scopes.length > 0 ? scopes : new String[]{hub.scope};
        ObjectNode answer = HubStandIn.JSON.createObjectNode();
        answer.put("access_token", hub.issueToken(credentials.getUsername(), user, scopes));
        answer.put("token_type", "Bearer");
        answer.put("expires_in", Integer.parseInt(hub.settings.getProperty("hub.token.ttl")));
        answer.put("scope", String.join(" ", scopes));
        r.json(200, answer);
    }

    /** The sign-in page: a user's credentials come by Basic auth, and the page redirects back. */
    private void auth(Request r) throws Exception {
        String client = r.param("client_id");
        String redirect = r.param("redirect_uri");
        if (client == null || hub.accounts.find("services", client) == null || redirect == null) {
            r.error(400, "invalid_request", "Unknown client or no redirect_uri");
            return;
        }
        BasicAuthToken credentials = r.basic();
        ObjectNode user = credentials == null ? null : hub.accounts.signIn(credentials.getUsername(), credentials.getPassword());
        if (user == null) {
            r.exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"hub\"");
            r.text(401, "Sign in to the hub");
            return;
        }
        List<String> requested = HubStandIn.words(r.param("scope"));
        String[] scopes = requested.isEmpty() ? new String[]{hub.scope} : requested.toArray(new String[0]);
        String userId = user.path("id").asText();
        String state = r.param("state") == null ? "" : "&state=" + encode(r.param("state"));
        if ("code".equals(r.param("response_type"))) {
            String code = "code-" + counter.incrementAndGet();
            codes.put(code, new Grant(client, userId, scopes, redirect));
            r.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + state);
        } else if ("token".equals(r.param("response_type"))) {
            r.redirect(redirect + "#access_token=" + encode(hub.issueToken(client, userId, scopes)) + "&token_type=Bearer&expires_in="
                    + hub.settings.getProperty("hub.token.ttl") + state);
        } else {
            r.error(400, "unsupported_response_type", "Response type must be code or token");
        }
    }

    /** rest/cas/ticket makes a ticket-granting ticket; a POST to that ticket's URL, a service ticket. */
    private void ticket(Request r) throws IOException {
        if (r.path.size() > 3) {
            Grant granting = grantingTickets.get(r.path.get(3));
            if (granting == null) {
                r.text(404, "Unknown ticket-granting ticket");
                return;
            }
            String ticket = "ST-" + counter.incrementAndGet();
            serviceTickets.put(ticket, granting);
            r.text(200, ticket);
            return;
        }
        ObjectNode user = hub.accounts.signIn(r.param("username"), r.param("password"));
        if (user == null) {
            r.text(401, "Wrong user name or password");
            return;
        }
        String ticket = "TGT-" + counter.incrementAndGet();
        grantingTickets.put(ticket, new Grant(r.param("service"), user.path("name").asText(), null, null));
        r.exchange.getResponseHeaders().set("Location", hub.getBaseUrl() + "/rest/cas/ticket/" + ticket);
        r.text(201, ticket);
    }

    /** Each service ticket is good once, for the service it was made for. */
    private void validate(Request r) throws IOException {
        Grant grant = r.param("ticket") == null ? null : serviceTickets.remove(r.param("ticket"));
        String body;
        if (grant == null) {
            body = failure("INVALID_TICKET", "Ticket " + r.param("ticket") + " not recognized");
        } else if (!Objects.equals(grant.client, r.param("service"))) {
            body = failure("INVALID_SERVICE", "Ticket was issued for another service");
        } else {
            body = "<cas:authenticationSuccess><cas:user>" + escape(grant.user) + "</cas:user></cas:authenticationSuccess>";
        }
        r.send(200, "text/xml; charset=utf-8", ("<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">" + body
                + "</cas:serviceResponse>").getBytes(StandardCharsets.UTF_8));
    }

    private static String failure(String code, String message) {
        return "<cas:authenticationFailure code=\"" + code + "\">" + escape(message) + "</cas:authenticationFailure>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
