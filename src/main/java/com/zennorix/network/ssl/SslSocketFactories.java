/*
 * Builds the TLS pair an OkHttp client needs: a socket factory and the X509TrustManager behind it.
 * Trust comes either from the system CAs or from a keystore filled with the given certificates. A
 * PKCS12 client keystore, when given, supplies the key managers. Both go into one TLS SSLContext.
 * The method never closes the streams it reads, so the caller owns them.
 */
package com.zennorix.network.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS socket factories for OkHttp clients (OkHttpClient.Builder.sslSocketFactory). */
public class SslSocketFactories {

    /**
     * The factory and trust manager are returned together because OkHttp's two-argument
     * sslSocketFactory call takes both, and they must come from the same SSLContext setup.
     */
    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * A factory that trusts the given X.509 certificates, or the system's trusted CAs when none
     * are given, and presents the client key of keyStore (PKCS12, opened with password) when one
     * is given.
     */
    public static SslConfig getSslSocketFactory(InputStream[] certificates, InputStream keyStore, String password) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (certificates == null || certificates.length == 0) {
                // A null KeyStore makes the factory use the platform's default trusted CAs.
                tmf.init((KeyStore) null);
            } else {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore; without this load,
                // setCertificateEntry fails on an uninitialized store.
                trusted.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each stream yields one certificate under its own alias, "ca0", "ca1" and so
                    // on, so no entry replaces another.
                    trusted.setCertificateEntry("ca" + i, factory.generateCertificate(certificates[i]));
                }
                tmf.init(trusted);
            }
            KeyManager[] keyManagers = null;
            if (keyStore != null) {
                // A null password becomes an empty one. The same secret both opens the PKCS12 file
                // and unlocks its keys, so the key password must equal the store password.
                char[] secret = password == null ? new char[0] : password.toCharArray();
                KeyStore client = KeyStore.getInstance("PKCS12");
                client.load(keyStore, secret);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(client, secret);
                // With no client keystore, keyManagers stays null and SSLContext.init falls back
                // to its default key managers.
                keyManagers = kmf.getKeyManagers();
            }
            SslConfig config = new SslConfig();
            // Only the first X509TrustManager is kept; it is both returned and the sole trust
            // manager given to the context.
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    config.trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new TrustManager[]{config.trustManager}, null);
            config.sslSocketFactory = context.getSocketFactory();
            return config;
        } catch (GeneralSecurityException | IOException e) {
            // Any checked crypto or I/O failure, such as a bad certificate stream or a wrong
            // password, surfaces as an unchecked IllegalStateException with the cause attached.
            throw new IllegalStateException("TLS setup failed", e);
        }
    }
}
