/*
 * Serves as the starting point for OAuth2 work against one server. It holds a Jersey Client and a
 * base URI, and each flow method passes both to that flow's builder, with the URI turned into its
 * ASCII string form. Callers then finish configuring the returned builder and build the flow
 * themselves. getHubScope and getPublicKey instead send a GET right away through the static
 * helpers in OAuth2Flow.
 */
package jetbrains.jetpass.client.oauth2;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.net.URI;

import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow;
import jetbrains.jetpass.client.oauth2.auth.OAuth2ImplicitFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2ClientFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2ResourceOwnerFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Entry point for client OAuth flows.
 */
public class OAuth2Client {

  private final URI baseUrl;
  private final Client client;

  public OAuth2Client(@NotNull final Client client, @NotNull final URI baseURI) {
    this.client = client;
    this.baseUrl = baseURI;
  }

  @NotNull
  public OAuth2ClientFlow.Builder clientFlow() {
    // Every flow builder gets this same Client instance, so all flows share its configuration and
    // filters.
    return OAuth2ClientFlow.builder(client).baseUrl(baseUrl.toASCIIString());
  }

  @NotNull
  public OAuth2CodeFlow.Builder codeFlow() {
    return OAuth2CodeFlow.builder(client).baseUrl(baseUrl.toASCIIString());
  }

  @NotNull
  public OAuth2ImplicitFlow.Builder implicitFlow() {
    return OAuth2ImplicitFlow.builder(client).baseUrl(baseUrl.toASCIIString());
  }

  @NotNull
  public OAuth2ResourceOwnerFlow.Builder resourceOwnerFlow() {
    return OAuth2ResourceOwnerFlow.builder(client).baseUrl(baseUrl.toASCIIString());
  }

  @NotNull
  public String getHubScope() throws UniformInterfaceException {
    return OAuth2Flow.getHubScope(client, baseUrl.toASCIIString());
  }

  @NotNull
  public String getPublicKey() throws UniformInterfaceException {
    return OAuth2Flow.getPublicKey(client, baseUrl.toASCIIString());
  }

  @NotNull
  public static OAuth2ClientBuilder builder(@NotNull final Client client) {
    return new OAuth2ClientBuilder(client);
  }

  @NotNull
  public static OAuth2ClientBuilder builder() {
    // Creates a Jersey Client with default configuration, which the new OAuth2Client then uses for
    // all of its requests.
    return builder(Client.create());
  }

  public static class OAuth2ClientBuilder {
    private final Client client;
    private URI baseUrl;

    private OAuth2ClientBuilder(@NotNull final Client client) {
      this.client = client;
    }

    public OAuth2ClientBuilder baseUrl(@NotNull final String baseUri) {
      return baseUrl(URI.create(baseUri));
    }

    public OAuth2ClientBuilder baseUrl(@NotNull final URI baseUri) {
      this.baseUrl = baseUri;
      return this;
    }

    @NotNull
    public Client getClient() {
      return client;
    }

    @NotNull
    public OAuth2Client build() {
      // baseUrl is not checked here; if it was never set, the first flow or lookup call fails with
      // a NullPointerException on toASCIIString.
      return new OAuth2Client(client, baseUrl);
    }
  }
}
