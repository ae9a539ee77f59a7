/*
 * Checks a token's signature with SHA1withDSA from the SUN provider against the key source's
 * current key. Before checking, it asks the source to reload when the token names a newer key
 * version.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenSignatureException;
import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.security.Signature;

import org.jetbrains.annotations.NotNull;

public class SHA1withDSAVerifier implements TokenVerifier {

    public static final String PROVIDER = "SUN";
    public static final String SIGNATURE_ALGORITHM = "SHA1withDSA";

    private final DSAPublicKeySource publicKeySource;
    
    public SHA1withDSAVerifier(@NotNull DSAPublicKeySource publicKey) {
        publicKeySource = publicKey;
    }

    @Override
    public void verify(@NotNull AccessToken token) throws InvalidTokenSignatureException {
        // Only a higher token version triggers a reload. The result of forceUpdate is ignored, and
        // a token with an older version is still checked against the current key.
        if (token.getKeyVersion() > publicKeySource.getVersion()) {
            // maybe new key appeared
            publicKeySource.forceUpdate();
        }
        
        // Any exception in this block, including a missing algorithm or provider, a key load
        // failure, a bad key or the exception for a failed match, is rethrown wrapped in
        // InvalidTokenSignatureException.
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER);
            sig.initVerify(publicKeySource.getKey());
            // The signature covers the UTF-8 bytes of AccessTokenData.encode(), so any change to
            // that encoding invalidates tokens that were already issued.
            sig.update(token.getData().getBytes());
            if (!sig.verify(token.getSignature())) {
                throw new InvalidTokenSignatureException();
            }
        } catch (Exception e) {
            throw new InvalidTokenSignatureException(e);
        }
    }
}
