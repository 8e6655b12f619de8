/*
 * ConnectionApiFactory hands out XMPPConnectionApi as the implementation of this interface.
 */
package com.huawei.phoneplus.xmpp.conn;

import android.content.Context;

import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import org.jivesoftware.smack.Connection;

/**
 * The app's XMPP connection: login, logout, state, reconnection and push registration.
 */
public interface IConnectionApi
{
    void init(Context context);

    /**
     * Returns an int code; IConnectionListener lists the failure values it shares with login.
     */
    int login(LoginParam param);

    void logout();

    void reconnect();

    void pauseReconnect();

    boolean isAuthenticated();

    /**
     * Unlike isAuthenticated and isConnected, this check may throw CommunicationException.
     */
    boolean isResumed() throws CommunicationException;

    String getUser();

    boolean isConnected();

    void addConnectionListener(IConnectionListener listener);

    void removeConnectionListener(IConnectionListener listener);

    /**
     * Exposes the underlying Smack Connection, so callers can work on it outside this interface.
     */
    Connection getConnection();

    void enablePush(String appId, String token) throws CommunicationException;

    void disablePush(String token) throws CommunicationException;
}
