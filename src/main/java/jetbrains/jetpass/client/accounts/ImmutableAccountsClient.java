/*
 * Supplies the abstract accessors of BaseAccountsClient from values fixed at construction: a
 * HubClient, an optional service ID and an optional token holder. The REST root is derived once as
 * the hub root plus "rest". The request validator is also built once around this instance, so
 * every call returns the same objects.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.sun.jersey.api.client.WebResource;

import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.resource.OAuth2RequestValidator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specialization of {@link BaseAccountsClient} which allows no changes.
 */
public class ImmutableAccountsClient extends BaseAccountsClient {

    private final HubClient client;
    private final TokenHolder authTokenHolder;
    private final String serviceId;
    private final WebResource root;
    private final OAuth2RequestValidator validator;

    public ImmutableAccountsClient(@NotNull HubClient client, @Nullable String serviceId, @Nullable TokenHolder authTokenHolder) {
        this.client = client;
        this.authTokenHolder = authTokenHolder;
        this.serviceId = serviceId;
        // Each sub-client created by the base class adds its own segment to this, e.g. the event
        // client ends up under rest/events.
        this.root = client.getRootResource().path("rest");
        // This is the last statement, so the validator receives an instance whose fields are
        // already assigned.
        this.validator = new OAuth2RequestValidator(this);
    }

    public ImmutableAccountsClient(@NotNull String baseUrl) {
        // With no service ID or token holder, checkServiceCredentials reports
        // SERVICE_CREDENTIALS_UNDEFINED once the hub answers.
        this(HubClient.builder().baseUrl(baseUrl).build(), null, null);
    }

    @Override
    @NotNull
    public String getBaseURL() {
        return client.getBaseUrl();
    }

    @Override
    @Nullable
    public String getClientServiceId() {
        return serviceId;
    }

    @Override
    @Nullable
    public TokenHolder getTokenHolder() {
        return authTokenHolder;
    }

    @Override
    @NotNull
    public WebResource getRootResource() {
        return root;
    }

    @Override
    @NotNull
    public OAuth2RequestValidator getOAuthRequestValidator() {
        return validator;
    }

    @Override
    @NotNull
    public HubClient getHubClient() {
        return client;
    }
}
