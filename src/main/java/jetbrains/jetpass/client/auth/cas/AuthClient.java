package jetbrains.jetpass.client.auth.cas;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

/**
 * CAS AuthClient to be able to validate user service tickets from CAS web client login.
 */
public class AuthClient {

    private static final Logger log = Logger.getLogger(AuthClient.class.getName());

    /**
     * Holds the base URL plus "/rest/cas". It stays null until setBaseURL is called, and getUrl
     * refuses to build any URL while it is null or empty.
     */
    private String authServiceURL;

    private int myConnectTimeout;

    private int myReadTimeout;

    /**
     * Leaves the service URL unset and both timeouts at 0. Every URL builder throws
     * IllegalStateException until setBaseURL is called.
     */
    public AuthClient() {}

    public AuthClient(URL baseURL) {
        this(baseURL.toString());
    }

    /**
     * Creates Hub-Auth client to validate user service tickets from CAS web client login.
     * @param baseURL HUB base URL to obtain the login URL from
     */
    public AuthClient(String baseURL) {
        setBaseURL(baseURL);
        // Both timeouts are in milliseconds: 10 * 1000 = 10000.
        setConnectTimeout(10 * 1000); // 10 seconds
        setReadTimeout(10 * 1000); // 10  seconds
    }

    public void setBaseURL(String baseURL) {
        // normalize client base URL
        if (baseURL.length() > 0 && baseURL.endsWith("/")) {
            baseURL = baseURL.substring(0, baseURL.length() - 1);
        }

        this.authServiceURL = baseURL + "/rest/cas";
    }

    /**
     * Generates CAS login URL with the specified parameters
     * @param service a URL that corresponds to the client application. CAS
     * redirect the browser back to this URL after the credentials have been
     * processes. The URL encoded value of the service URL MUST match the URL
     * encoded value of the service URL provided in both the /serviceValidate
     * validation URL and the value of the service parameter supplied to the
     * login URI. That is, if the service value supplied to /serviceValidate
     * is not URL encoded,then the value supplied to the /login URI must also
     * not be URL encoded.
     *
     * @param renew if 'true', the user is challenged for new credentials even if
     * the client browser has existing single sign-on cookies. When this argument
     * is used with gateway or method, CAS does not display an interface, but
     * rather redirects the client to the service URL with an invalid ticket. When
     * this argument is used with redirect or auto, the client is redirected to
     * the CAS credentials interface. When this argument is used with post, the
     * credentials are posted to the client's service via the HTTP request body.
     *
     * @param gateway if 'true', the Service parameter is required. If CAS detects
     * an existing local SSO session, the client is redirected to the URL
     * specified by the Service parameter and a valid ticket is appended
     * to the request. If no existing local SSO session exists, the client
     * is redirected to the URL specified by the Service parameter with an
     * invalid ticket. If an existing SSO session is not found, CAS ignores this
     * argument and follows the normal authentication procedure. This parameter
     * is useful for checking to see if a client browser already has a SSO
     * session (and that may have been authenticated by another agent). This
     * parameter only works when with gateway; it does not work with other
     * authentication methods. If put parameter is absent, it is assumed to false.
     *
     * @return URL object
     */
    public URL getLoginUrl(String service, boolean renew, boolean gateway) {
    	return getLoginUrl(service, renew, gateway, null);
    }

    /**
     * Generates CAS login URL with the specified parameters
     * @param service a URL that corresponds to the client application. CAS
     * redirect the browser back to this URL after the credentials have been
     * processes. The URL encoded value of the service URL MUST match the URL
     * encoded value of the service URL provided in both the /serviceValidate
     * validation URL and the value of the service parameter supplied to the
     * login URI. That is, if the service value supplied to /serviceValidate
     * is not URL encoded,then the value supplied to the /login URI must also
     * not be URL encoded.
     *
     * @param renew if 'true', the user is challenged for new credentials even if
     * the client browser has existing single sign-on cookies. When this argument
     * is used with gateway or method, CAS does not display an interface, but
     * rather redirects the client to the service URL with an invalid ticket. When
     * this argument is used with redirect or auto, the client is redirected to
     * the CAS credentials interface. When this argument is used with post, the
     * credentials are posted to the client's service via the HTTP request body.
     *
     * @param gateway if 'true', the Service parameter is required. If CAS detects
     * an existing local SSO session, the client is redirected to the URL
     * specified by the Service parameter and a valid ticket is appended
     * to the request. If no existing local SSO session exists, the client
     * is redirected to the URL specified by the Service parameter with an
     * invalid ticket. If an existing SSO session is not found, CAS ignores this
     * argument and follows the normal authentication procedure. This parameter
     * is useful for checking to see if a client browser already has a SSO
     * session (and that may have been authenticated by another agent). This
     * parameter only works when with gateway; it does not work with other
     * authentication methods. If put parameter is absent, it is assumed to false.
     *
     * @return URL object
     */
    public URL getLoginUrl(String service, boolean renew, boolean gateway, String message) {
        // LinkedHashMap keeps insertion order, so the query is always "service" first, then renew,
        // gateway and message. "service" is always present, even when it is null.
        Map <String, String> queryParameters = new LinkedHashMap<String, String>();
        queryParameters.put("service", service);

        if (renew)
            queryParameters.put("renew", "true");

        if (gateway)
            queryParameters.put("gateway", "true");

        // A null or empty message adds no "message" parameter.
        if (message != null && message.length() > 0)
            queryParameters.put("message", message);

        return getUrl("login", queryParameters);
    }

    /**
     * Generates CAS logout URL.
     * @param service Authentication service name
     * @param backURL If this parameter does not exist, the logout page
     * should display informing the user that they have successfully logged out.
     * If this parameter exists, CAS will “suggest” a redirection link back to
     * the URL. Note, this is just a suggested link, not an automatic redirect.
     * This is to protect against someone embedding a CAS logout request inside
     * an IMG tag (which would log users out unknowingly).
     * @return  URL object
     */
    public URL getLogoutUrl(String service, String backURL) {
        return getLogoutUrl(service, backURL, false);
    }

    /**
     * Generates CAS logout URL.
     * @param service Authentication service name
     * @param backURL If this parameter does not exist, the logout page
     * should display informing the user that they have successfully logged out.
     * If this parameter exists, CAS will “suggest” a redirection link back to
     * the URL. Note, this is just a suggested link, not an automatic redirect.
     * This is to protect against someone embedding a CAS logout request inside
     * an IMG tag (which would log users out unknowingly).
     * @param gateway logout in gateway mode
     * @return  URL object
     */
    public URL getLogoutUrl(String service, String backURL, boolean gateway) {
        Map <String, String> queryParameters = new LinkedHashMap<String, String>();
        queryParameters.put("service", service);

        // The back URL is sent under the name "url", and only when it is non-empty.
        if (backURL != null && backURL.length() > 0)
            queryParameters.put("url", backURL);

        if (gateway)
            queryParameters.put("gateway", "true");

        return getUrl("logout", queryParameters);
    }

    /**
     * Generates CAS registration page URL.
     * @param service Authentication service name
     * @return  URL object
     */
    public URL getRegisterUrl(String service) {
        Map <String, String> queryParameters = new LinkedHashMap<String, String>();
        queryParameters.put("service", service);
        // Registration always asks for fresh credentials.
        queryParameters.put("renew", "true");
        return getUrl("register", queryParameters);
    }

    /**
     * Generates CAS startup ticket-granting URL .
     * @param service Authentication service name
     * @param username Login
     * @param password Password
     * @return  URL object
     */
    private URL getNonInteractiveLoginUrl(String service, String username, String password) {
        // Credentials become encoded query parameters of the "ticket" URL, which login() then
        // POSTs to.
        Map <String, String> queryParameters = new LinkedHashMap<String, String>();
        queryParameters.put("service", service);
        queryParameters.put("username", username);
        queryParameters.put("password", password);

        return getUrl("ticket", queryParameters);
    }

    /**
     * Generates CAS service ticket validation URL.
     * @param service Service name
     * @param ticket Service ticket to verify
     * @return  URL object
     */
    private URL getValidateUrl(String service, String ticket) {
        Map <String, String> queryParameters = new LinkedHashMap<String, String>();
        queryParameters.put("service", service);
        queryParameters.put("ticket", ticket);

        return getUrl("serviceValidate", queryParameters);
    }

    /**
     * Validates the CAS service ticket and returns user login name.
     * @param service Service name
     * @param ticket Service ticket to validate
     * @return User login name if  ticket is valid
     * @throws ServiceTicketValidationException if the CAS ticket is invalid
     */
    public String validate(String service, String ticket) throws ServiceTicketValidationException {
        // Checked failures (I/O, parser setup, malformed XML) are wrapped in
        // ServiceTicketValidationException. Unchecked ones pass through as they are.
        try {
            URL validateURL = getValidateUrl(service, ticket);

            // Open connection to /serviceValidate and obtain input stream
            InputStream validationStream = validateURL.openStream();

            // Create handler for the CAS validation XML and SAX parser with that handler
            CASValidationHandler handler = new CASValidationHandler();
            // A new factory is made on every call, so its feature settings apply only to this
            // parse.
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Do not resolve external entities from the server response
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The handler records a user only from a "user" element inside
            // "authenticationSuccess".
            parserFactory.newSAXParser().parse(validationStream, handler);

            // Retrieve user name of ticket from parsed XML
            if (handler.getUserId() == null)
                throw new ServiceTicketValidationException(handler.getErrorMessage());

            // The exception thrown above carries the "code" attribute of "authenticationFailure".
            // That is null when the response had neither a user nor a failure code.
            return handler.getUserId();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceTicketValidationException("Can't validate CAS ticket", e);
        }
    }

    /**
     * Logs in to the CAS and returns user login name by provided username and password.
     * @param service Service name
     * @param username Login
     * @param password Password
     * @return User login name
     * @throws ServiceTicketValidationException If authentication failed
     */
    public String login(String service, String username, String password) throws ServiceTicketValidationException {
        // Login is three steps. POST to "ticket" must answer 201 with the ticket-granting URL in
        // Location. POST to that URL must answer 200 with the service ticket as body. Finally the
        // ticket is validated with the same service.
        URL nonInteractiveLoginURL = getNonInteractiveLoginUrl(service, username, password);

        try {
            // Create ticket granting ticket connection
            String ticketUrl = new POSTRequest<String>(nonInteractiveLoginURL, getConnectTimeout(), getReadTimeout()) {
                @Override
                public String onConnect(HttpURLConnection connection) throws IOException {
                    // Authentication failed. This exception is not caught by the IOException handler
                    // below, so it reaches the caller unwrapped.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED)
                        throw new ServiceTicketValidationException("Can't get ticket granting ticket: " + responseToString(connection));
                    return connection.getHeaderField("Location");
                }
            } . post();

            // Create service ticket connection
            String serviceTicket = new POSTRequest<String>(toURL(ticketUrl), getConnectTimeout(), getReadTimeout()) {
                @Override
                public String onConnect(HttpURLConnection connection) throws IOException {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new ServiceTicketValidationException("Can't get service ticket: " + responseToString(connection));
                    return responseToString(connection);
                }
            } . post();

            // The service passed here must match the one the ticket was issued for, so the same
            // string is reused.
            return validate(service, serviceTicket);

        } catch (IOException e) {
            // Only I/O failures are wrapped here. The message names the user but never includes
            // the password.
            throw new ServiceTicketValidationException("Failed to login user " + username, e);
        }
    }

    private URL getUrl(String path, Map <String, String> queryParameters) {
        if (authServiceURL == null || authServiceURL.length() == 0)
            throw new IllegalStateException("HUB base URL is not defined");

        StringBuilder builder = new StringBuilder();

        builder.append(authServiceURL).append("/");
        builder.append(path);

        boolean first = true;

        for (String name : queryParameters.keySet()) {
            if (first) {
                first = false;
                builder.append('?');
            } else {
                builder.append('&');
            }
            String value = queryParameters.get(name);
            // A null value is not encoded, and StringBuilder appends it as the text "null".
            if (value != null)
                value = encode(value);

            // Names are encoded too, with the same form encoding as values.
            builder.append(encode(name)).append('=').append(value);
        }

        return toURL(builder.toString());
    }

    /**
     * Used only by login(); validate opens its stream without these timeouts.
     */
    public int getConnectTimeout() {
        return myConnectTimeout;
    }

    public void setConnectTimeout(int value) {
        myConnectTimeout = value;
    }

    public int getReadTimeout() {
        return myReadTimeout;
    }

    public void setReadTimeout(int value) {
        myReadTimeout = value;
    }

    /**
     * Converts the checked MalformedURLException into an unchecked one, so URL builders need no
     * throws clause.
     */
    private static URL toURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Form encoding: a space becomes '+', and '/', ':', '?', '=', '&' are percent-escaped.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // CANNOT HAPPEN - UTF-8 is ALWAYS present
            throw new RuntimeException(e);
        }
    }
}
