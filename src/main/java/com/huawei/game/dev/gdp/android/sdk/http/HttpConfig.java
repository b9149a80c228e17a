/*
 * Supplies the TLS pieces used by the HTTP client, all taken from the platform defaults, with no
 * certificates or key stores of its own added here.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStoreException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the HTTP client: the platform's own verifier, socket factory and trust store.
 */
public class HttpConfig {
    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509 trust manager found is returned; the factory may also list managers
            // of other kinds.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Setup failures are rethrown unchecked, so callers need not declare them.
            throw new IllegalStateException("no trust manager", e);
        }
        // Reached only when the factory offers no X509 trust manager.
        throw new IllegalStateException("no X509 trust manager");
    }
}
