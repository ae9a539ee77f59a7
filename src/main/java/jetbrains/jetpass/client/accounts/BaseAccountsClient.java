package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.hub.HubURLBuilder;
import jetbrains.jetpass.client.resource.OAuth2RequestValidator;
import jetbrains.jetpass.rest.dto.ErrorJSON;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class provides client access to the HUB API.  Through this you can perform
 * all the basic client operations using the {@code *Client} specializations.
 * <p>
 * Note that all returned clients are new instances.  If you have settings you want to apply across all
 * generated clients you need to use {@link #getClient()} and apply changes there.
 */
public abstract class BaseAccountsClient {

    protected BaseAccountsClient() {
    }

    @Nullable
    public abstract String getClientServiceId();

    @Nullable
    public abstract TokenHolder getTokenHolder();

    @Nullable
    public abstract String getBaseURL();

    @NotNull
    public abstract WebResource getRootResource();

    @NotNull
    public abstract OAuth2RequestValidator getOAuthRequestValidator();

    @NotNull
    public abstract HubClient getHubClient();


    /**
     * Checks run in a fixed order and stop at the first failure: URL present, URL parses, hub
     * reachable, token holder present, token loads, service visible. Each failure is reported as a
     * status rather than thrown, so later statuses imply the earlier checks passed.
     */
    @NotNull
    public ServiceCredentialsValidationResult checkServiceCredentials() {
        final String url = getBaseURL();
        if (url == null || url.length() == 0) {
            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.EMPTY_URL);
        }
        try {
            // This only checks syntax and opens no connection. The URL object is thrown away.
            new URL(url);
        } catch (MalformedURLException e) {
            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.MALFORMED_URL);
        }
        try {
            // The hub is contacted before the token holder is consulted. A bad address or a down
            // server therefore reports a URL or connection status, not a credentials one.
            getHubClient().getOAuthClient().getHubScope();
        } catch (UniformInterfaceException e) {
            // Wrong URL?
            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.WRONG_URL, e.getMessage());
        } catch (RuntimeException e) {
            // Jersey wraps I/O errors in runtime exceptions, so the chain is unwrapped to the
            // first non-runtime or last cause. The loop also stops on a self-referencing cause.
            // For example, ClientHandlerException(ConnectException) yields CANT_CONNECT.
            Throwable t = e;
            while (t instanceof RuntimeException && t.getCause() != null && t.getCause() != t) {
                t = t.getCause();
            }
            final ServiceCredentialsValidationResult.Status status;
            if (t instanceof UnknownHostException) {
                status = ServiceCredentialsValidationResult.Status.UNKNOWN_HOST;
            } else if (t instanceof ConnectException) {
                status = ServiceCredentialsValidationResult.Status.CANT_CONNECT;
            } else if (t instanceof SocketTimeoutException) {
                status = ServiceCredentialsValidationResult.Status.TIMEOUT;
            } else {
                // Any other root cause is also reported as CANT_CONNECT, with that cause's
                // message.
                status = ServiceCredentialsValidationResult.Status.CANT_CONNECT;
            }
            return new ServiceCredentialsValidationResult(status, t.getMessage());
        }

        final TokenHolder holder = getTokenHolder();
        if (holder == null) {
            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_CREDENTIALS_UNDEFINED);
        }

        // try to get a token
        try {
            // Token failures are mapped by OAuth error code in the OAuth2TokenLoadException
            // handler below.
            holder.getToken();

            // so a token was successfully loaded,
            // try to access service
            try {
                // A null service means the token is valid but the service id is unknown to the
                // hub.
                ServiceJSON theService = getServiceClient().getService(getClientServiceId(), Partial.service(Partial.Service.VERIFIED));
                if (theService == null)
                    return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED, "Service was not found in HUB");

                return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.OK);
            } catch (UniformInterfaceException ex) {
                try {
                    // This throws ClientHandlerException when the body is missing or cannot be
                    // read as ErrorJSON. In that case the handler falls through to the HTTP status
                    // check.
                    ErrorJSON err = ex.getResponse().getEntity(ErrorJSON.class);
                    if (err != null) {
                        if (matches(err.getError(), OAuthTokenErrorCode.INVALID_CLIENT.getASCIICode())) {
                            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED);
                        } else if (matches(err.getError(), OAuthTokenErrorCode.UNAUTHORIZED_CLIENT.getASCIICode())) {
                            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED);
                        } else {
                            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.OTHER, err.getError_description());
                        }
                    }
                } catch (ClientHandlerException e) {
                    // no entity
                }
                // Without a readable error body, 403 means the service is not verified. Every
                // other status is reported as CANT_CONNECT.
                if (ex.getResponse().getClientResponseStatus() == ClientResponse.Status.FORBIDDEN) {
                    return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED);
                } else {
                    return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.CANT_CONNECT, ex.getMessage());
                }
            }
        } catch (OAuth2TokenLoadException e) {
            final ServiceCredentialsValidationResult.Status status;
            final String description;
            // Mapping: invalid_client means not registered, invalid_grant means wrong secret, and
            // unauthorized_client means not verified. Any other code, including null, counts as
            // not registered and prefixes the raw code to the description.
            if (matches(e.getError(), OAuthTokenErrorCode.INVALID_CLIENT.getASCIICode())) {
                status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED;
                description = "Service is not registered in HUB: " + e.getDescription();
            } else if (matches(e.getError(), OAuthTokenErrorCode.INVALID_GRANT.getASCIICode())) {
                status = ServiceCredentialsValidationResult.Status.SERVICE_WRONG_SECRET;
                description = "Service secret is invalid: " + e.getDescription();
            } else if (matches(e.getError(), OAuthTokenErrorCode.UNAUTHORIZED_CLIENT.getASCIICode())) {
                status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED;
                description = e.getDescription();
            } else {
                status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED;
                description = e.getError() + ": " + e.getDescription();
            }
            return new ServiceCredentialsValidationResult(status, description);
        } catch (Exception e) { // any other failure
            return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.CANT_CONNECT, e.getMessage());
        }
    }

    /**
     * Note that this method returns the underlying client instance, thus ALL changes applied to the returned client
     * WILL persist through the clients enclosed.  This allows changes to the client being used to be applied and
     * propagated.
     *
     * @return The underlying generating client all calls are placed on
     */
    @NotNull
    public Client getClient() {
        return getHubClient().getJerseyClient();
    }

    @Nullable
    public Integer getConnectTimeout() {
        // Returns null when the property is unset. A value stored as a non-Integer fails the cast.
        return (Integer) getClient().getProperties().get(ClientConfig.PROPERTY_CONNECT_TIMEOUT);
    }

    @Nullable
    public Integer getReadTimeout() {
        return (Integer) getClient().getProperties().get(ClientConfig.PROPERTY_READ_TIMEOUT);
    }

    /**
     * Creates a client for accessing events.
     *
     * @return The constructed client
     */
    @NotNull
    public EventClient getEventClient() {
        // Every factory below builds a fresh client on the same root resource and token holder, so
        // settings made on one sub-client do not reach the others.
        return new EventClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing users.
     *
     * @return The constructed client
     */
    @NotNull
    public UserClient getUserClient() {
        return new UserClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing user groups.
     *
     * @return The constructed client
     */
    @NotNull
    public UserGroupClient getUserGroupClient() {
        return new UserGroupClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing services.
     *
     * @return The constructed client
     */
    @NotNull
    public ServiceClient getServiceClient() {
        return new ServiceClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing roles.
     *
     * @return The constructed client
     */
    @NotNull
    public RoleClient getRoleClient() {
        return new RoleClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing auth modules.
     *
     * @return The constructed client
     */
    @NotNull
    public AuthModuleClient getAuthModuleClient() {
        return new AuthModuleClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing spaces.
     *
     * @return The constructed client
     */
    @NotNull
    public SpaceClient getSpaceClient() {
        return new SpaceClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing resources.
     *
     * @return The constructed client
     */
    @NotNull
    public ResourceClient getResourceClient() {
        return new ResourceClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing permissions.
     *
     * @return The constructed client
     */
    @NotNull
    public PermissionClient getPermissionClient() {
        return new PermissionClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing space role members.
     *
     * @return The constructed client
     */
    @NotNull
    public SpaceRoleClient getSpaceRoleClient() {
        return new SpaceRoleClient(getRootResource(), getTokenHolder());
    }

    /**
     * Creates a client for accessing user details.
     *
     * @return The constructed client
     */
    @NotNull
    public UserDetailClient getUserDetailClient() {
        return new UserDetailClient(getRootResource(), getTokenHolder());
    }

    /**
     * Convenience method which gets guest user from the base client.  This is equivalent to obtaining from the
     * {@link #getUserClient()}.
     *
     * @param partial The partial to apply
     * @return The user instance or null if not available
     */
    @Nullable
    public UserJSON getGuest(Partial<Partial.User> partial) {
        UserClient userClient = getUserClient();
        return userClient.guest(partial);
    }

    /**
     * Convenience method which gets spaces from the base client.  This is equivalent to obtaining from the
     * {@link #getSpaceClient()}.  No page size limit is used.
     *
     * @param user       The user instance
     * @param permission the permission to search for
     * @param partial    The partial to apply
     * @return The iterable on spaces matching the criteria
     */
    @NotNull
    public Iterable<SpaceJSON> getAccessibleSpaces(UserJSON user, PermissionJSON permission, Partial<Partial.Space> partial) {
        SpaceClient spaceClient = getSpaceClient();
        // With user id "u1" and permission id "p1" this gives accessible(for: {u1}, with: {p1}).
        // Both arguments must be non-null, and the ids are inserted as-is.
        String query = String.format("accessible(for: {%s}, with: {%s})", user.getId(), permission.getId());
        // top(-1) requests all matches in a single page, and only that page is read.
        SpaceClient.Page spacePage = spaceClient.getSpacePage(SpaceClient.filter().top(-1).query(query), partial);
        return spacePage.getSpaces();
    }

    @NotNull
    public HubURLBuilder getUrlBuilder() {
        return getHubClient().getURLBuilder();
    }

    private static boolean matches(Object a, Object b) {
        // Null-safe equality in which null matches only null.
        return (a != null) ? a.equals(b) : a == b;
    }
}
