/*
 * Serves hub requests over the JDK HTTP server with all data held in memory. Each exchange becomes
 * a Request: its path segments below the configured path, its query and form parameters merged by
 * name, and its raw body. Paths under rest/oauth2 or rest/cas go to SignIn, other rest paths go to
 * Accounts, and any other path gets a 404 JSON error. An uncaught exception gives a 500, and the
 * exchange is closed either way. Tokens are signed with a DSA key pair made in the constructor, so
 * a token issued before a restart no longer verifies.
 */
package hubstandin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.AccessTokenData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A stand-in for the hub, the accounts and sign-in server that this library is a client of. The
 * real server is not part of this project; this small program takes its place for the tests, the
 * example and trying the library out. It runs on the JDK's HTTP server, keeps everything in memory
 * and starts with the data of its settings (stubs/hub.properties, overridden by system
 * properties). SignIn holds the OAuth2 and CAS endpoints, Accounts the REST collections.
 */
public class HubStandIn {
    static final ObjectMapper JSON = new ObjectMapper();

    final Properties settings;
    final KeyPair keys;
    final int keyVersion = 1;
    final String scope;
    final Accounts accounts;
    final SignIn signIn;
    private final HttpServer server;

    public HubStandIn(Properties settings) throws Exception {
        this.settings = settings;
        this.scope = settings.getProperty("hub.scope");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(1024);
        this.keys = generator.generateKeyPair();
        this.accounts = new Accounts(this);
        this.signIn = new SignIn(this);
        server = HttpServer.create(new InetSocketAddress(settings.getProperty("hub.host"), Integer.parseInt(settings.getProperty("hub.port"))), 0);
        server.createContext(settings.getProperty("hub.path"), this::handle);
        server.start();
    }

    /** The settings file, then the system properties of the same names. */
    public static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("hub.settings", "stubs/hub.properties"))) {
            settings.load(in);
        }
        for (String name : settings.stringPropertyNames()) {
            settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
        }
        return settings;
    }

    public String getBaseUrl() {
        return "http://" + settings.getProperty("hub.host") + ":" + server.getAddress().getPort() + settings.getProperty("hub.path");
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        HubStandIn hub = new HubStandIn(settings());
        System.out.println("Hub stand-in listening at " + hub.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, settings.getProperty("hub.path"));
        try {
            if (request.path.size() < 2 || !request.path.get(0).equals("rest")) {
                request.error(404, "not_found", "No such resource");
            } else if (request.path.get(1).equals("oauth2") || request.path.get(1).equals("cas")) {
                signIn.handle(request);
            } else {
                accounts.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.error(500, "server_error", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** A signed access token in the project's wire form, valid for the configured time. */
    String issueToken(String client, String user, String[] scopes) throws Exception {
        AccessTokenData data = new AccessTokenData(Integer.parseInt(settings.getProperty("hub.token.ttl")), client, user, scopes);
        Signature signature = Signature.getInstance("SHA1withDSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes());
        return new AccessToken(data, keyVersion, signature.sign()).encode();
    }

    /** The token of a bearer Authorization header if it is signed by this hub and not expired, else null. */
    AccessToken verifiedToken(String header) {
        try {
            AccessToken token = AccessToken.decodeHeader(header);
            Signature signature = Signature.getInstance("SHA1withDSA");
            signature.initVerify(keys.getPublic());
            signature.update(token.getData().getBytes());
            return signature.verify(token.getSignature()) && !token.expired() ? token : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** One exchange: the path below the hub's path, split into segments, its parameters and body. */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final byte[] body;

        Request(HttpExchange exchange, String contextPath) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath().substring(contextPath.length());
            for (String segment : rawPath.split("/")) {
                // a path decodes only %XX: its '+' is a plus, not a space as in the query and form bodies
                if (!segment.isEmpty()) path.add(decode(segment.replace("+", "%2B")));
            }
            parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body = out.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> params(String name) {
            return params.getOrDefault(name, List.of());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The Basic credentials of the request, or null. */
        BasicAuthToken basic() {
            String header = header("Authorization");
            return header != null && header.startsWith(BasicAuthToken.BASIC_PREFIX) ? BasicAuthToken.decodeHeader(header) : null;
        }

        JsonNode json() throws IOException {
            return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
        }

        List<String> rest(int from) {
            return path.subList(Math.min(from, path.size()), path.size());
        }

        void send(int status, String contentType, byte[] content) throws IOException {
            if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }

        void text(int status, String text) throws IOException {
            send(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        void json(int status, Object value) throws IOException {
            send(status, "application/json", JSON.writeValueAsBytes(value));
        }

        void redirect(String location) throws IOException {
            exchange.getResponseHeaders().set("Location", location);
            send(302, null, new byte[0]);
        }

        /** An answer in the hub's error form (ErrorJSON). */
        void error(int status, String error, String description) throws IOException {
            ObjectNode node = JSON.createObjectNode();
            node.put("error", error);
            node.put("error_code", status);
            node.put("error_description", description);
            json(status, node);
        }
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static List<String> words(String text) {
        return text == null || text.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.trim().split(" +")));
    }
}
