/*
 * Assembles a connection manager for the Apache HTTP client from a scheme registry and connection
 * parameters. ThreadSafeClientConnManager lets several request threads use the one manager at the
 * same time, and its scheme entries choose the socket factory by URL scheme.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the connection manager of the account requests: plain http on 80 and TLS on 443 through
 * TlsSocketFactory, at most 8 connections per route.
 */
class HttpLogger {
    private HttpLogger() {
    }

    static ClientConnectionManager createConnectionManager(Context context) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and password creates an empty keystore, which is then handed
        // to TlsSocketFactory.
        keyStore.load(null, null);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TlsSocketFactory(keyStore, context), 443));
        HttpParams params = new BasicHttpParams();
        // The per-route limit comes from MaxConnPerRouteImpl rather than a fixed number here.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRouteImpl());
        return new ThreadSafeClientConnManager(params, registry);
    }
}
