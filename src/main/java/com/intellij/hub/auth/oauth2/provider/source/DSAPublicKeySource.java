/*
 * Contract for supplying the DSA key that verifies token signatures, along with its version and a
 * forced reload that reports a change.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.security.interfaces.DSAPublicKey;

import org.jetbrains.annotations.NotNull;

public interface DSAPublicKeySource {
    public static final String DSA_KEY_ALGORITHM = "DSA";
    
    @NotNull
    public DSAPublicKey getKey();
    public int getVersion();
    public boolean forceUpdate();
}
