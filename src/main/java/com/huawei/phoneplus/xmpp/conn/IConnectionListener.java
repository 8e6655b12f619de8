/*
 * Of the five callbacks, only onConnectionClosedOnError carries the exception, only
 * onReconnectionFailed a reason code and text, and only onReconnectingIn a count of seconds.
 */
package com.huawei.phoneplus.xmpp.conn;

/**
 * Connection events of IConnectionApi. Failure reasons use the login codes: 1 connection failed,
 * 2 invalid token, 3 timeout, 4 authentication failed, 99 other.
 */
public interface IConnectionListener
{
    void onConnectionClosed();

    void onConnectionClosedOnError(Exception e);

    void onReconnectingIn(int seconds);

    void onReconnectionSuccessful();

    void onReconnectionFailed(int reason, String info);
}
