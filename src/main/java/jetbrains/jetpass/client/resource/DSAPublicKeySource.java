/*
 * Supplies the public key for BaseDSAPublicKeySource. It fetches the key through the hub client's
 * OAuth client and parses it with KeyAndVersion.parse.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion;
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException;
import com.intellij.hub.auth.oauth2.provider.source.UnexpectedKeyResponseCodeException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;

import jetbrains.jetpass.client.hub.HubClient;

import org.jetbrains.annotations.NotNull;

public class DSAPublicKeySource extends BaseDSAPublicKeySource {
  private final HubClient client;

  public DSAPublicKeySource(final HubClient client) {
    this.client = client;
  }

  @NotNull
  protected KeyAndVersion loadKey() throws KeyLoadException {
    final String key;
    try {
      key = client.getOAuthClient().getPublicKey();
      // A null or empty body raises IllegalStateException, which the catch below does not handle,
      // so it reaches the caller as it is.
      if (key == null || key.length() == 0) {
        throw new IllegalStateException("Hub returned empty response instead of public auth key");
      }
    }
    catch (UniformInterfaceException ex) {
      // A status other than 200 becomes UnexpectedKeyResponseCodeException carrying that status. A
      // failure that still came with a 200 response is wrapped in KeyLoadException.
      final int status = ex.getResponse().getStatus();
      if (status != ClientResponse.Status.OK.getStatusCode()) {
        throw new UnexpectedKeyResponseCodeException(status);
      }
      else {
        throw new KeyLoadException(ex);
      }
    }
    return KeyAndVersion.parse(key);
  }
}
