/*
 * Caches a public key and its version from a loader that subclasses supply. The first read loads
 * it, and forceUpdate reloads it on demand. Reads and reloads synchronize on the instance, so
 * callers always get one matching key and version pair.
 */
package com.intellij.hub.auth.oauth2.provider.source;

import java.security.interfaces.DSAPublicKey;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDSAPublicKeySource implements DSAPublicKeySource {
    public static final String KEY_URL = "/oauth2/key";
    
    private KeyAndVersion cached;
    
    @Override
    @NotNull
    public DSAPublicKey getKey() {
        return getKeyAndVersion().getKey();
    }

    @Override
    public int getVersion() {
        return getKeyAndVersion().getVersion();
    }
    
    @NotNull
    private synchronized KeyAndVersion getKeyAndVersion() {
        // If loadKey throws, the exception propagates and cached keeps its previous value, so the
        // next read tries again.
        if (cached == null) {
            forceUpdate();
        }
        return cached;
    }

    @Override
    public synchronized boolean forceUpdate() {
        KeyAndVersion oldKey = cached;
        KeyAndVersion newKey = loadKey();
        cached = newKey;
        // Reports whether the reload produced a different pair, as judged by KeyAndVersion.equals.
        return !newKey.equals(oldKey);
    }
    
    @NotNull
    protected abstract KeyAndVersion loadKey() throws KeyLoadException;
}
