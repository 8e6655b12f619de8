/*
 * Builds an HttpClient SSL socket factory whose sockets come from its own TLS SSLContext, which is
 * initialised with a CertTrustManager built from the Android context. The keystore passed in goes
 * to the superclass constructor. The two createSocket overrides hand every socket request to
 * sslContext's factory instead of the superclass's.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 支持SSL加密传输协议
 * 
 */
class TlsSocketFactory extends SSLSocketFactory {

    /** 用于SSL上下文沟通数据 */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    /**
     * Kept so the trust manager can be built from it during construction.
     */
    Context context;
    
    public TlsSocketFactory(KeyStore keyStore, Context context)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        // The SSLContext field initialiser runs before this body and can throw
        // NoSuchAlgorithmException, which is why the constructor declares it.
        super(keyStore);
		this.context = context;
        LogUtil.info("MySSLSocketFactory", "MySSLSocketFactory->context=="+context);

		/**
		 * TLS，Transport Layer Security，传输层安全协议 any,用来表明此上下文能够接收任意加密协议的连接,“TLS”表示它只能接受TLS或SSLv3
		 * 连接,“SSL”表示它只能接受SSL或SSLv2连接
		 */

		CertTrustManager tm = null;
		// If CertTrustManager construction throws, the error is only logged, tm stays null, and
		// that value is still placed in the array passed to init.
		try {
			// 信任管理器用于判断服务端的证书是否可以信任。
			tm = new CertTrustManager(this.context);
		} catch (Exception e) {
			LogUtil.error("MySSLSocketFactory", "Initialize PushX509TrustManager failed.",e);
		}

		// KeyManager类主要保存自己的密钥材料，而且在握手过程中要选择使用哪一个密钥对。TrustManager保存其他各方的安全证书。
		// 当私钥和对应的安全证书不在同一个主机时，KeyStore显然无法完成安全验证，此时就需要使用TrustManager了。
		// TrustManager就是用来管理那些安全证书。
		sslContext.init(null, new TrustManager[]{ tm }, new SecureRandom());
    }
 
    /**
	 * 返回一个未连接的SSLSocket供应用程序后期连接
	 */
    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the TLS context set up in the constructor; the caller
        // connects it later.
        return sslContext.getSocketFactory().createSocket();
    }
 
    /**
     * 在已有的Socket之上创建一个SSLSocket
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes the one underneath.
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }
 
}
