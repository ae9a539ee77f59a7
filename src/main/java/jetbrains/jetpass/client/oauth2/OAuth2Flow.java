/*
 * Shared base for every OAuth2 flow. Its generic Builder gathers the client, base URI, client id,
 * scopes, redirect URI and state, and the protected constructor copies them into final fields that
 * subclasses turn into requests. Static helpers build Jersey resources for the server's
 * rest/oauth2 endpoints (auth, logout, token, target, key) from a base URL, so each endpoint path
 * is defined in one place. param and scope add an entry only when there is something to send, and
 * logRequest writes the target and parameters to the log before a request goes out.
 */
package jetbrains.jetpass.client.oauth2;

import com.intellij.hub.auth.oauth2.token.ScopeUtil;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.MultivaluedMap;

import jetbrains.jetpass.client.oauth2.auth.OAuth2AuthFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OAuth2Flow {

  private static final Logger log = Logger.getLogger(OAuth2AuthFlow.class.getName());

  protected final Client client;
  protected final URI baseUrl;
  protected final String clientId;
  protected final String[] scope;
  protected final URI redirectUri;
  protected final String state;


  protected OAuth2Flow(final Builder<? extends Builder, ? extends OAuth2Flow> builder) {
    this.client = builder.client;
    this.clientId = builder.clientId;
    // Copies the builder's list into a new array, so later scope or addScope calls on the same
    // builder leave a flow that is already built unchanged.
    this.scope = builder.scope.toArray(new String[builder.scope.size()]);
    this.redirectUri = builder.redirectUri;
    this.state = builder.state;
    this.baseUrl = builder.baseUrl;
  }

  /**
   * Null values are skipped, so an unset option never appears as an empty parameter; putSingle
   * replaces any earlier value for the same key.
   */
  protected static void param(final MultivaluedMap<String, String> params, final String key, final String value) {
    if (value != null) {
      params.putSingle(key, value);
    }
  }

  /**
   * A null or empty array leaves the key out entirely; otherwise all scopes are combined into one
   * value by ScopeUtil.encodeScope.
   */
  protected static void scope(final MultivaluedMap<String, String> params, final String key, final String[] scope) {
    if (scope != null && scope.length > 0) {
      params.putSingle(key, ScopeUtil.encodeScope(scope));
    }
  }

  /**
   * Appends path segments to the base URL, so a base of /hub yields /hub/rest/oauth2/auth; the
   * other resource helpers follow the same pattern.
   */
  public static WebResource getAuthResource(final Client client, final String baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("auth");
  }

  public static WebResource getAuthResource(final Client client, final URI baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("auth");
  }

  public static WebResource getLogoutResource(final Client client, final String baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("logout");
  }

  public static WebResource getLogoutResource(final Client client, final URI baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("logout");
  }

  public static WebResource getTokenResource(final Client client, final String baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("token");
  }

  public static WebResource getTokenResource(final Client client, final URI baseUrl) {
    return client.resource(baseUrl).path("rest").path("oauth2").path("token");
  }

  /**
   * Sends a GET to rest/oauth2/target and returns the body as text; a non-success status makes
   * Jersey throw UniformInterfaceException.
   */
  public static String getHubScope(final Client client, final String baseUrl) throws UniformInterfaceException {
    return client.resource(baseUrl).path("rest").path("oauth2").path("target").get(String.class);
  }

  public static String getPublicKey(final Client client, final String baseUrl) throws UniformInterfaceException {
    return client.resource(baseUrl).path("rest").path("oauth2").path("key").get(String.class);
  }

  public static void logRequest(final WebResource resource, final Map<String, List<String>> params) {
    // Returns before any string building unless INFO is enabled, so logging costs nothing when it
    // is off.
    if (!log.isLoggable(Level.INFO)) {
      return;
    }
    log.info("Request to: " + resource.toString());
    StringBuilder out = new StringBuilder("Params: {\n");
    boolean first = true;
    for (String key : params.keySet()) {
      if (!first) {
        out.append("\n");
      }
      first = false;
      out.append("\t").append(key).append(": ");
      // Password values are masked, so {user: [u1], password: [p]} logs as "user: [u1]" followed
      // by "password: ********"; other values print as their list form.
      if (key.equals("password")) {
        out.append("********");
        continue;
      }
      out.append(params.get(key));
    }
    log.info(out.toString());
  }

  /**
   * T is the concrete builder type, so every setter returns the subclass and chained calls can
   * still reach subclass setters; F is the flow type that build produces.
   */
  public static abstract class Builder<T extends Builder<T, F>, F extends OAuth2Flow> {
    private final Client client;
    private URI baseUrl;
    /**
     * Starts empty, so a flow built without any scope call sends no scope parameter.
     */
    private List<String> scope = new ArrayList<String>();
    private String clientId;
    private URI redirectUri;
    private String state;

    protected Builder(@NotNull final Client client) {
      this.client = client;
    }

    @SuppressWarnings({ "unchecked" })
    private T _this() {
      // The unchecked cast holds as long as each subclass passes itself as T, as the builders in
      // OAuth2CodeFlow and OAuth2ImplicitFlow do.
      return (T)this;
    }

    public T baseUrl(@Nullable final URI baseUrl) {
      this.baseUrl = baseUrl;
      return _this();
    }

    public T baseUrl(@Nullable final String baseUrl) {
      // A null string clears the base URL rather than reaching URI.create; a malformed string
      // makes URI.create throw IllegalArgumentException.
      return baseUrl(baseUrl != null ? URI.create(baseUrl) : null);
    }

    public T scope(@Nullable final String... scope) {
      if (scope != null) {
        // A non-null argument replaces the whole list with a mutable copy, so addScope can append
        // to it later; null keeps the current scopes.
        this.scope = new ArrayList<String>(Arrays.asList(scope));
      }
      return _this();
    }

    public T addScope(@Nullable final String scope) {
      if (scope != null) {
        this.scope.add(scope);
      }
      return _this();
    }

    public T clientId(@NotNull final String clientId) {
      this.clientId = clientId;
      return _this();
    }

    public T redirectUri(@Nullable final URI redirectUri) {
      this.redirectUri = redirectUri;
      return _this();
    }

    public T redirectUri(@Nullable final String redirectUri) {
      return redirectUri(redirectUri != null ? URI.create(redirectUri) : null);
    }

    public T state(@Nullable final String state) {
      this.state = state;
      return _this();
    }

    public abstract F build();
  }
}
