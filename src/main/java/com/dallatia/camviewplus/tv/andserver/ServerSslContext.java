package com.dallatia.camviewplus.tv.andserver;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The import server's TLS context, from the PKCS12 keystore in the app's assets. The keystore is
 * both the key and the trust store, so the server accepts only a client holding its certificate.
 */
public final class ServerSslContext {
    private static final char[] PASSWORD = "camviewplus".toCharArray();

    public static SSLContext create(Context context) {
        try (InputStream in = context.getAssets().open("andserver.p12")) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            throw new IllegalStateException("andserver.p12", e);
        }
    }
}
