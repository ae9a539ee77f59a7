/*
 * Builds a configured entry point to the Hub REST APIs around a single Jersey client.
 * HubClientBuilder creates that client from a ClientConfig after adding a Jackson JSON provider
 * and a JAXB context resolver, and both are driven by the shared STATIC_CONTEXT set of DTO
 * classes. The base URL and timeouts are then set on the builder, and build() refuses to run
 * without a base URL. Each HubClient derives its root resource and URL builder from that URL, and
 * passes the same Jersey client to the accounts and OAuth2 clients it creates. build() clears the
 * base URL afterwards, while every HubClient from one builder keeps sharing that builder's client
 * and timeouts.
 */
package jetbrains.jetpass.client.hub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;

import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import jetbrains.jetpass.auth.module.core.rest.client.json.CoreauthmoduleJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.EmailuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.GuestauthmoduleJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.PlainpasswordJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.ShapasswordJSON;
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbaauthmoduleJSON;
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbadetailsJSON;
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiraauthmoduleJSON;
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiradetailsJSON;
import jetbrains.jetpass.auth.module.jive.rest.client.json.JiveauthmoduleJSON;
import jetbrains.jetpass.auth.module.jive.rest.client.json.JivedetailsJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpenidauthmoduleJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpeniddetailsJSON;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalauthmoduleJSON;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.ImmutableAccountsClient;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.client.oauth2.token.OAuth2ClientFlow;
import jetbrains.jetpass.rest.dto.AccessViewDataContainingGroupSourceJSON;
import jetbrains.jetpass.rest.dto.AccessViewDataOwnRoleSourceJSON;
import jetbrains.jetpass.rest.dto.AccessViewDataParentGroupSourceJSON;
import jetbrains.jetpass.rest.dto.AddGroupOptionJSON;
import jetbrains.jetpass.rest.dto.AddNewGroupOptionJSON;
import jetbrains.jetpass.rest.dto.AggregationChangeJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.GrantRoleOptionJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.LinkChangeJSON;
import jetbrains.jetpass.rest.dto.PrimitiveChangeJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides basic configuration for work with hub APIs.
 * Hub APIs are:
 * <ul>
 *     <li>Accounts API</li>
 *     <li>OAuth2 API</li>
 * </ul>
 */
public class HubClient {

    /**
     * Never null here, because build() throws before constructing a HubClient without a base URL.
     */
    @NotNull
    private final URI baseUrl;
    private final Client client;
    private final WebResource root;
    private final HubURLBuilder urlBuilder;

    /**
     * Takes the builder's state at build time, and derives both the root resource and the URL
     * builder from the same base URI so that requests and composed links agree.
     */
    private HubClient(@NotNull HubClientBuilder builder) {
        this.baseUrl = builder.baseUrl;
        this.client = builder.client;
        this.root = client.resource(baseUrl);
        this.urlBuilder = new HubURLBuilder(baseUrl.toASCIIString());
    }

    /**
     * Hub base URL.
     * @return string representation of {@link #getBaseUri()}.
     */
    @NotNull
    public String getBaseUrl() {
        // toASCIIString percent-encodes any non-ASCII characters, so this string can differ from
        // the URI's toString.
        return baseUrl.toASCIIString();
    }

    /**
     * Hub base URI.
     * @return hub uri.
     */
    @NotNull
    public URI getBaseUri() {
        return baseUrl;
    }

    /**
     * Jersey client configured with JSON types for Hub API purpose.
     * @return jersey client.
     */
    @NotNull
    public Client getJerseyClient() {
        return client;
    }

    /**
     * Jersey resource for the base URI, created once in the constructor and returned unchanged on
     * each call.
     */
    @NotNull
    public WebResource getRootResource() {
        return root;
    }

    /**
     * Helper for composing hub links.
     * @return hub url builder.
     */
    @NotNull
    public HubURLBuilder getURLBuilder() {
        return urlBuilder;
    }

    /**
     * Aka jpap accounts client.
     * @return jpap accounts client.
     */
    @NotNull
    public BaseAccountsClient getAccountsClient() {
        // With no service ID, no OAuth2 flow is built, so the accounts client receives a null
        // flow.
        return getAccountsClient(null, null);
    }

    /**
     * Aka jpap accounts client.
     * @param serviceId client ID (aka service ID)
     * @param serviceSecret client secret (aka service secret)
     * @return jpap accounts client.
     */
    @NotNull
    public BaseAccountsClient getAccountsClient(String serviceId, String serviceSecret, String... scope) {
        // Stays null when serviceId is null or empty, and serviceSecret and scope are then
        // ignored.
        OAuth2ClientFlow flow = null;
        if (serviceId != null && serviceId.length() > 0) {
            final OAuth2Client oauthClient = getOAuthClient();
            // The caller's scopes come first and the Hub scope reported by the OAuth2 client is
            // added after them; scope is an empty array when none are passed.
            flow = oauthClient.clientFlow()
                    .clientId(serviceId)
                    .clientSecret(serviceSecret)
                    .scope(scope)
                    .addScope(oauthClient.getHubScope())
                    .build();
        }
        return new ImmutableAccountsClient(this, serviceId, flow);
    }

    @NotNull
    public OAuth2Client getOAuthClient() {
        // Builds a new OAuth2Client on every call, sharing this Jersey client and base URI.
        return OAuth2Client.builder(client).baseUrl(baseUrl).build();
    }

    /**
     * Creates a new builder for configuring HUB client.
     * @return hub client builder initialized with default (empty) Jersey client configuration.
     */
    public static HubClientBuilder builder() {
        // Starts from an empty DefaultClientConfig, to which the builder constructor adds its two
        // provider classes.
        return builder(new DefaultClientConfig());
    }

    /**
     * Creates a new builder for configuring HUB client.
     * @param config jersey client configuration
     * @return hub client builder
     */
    public static HubClientBuilder builder(ClientConfig config) {
        return new HubClientBuilder(config);
    }

    /**
     * The Jersey client is created once in the constructor and is not replaced by build(), so
     * every HubClient built from one builder shares it, together with any timeouts set on it.
     */
    public static class HubClientBuilder {

        private final Client client;

        private URI baseUrl;

        /**
         * DTO classes used in two places: they are registered as subtypes with the Jackson mapper,
         * and they form the base of every JAXB context the resolver builds. A DTO added here
         * becomes known to both.
         */
        private static final Set<Class> STATIC_CONTEXT = new HashSet<Class>(16);

        static {
            STATIC_CONTEXT.add(EmailJSON.class);
            STATIC_CONTEXT.add(JabberJSON.class);
            STATIC_CONTEXT.add(ExternalauthmoduleJSON.class);
            STATIC_CONTEXT.add(ExternalpasswordauthmoduleJSON.class);

            STATIC_CONTEXT.add(CoreuserdetailsJSON.class);
            STATIC_CONTEXT.add(LoginuserdetailsJSON.class);
            STATIC_CONTEXT.add(EmailuserdetailsJSON.class);

            STATIC_CONTEXT.add(PlainpasswordJSON.class);
            STATIC_CONTEXT.add(ShapasswordJSON.class);
            STATIC_CONTEXT.add(CoreauthmoduleJSON.class);
            STATIC_CONTEXT.add(GuestauthmoduleJSON.class);

            STATIC_CONTEXT.add(LdapdetailsJSON.class);
            STATIC_CONTEXT.add(LdapauthmoduleJSON.class);

            STATIC_CONTEXT.add(JiradetailsJSON.class);
            STATIC_CONTEXT.add(JiraauthmoduleJSON.class);

            STATIC_CONTEXT.add(JivedetailsJSON.class);
            STATIC_CONTEXT.add(JiveauthmoduleJSON.class);

            STATIC_CONTEXT.add(JbadetailsJSON.class);
            STATIC_CONTEXT.add(JbaauthmoduleJSON.class);

            STATIC_CONTEXT.add(OpeniddetailsJSON.class);
            STATIC_CONTEXT.add(OpenidauthmoduleJSON.class);

            STATIC_CONTEXT.add(AggregationChangeJSON.class);
            STATIC_CONTEXT.add(LinkChangeJSON.class);
            STATIC_CONTEXT.add(PrimitiveChangeJSON.class);

            STATIC_CONTEXT.add(AddGroupOptionJSON.class);
            STATIC_CONTEXT.add(AddNewGroupOptionJSON.class);
            STATIC_CONTEXT.add(GrantRoleOptionJSON.class);

            STATIC_CONTEXT.add(AccessViewDataContainingGroupSourceJSON.class);
            STATIC_CONTEXT.add(AccessViewDataOwnRoleSourceJSON.class);
            STATIC_CONTEXT.add(AccessViewDataParentGroupSourceJSON.class);
        }

        private HubClientBuilder(ClientConfig config) {
            // Starts with no base URL, so build() fails until one of the baseUrl methods is
            // called.
            reset();

            // The provider classes must be in the config before Client.create so that the created
            // client picks them up.
            Set<Class<?>> classes = config.getClasses();
            classes.add(JacksonProvider.class);
            classes.add(JAXBContextResolver.class);

            client = Client.create(config);
        }

        /**
         * A null or empty string is ignored and leaves any earlier value in place; otherwise
         * URI.create throws IllegalArgumentException on a malformed string.
         */
        public HubClientBuilder baseUrl(@Nullable String baseUrl) {
            if (baseUrl != null && baseUrl.length() > 0) {
                this.baseUrl = URI.create(baseUrl);
            }
            return this;
        }

        public HubClientBuilder baseUrl(@NotNull URL baseUrl) {
            return baseUrl(baseUrl.toString());
        }

        /**
         * Unlike the string form, this performs no check, and a null URI makes build() throw.
         */
        public HubClientBuilder baseUrl(@NotNull URI baseUri) {
            this.baseUrl = baseUri;
            return this;
        }

        /**
         * @param timeout Connection timeout in milliseconds.
         * @return hub configuration builder.
         */
        public HubClientBuilder connectTimeout(Integer timeout) {
            // Changes the shared Jersey client directly, so it also affects HubClients already
            // built by this builder.
            client.setConnectTimeout(timeout);
            return this;
        }

        /**
         * @param timeout Read timeout in milliseconds.
         * @return hub configuration builder.
         */
        public HubClientBuilder readTimeout(Integer timeout) {
            client.setReadTimeout(timeout);
            return this;
        }

        /**
         * Returns the same client that built HubClients will use, so further Jersey settings made
         * on it reach them too.
         */
        public Client getClient() {
            return client;
        }

        private void reset() {
            baseUrl = null;
        }

        /**
         * Throws IllegalStateException when no base URL has been set since the last build.
         */
        public HubClient build() {
            if (baseUrl == null) {
                throw new IllegalStateException("BaseUrl is empty");
            }
            HubClient client = new HubClient(this);
            // Clears the base URL, so a builder reused for another HubClient must be given its URL
            // again.
            reset();
            return client;
        }

        /**
         * For each requested class, builds a JAXB context using JSON natural notation that holds
         * all STATIC_CONTEXT classes plus that class.
         */
        public static class JAXBContextResolver implements ContextResolver<JAXBContext> {

            @Override
            public JAXBContext getContext(Class<?> clazz) {
                // The thread's context class loader is swapped for the one that loaded this
                // resolver while the context is created, and restored in finally even when
                // creation fails.
                ClassLoader original = Thread.currentThread().getContextClassLoader();
                try {
                    Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

                    int staticSize = STATIC_CONTEXT.size();
                    // There is one extra slot for the requested class. toArray fills the first
                    // staticSize slots in this same array because it is large enough. With 30
                    // listed classes the array holds 31.
                    Class[] context = new Class[staticSize + 1];
                    context = STATIC_CONTEXT.toArray(context);

                    // The requested class fills the extra last slot, after all the listed DTO
                    // classes.
                    context[staticSize] = clazz;

                    return new JSONJAXBContext(JSONConfiguration.natural().build(), context);
                } catch (JAXBException e) {
                    // On failure the stack trace is printed and null is returned, so no context is
                    // supplied for that class.
                    e.printStackTrace();
                    return null;
                } finally {
                    Thread.currentThread().setContextClassLoader(original);
                }
            }

        }

        /**
         * Registered with Jersey through the class set that the builder constructor adds it to.
         */
        @Provider
        public static class JacksonProvider extends JacksonJsonProvider {

            public JacksonProvider() {
                // configure ObjectMapper for custom deserialization needs:
                ObjectMapper mapper = new ObjectMapper();
                // Response properties that have no matching field are skipped instead of making
                // deserialization fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                // JAXB annotations are consulted first and Jackson annotations only as a fallback,
                // so where a DTO carries both, the JAXB one decides.
                AnnotationIntrospectorPair pair = new AnnotationIntrospectorPair(
                        new JaxbAnnotationIntrospector(), new JacksonAnnotationIntrospector());
                mapper.setAnnotationIntrospector(pair);

                // Registers every STATIC_CONTEXT class as a subtype, so that values of a
                // polymorphic base type can be resolved to these DTO classes.
                mapper.registerSubtypes(STATIC_CONTEXT.toArray(new Class[STATIC_CONTEXT.size()]));
                setMapper(mapper);
            }

        }
    }
}
