/*
 * Wraps the platform's default X509 trust manager and forwards every check to it, so client and
 * server chains are judged exactly as the system judges them. The constructor finds the delegate
 * once and all three methods rely on it being set.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust of the account server's certificate: the system's trusted roots decide, nothing is
 * accepted without a valid chain.
 */
class CertTrustManager implements X509TrustManager {
    private X509TrustManager systemTrust;

    CertTrustManager(Context context) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                systemTrust = (X509TrustManager) tm;
                break;
            }
        }
        // Throwing here means no instance can exist with a null delegate, so the check methods
        // never call through null.
        if (systemTrust == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrust.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrust.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrust.getAcceptedIssuers();
    }
}
