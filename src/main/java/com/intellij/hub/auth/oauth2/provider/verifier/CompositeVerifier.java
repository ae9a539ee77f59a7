/*
 * Runs a list of token verifiers in list order. The first one to throw ends the check, and a token
 * passes only if none throws.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeVerifier implements TokenVerifier {
    @NotNull private final List<TokenVerifier> verifiers;

    public CompositeVerifier(@NotNull List<TokenVerifier> verifiers) {
        // The list is stored as given. With an empty list, every token passes.
        this.verifiers = verifiers;
    }

    @Override
    public void verify(@NotNull AccessToken token) throws InvalidTokenException {
        for (TokenVerifier verifier : verifiers) {
            verifier.verify(token);
        }
    }
}
