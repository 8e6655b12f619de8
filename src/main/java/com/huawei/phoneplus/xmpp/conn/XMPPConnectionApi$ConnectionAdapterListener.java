package com.huawei.phoneplus.xmpp.conn;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.XMPPError$Condition;
import org.jivesoftware.smack.util.LogUtils;

/**
 * Forwards connection events to the api's listeners. The listeners lock is held during each
 * dispatch, so adding or removing a listener waits for it.
 */
class XMPPConnectionApi$ConnectionAdapterListener implements ConnectionListener
{
    final XMPPConnectionApi api;

    XMPPConnectionApi$ConnectionAdapterListener(XMPPConnectionApi api)
    {
        this.api = api;
    }

    public void reconnectingIn(int seconds)
    {
        synchronized (api.listeners)
        {
            LogUtils.b("XMPPConnectionApi", "reconnectingIn");
            for (int i = 0; i < api.listeners.size(); i++)
            {
                IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                listener.onReconnectingIn(seconds);
            }
        }
    }

    public void reconnectionSuccessful()
    {
        // The heartbeat is restarted before listeners are told.
        api.startHeartbeat(api.mContext);
        synchronized (api.listeners)
        {
            LogUtils.b("XMPPConnectionApi", "reconnectionSuccessful");
            for (int i = 0; i < api.listeners.size(); i++)
            {
                IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                listener.onReconnectionSuccessful();
            }
        }
    }

    public void reconnectionFailed(Exception e)
    {
        synchronized (api.listeners)
        {
            LogUtils.b("XMPPConnectionApi", "reconnectionFailed");
            for (int i = 0; i < api.listeners.size(); i++)
            {
                IConnectionListener listener = (IConnectionListener) api.listeners.get(i);

                // The default for non-XMPP exceptions, a missing error or an unmatched condition.
                // The codes match those from doLogin.
                int errorReason = 99;
                String errorInfo = "Login failed as unknown reason";
                if (e instanceof XMPPException)
                {
                    XMPPException xmppException = (XMPPException) e;
                    XMPPError err = xmppException.getXMPPError();

                    if (null != err)
                    {
                        String condition = err.a();
                        if (XMPPError$Condition.q.toString().equals(err.a())
                                || XMPPError$Condition.s.toString().equals(err.a()))
                        {
                            errorReason = 1;
                            errorInfo = "Connection failed";
                        }
                        else if (XMPPError$Condition.y.toString().equals(condition))
                        {
                            errorReason = 3;
                            errorInfo = "Request timeouted";
                        }
                        else if (XMPPError$Condition.l.toString().equals(condition))
                        {
                            errorReason = 2;
                            errorInfo = "Invalid token";
                        }
                        else if (XMPPError$Condition.k.toString().equals(condition))
                        {
                            errorReason = 4;
                            errorInfo = "Authentication failed";
                        }
                    }
                }

                listener.onReconnectionFailed(errorReason, errorInfo);
            }
        }
    }

    public void connectionWillClose()
    {
    }

    public void connectionClosed()
    {
        api.unregisterConnectivityReceiver();
        api.stopHeartbeat();
        // Removes itself, so it gets no more events until the next doLogin adds it again.
        api.connection.b(api.connectionAdapterListener);
        synchronized (api.listeners)
        {
            LogUtils.b("XMPPConnectionApi", "connectionClosed");
            for (int i = 0; i < api.listeners.size(); i++)
            {
                IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                listener.onConnectionClosed();
            }
        }
    }

    public void connectionClosedOnError(Exception e)
    {
        if (e instanceof ConnectivityChangeException)
        {
            ConnectivityChangeException ce = (ConnectivityChangeException) e;
            // A change while not connected is not reported and leaves the heartbeat untouched.
            if (ce.isConnectedBeforeConnectivityChange())
            {
                api.stopHeartbeat();
            }
            else
            {
                return;
            }
        }
        else
        {
            api.stopHeartbeat();
        }

        synchronized (api.listeners)
        {
            LogUtils.b("XMPPConnectionApi", "connectionClosedOnError");
            for (int i = 0; i < api.listeners.size(); i++)
            {
                IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                listener.onConnectionClosedOnError(e);
            }
        }
    }
}
