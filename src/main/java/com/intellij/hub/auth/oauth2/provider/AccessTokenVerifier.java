/*
 * Builds the standard access-token check as a fixed chain: the token's scope must contain the
 * given target, the token must not be expired, and its SHA1withDSA signature must verify against
 * the key from the supplied source.
 */
package com.intellij.hub.auth.oauth2.provider;

import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.verifier.CompositeVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.ExpirationVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.SHA1withDSAVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.ScopeVerifier;
import com.intellij.hub.auth.oauth2.provider.verifier.TokenVerifier;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AccessTokenVerifier extends CompositeVerifier {

    public AccessTokenVerifier(@NotNull String target, @NotNull DSAPublicKeySource publicKeySource) {
        // CompositeVerifier stops at the first failure, so the cheap scope and expiry checks run
        // before signature work, which may reload the key.
        super(Arrays.<TokenVerifier>asList(
                new ScopeVerifier(target),
                new ExpirationVerifier(),
                new SHA1withDSAVerifier(publicKeySource)
        ));
    }
}
