/*
 * Turns an Authorization header value into a verified access token and its user id. The token is
 * checked against the client's service id, using keys from a DSAPublicKeySource built over the
 * same hub client. A missing header resolves to null, or in getUserIdOrGuestId to the guest
 * account's id, which is fetched once and then reused.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.oauth2.provider.AccessTokenVerifier;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import jetbrains.jetpass.client.accounts.BaseAccountsClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OAuth2RequestValidator {

  private final BaseAccountsClient client;
  private volatile String guestId = null;
  private final DSAPublicKeySource keySource;

  public OAuth2RequestValidator(@NotNull final BaseAccountsClient client) {
    this.keySource = new DSAPublicKeySource(client.getHubClient());
    this.client = client;
  }

  @Nullable
  public String getUserId(final String header) throws InvalidTokenException {
    if (header == null || header.length() == 0) return null;

    return getAccessToken(header).getUser();
  }

  @NotNull
  public String getUserIdOrGuestId(final String header) throws InvalidTokenException {
    if (header == null || header.length() == 0) return getGuestId();

    return getAccessToken(header).getUser();
  }

  @NotNull
  public AccessToken getAccessToken(@NotNull final String header) throws InvalidTokenException {
    return verify(AccessToken.decodeHeader(header));
  }

  @NotNull
  public AccessToken verify(@NotNull final AccessToken token) throws InvalidTokenException {
    // The service id is read again on every call, and a new AccessTokenVerifier is made each time;
    // an empty id fails before any token is checked.
    final String clientServiceId = client.getClientServiceId();
    if (clientServiceId == null || clientServiceId.length() == 0) {
      throw new IllegalStateException("Unable to verify empty serviceId");
    }
    final AccessTokenVerifier verifier = new AccessTokenVerifier(clientServiceId, keySource);
    verifier.verify(token);
    return token;
  }

  public String getGuestId() {
    if (guestId == null) {
      // Double-checked locking on the volatile guestId. The lock is the class object, so it is
      // shared by every validator, while each instance still keeps its own cached id.
      synchronized (OAuth2RequestValidator.class) {
        if (guestId == null) {
          guestId = client.getGuest(null).getId();
        }
      }
    }
    return guestId;
  }
}
