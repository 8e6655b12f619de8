/*
 * Exposes one XMPP connection to the app: init creates it, login configures and authenticates it
 * and returns an int status, and logout closes it. A successful login wires in the shared
 * ReconnectionManager, a connectivity-change receiver and a ping heartbeat.
 * ConnectionAdapterListener is registered on the connection during login and relays its events to
 * the IConnectionListener list, restarting the heartbeat after a reconnection and stopping it on
 * close. XMPPheartbeatResolver is driven by HeartbeatScheduler and sends pings, reporting a
 * connection error when no reply comes back. The connection, the listener list and the heartbeat
 * objects are shared between these nested classes and the outer API.
 */
package com.huawei.phoneplus.xmpp.conn;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ConnectivityChangeReceiver;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.ServiceTokenConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.XMPPError.Condition;
import org.jivesoftware.smack.packet.XmppPing;
import org.jivesoftware.smack.util.DataStatisticsUtil;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.packet.DeviceToken;

public class XMPPConnectionApi implements IConnectionApi
{
    private static final String TAG = "XMPPConnectionApi";
    
    /**
     * Created lazily by startHeartbeat and reused on later logins and reconnections, together with
     * the resolver below.
     */
    HeartbeatScheduler heartbeatScheduler;
    HeartbeatScheduler.HeartbeatResolver heartbeatResolver;

    Context mContext;

    private ConnectivityChangeReceiver connectivityChanageReceiver;

    final ConnectionAdapterListener connectionAdapterListener = new ConnectionAdapterListener(this);

    ServiceTokenConnection connection;
    private boolean loggingIn = false;

    /**
     * Guarded by its own monitor; add, remove and every relay loop in ConnectionAdapterListener
     * synchronize on it.
     */
    final List< IConnectionListener> listeners = new ArrayList< IConnectionListener>();

    @Override
    public synchronized void init(Context context)
    {
        this.mContext = context;
        // Repeated init calls keep the existing connection and only replace the context.
        if (connection == null)
        {
            connection = new ServiceTokenConnection();
        }
    }

    @Override
    public synchronized int login(LoginParam param)
    {
        // test the connection performance
        DataStatisticsUtil dataUtil = new DataStatisticsUtil();
        dataUtil.setProcessBeginTime("login_xmpp");
        int ret;

        if (loggingIn)
        {
            LogUtils.i(TAG, "already in login.");
            ret = 5;
        }
        else if (connection == null)
        {
            ret = 99;
        }
        else if (connection.isAuthenticated())
        {
            LogUtils.i(TAG, "already authentificated.");
            ret = 6;
        }
        else
        {
            // get the reconnection manager
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstance();
            if (null != reconnectionManager)
            {
                reconnectionManager.setContext(mContext);
                if (reconnectionManager.isInReconnecting())
                {
                    LogUtils.i(TAG, "in auto reconnecting.");
                    // This early return skips the statistics and the loggingIn reset; loggingIn
                    // was not yet set, so nothing is left half-changed.
                    return 7;
                }
                // Sets the pause flag, which holds the reconnection loop in its delay phase while
                // this login runs.
                reconnectionManager.pause();
            }

            // static auto reconnection attribute
            ReconnectionManager.setReconnectionAllowed(param.isReconnectionAllowed());
            LogUtils.i(TAG, "login begin");

            loggingIn = true;
            LoginConfiguration configuration = connection.getConfiguration();
            configuration.setAddress(param.getXmppHost(), param.getXmppPort());
            configuration.setServiceName(param.getServiceName());
            configuration.setReconnectionAllowed(param.isReconnectionAllowed());
            configuration.setSASLAuthenticationEnabled(true);
            configuration.setSendPresence(true);
            configuration.setKeepAliveEnabled(param.isKeepAliveEnabled());
            configuration.setSecurityMode(param.isSecurityModeEnabled() ? SecurityMode.enabled : SecurityMode.disabled);
            configuration.setCompressionEnabled(param.isCompressionEnabled());
            configuration.setRosterVcardVer(param.getRosterVcardVer());
            configuration.setAppId(param.getAppId());
            configuration.setFeatures(param.getFeature());
            configuration.setTokentag(param.getTokentag());
            configuration.setNeedMCode(param.getNeedMCode());
            configuration.setVersion(param.getVersion());

            configuration.setDebuggerEnabled(false);

            ret = doLogin(param.getToken(), param.getResource());

            if (ret == 0)
            {
                if (null != reconnectionManager)
                {
                    // The manager gets the connection and listens to it only after a successful
                    // authentication, so its loop cannot relogin a connection that never logged
                    // in.
                    reconnectionManager.prepare(connection);
                    connection.addConnectionListener(reconnectionManager);
                }

                // registerConnectivityChanageReceiver auto
                registerConnectivityReceiver(connection);

                // start heart process.
                startHeartbeat(mContext);
            }
            else if(ret == 2)
            {
                if (null != reconnectionManager)
                {
                    reconnectionManager.pause();
                    reconnectionManager.resetAttempts();
                }
            }
            else
            {
                if (null != reconnectionManager)
                {
                    // resume calls reconnect(true), keeping the current attempt count and waking
                    // the loop thread.
                    reconnectionManager.resume();
                }
            }

            loggingIn = false;

            // test the connection performance
            dataUtil.setProcessEndTime("login_xmpp", Integer.toString(ret));
            dataUtil.printDataStatistics();
            dataUtil.clearDataStatistics();
            LogUtils.i(TAG, "login end, ret=" + ret);
        }

        return ret;
    }

    /**
     * Connects first, then logs in with an empty user name, the token as password and sessionid as
     * the resource. A connect failure returns 1; a login error is mapped by its XMPP condition,
     * with 99 for anything unmatched.
     */
    private int doLogin(String token, String sessionid)
    {
        int ret = 1;
        
        // Connect to server
        try
        {
            connection.connect();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "Exception when connect to XMPP server", e);
            return ret;
        }
        
        // Authentificate
        try
        {
            // Added before login so events raised during authentication already reach the app
            // listeners; connectionClosed removes it again.
            connection.addConnectionListener(connectionAdapterListener);
            connection.login("", token, sessionid);
            ret = 0;
        }
        catch (XMPPException xmppE)
        {
            LogUtils.e(TAG, "XMPPException throwed when login", xmppE);

            XMPPError err = xmppE.getXMPPError();
            ret = 99;
            if (null != err)
            {
                // Both server-side conditions map to code 1, the same code as a failed connect.
                if (Condition.remote_server_not_found.toString().equals(err.getCondition())
                        || Condition.resource_constraint.toString().equals(err.getCondition()))
                {
                    ret = 1;
                }
                else if (Condition.request_timeout.toString().equals(err.getCondition()))
                {
                    ret = 3;
                }
                else if (Condition.payment_required.toString().equals(err.getCondition()))
                {
                    ret = 2;
                }
                else if (Condition.not_authorized.toString().equals(err.getCondition()))
                {
                    ret = 4;
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "Other exception throwed when login", e);
            ret = 99;
        }

        return ret;
    }

    /**
     * Does nothing unless keep-alive is enabled in the configuration and the scheduler reports a
     * positive interval; the resolver and scheduler are created once and restarted on each call.
     */
    final void startHeartbeat(Context context)
    {
        if (!connection.getConfiguration().isKeepAliveEnabled())
        {
            return;
        }

        long heartbeatInterval = HeartbeatScheduler.getHeartbeatInterval();
        if (heartbeatInterval > 0)
        {
            if (heartbeatResolver == null)
            {
                heartbeatResolver = new XMPPheartbeatResolver(this);
            }

            if (heartbeatScheduler == null)
            {
                heartbeatScheduler = new HeartbeatScheduler(context);
            }
            heartbeatScheduler.startHeartbeat(heartbeatResolver, heartbeatInterval);
        }
    }

    final void stopHeartbeat()
    {
        if (heartbeatScheduler != null)
        {
            // Stop the heartbeat on a separate thread.
            new Thread(new Runnable()
            {
                public void run()
                {
                    heartbeatScheduler.stopHeartbeat(heartbeatResolver);
                }
            }).start();
        }
    }

    @Override
    public void logout()
    {
        // The receiver is removed before disconnecting; unregisterConnectivityReceiver clears its
        // field, so a second logout skips it.
        unregisterConnectivityReceiver();

        if (connection != null)
        {
            connection.disconnect();
        }
    }

    @Override
    public void reconnect()
    {
        if (connection != null)
        {
            LoginConfiguration config = connection.getConfiguration();
            // The manager is asked to reconnect only when the current configuration allows
            // reconnection; reconnect then resets the attempt count.
            if (null != config && config.isReconnectionAllowed())
            {
                ReconnectionManager reconnectionManager = ReconnectionManager.getInstance();
                reconnectionManager.reconnect();
            }
        }
    }

    @Override
    public void pauseReconnect()
    {
        if (connection != null)
        {
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstance();
            if (reconnectionManager != null)
            {
                reconnectionManager.pause();
            }
        }
    }

    @Override
    public boolean isAuthenticated()
    {
        boolean ret = connection == null ? false : connection.isAuthenticated();
        LogUtils.i(TAG, "Currently is authentificated:" + ret);
        return ret;
    }

    @Override
    public boolean isResumed() throws CommunicationException
    {
        if(!isAuthenticated())
        {
            // Code 1 is also used by sendDeviceToken when the connection is not usable.
            throw new CommunicationException(1);
        }
        
        return connection.isResumed();
    }

    @Override
    public String getUser()
    {
        // Returns null instead of a stale user while not connected.
        return connection != null && connection.isConnected() ? connection.getUser() : null;
    }

    @Override
    public boolean isConnected()
    {
        return connection == null ? false :connection.isConnected();
        
    }

    @Override
    public void addConnectionListener(IConnectionListener listener)
    {
        synchronized (listeners)
        {
            // Null and duplicate listeners are ignored, so each listener is told about an event
            // once.
            if (listener != null && !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeConnectionListener(IConnectionListener listener)
    {
        synchronized (listeners)
        {
            if (listener != null)
            {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public Connection getConnection()
    {
        return connection;
    }

    private void registerConnectivityReceiver(ServiceTokenConnection connection)
    {
        LogUtils.i(TAG, "registerConnectivityChanageReceiver begin");
        // Registered at most once; repeated successful logins reuse the existing receiver until
        // unregisterConnectivityReceiver clears it.
        if (connectivityChanageReceiver == null)
        {
            connectivityChanageReceiver = new ConnectivityChangeReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(connectivityChanageReceiver, intentFilter);
        }
        LogUtils.i(TAG, "registerConnectivityChanageReceiver end");
    }

    final void unregisterConnectivityReceiver()
    {
        LogUtils.i(TAG, "unRegisterConnectivityChanageReceiver begin");
        if (connectivityChanageReceiver != null)
        {
            LogUtils.i(TAG, "unregisting...");
            mContext.unregisterReceiver(connectivityChanageReceiver);
            connectivityChanageReceiver = null;
        }
        LogUtils.i(TAG, "unRegisterConnectivityChanageReceiver end");
    }

    @Override
    public void enablePush(String appId, String token) throws CommunicationException
    {
        sendDeviceToken(token, appId, 1);
    }

    @Override
    public void disablePush(String token) throws CommunicationException
    {
        sendDeviceToken(token, null, 0);
    }

    
    /**
     * Sends a DeviceToken IQ and waits for its reply: code 1 when not connected or the send fails,
     * 2 when no reply arrives within the packet reply timeout, 3 when the reply is an error IQ.
     */
    private void sendDeviceToken(String token, String appId, int enable) throws CommunicationException
    {
        if(connection == null || !connection.isConnected())
        {
            throw new CommunicationException(1);
        }
        
        DeviceToken iq = new DeviceToken(appId, token, enable);

        // The collector is created before sending so a quick reply matched by packet ID cannot be
        // missed.
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        iq.setTo(connection.getServiceName());

        try
        {
            connection.sendPacket(iq);
        }
        catch(Exception e)
        {
            throw new CommunicationException(1, e);
        }

        IQ response = (IQ)collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if(response == null)
        {
            throw new CommunicationException(2);
        }
        if (response.getType() == Type.ERROR)
        {
            throw new CommunicationException(3);
        }
    }

    static class ConnectionAdapterListener implements ConnectionListener
    {
        final XMPPConnectionApi api;

        ConnectionAdapterListener(XMPPConnectionApi api)
        {
            this.api = api;
        }

        /**
         * Each listener is notified while the list monitor is held, so listeners cannot be added
         * or removed during the relay.
         */
        public void reconnectingIn(int seconds)
        {
            synchronized (api.listeners)
            {
                LogUtils.i("XMPPConnectionApi", "reconnectingIn");
                for (int i = 0; i < api.listeners.size(); i++)
                {
                    IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                    listener.onReconnectingIn(seconds);
                }
            }
        }

        public void reconnectionSuccessful()
        {
            // The heartbeat is restarted first, since a close on error had stopped it.
            api.startHeartbeat(api.mContext);
            synchronized (api.listeners)
            {
                LogUtils.i("XMPPConnectionApi", "reconnectionSuccessful");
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
                LogUtils.i("XMPPConnectionApi", "reconnectionFailed");
                for (int i = 0; i < api.listeners.size(); i++)
                {
                    IConnectionListener listener = (IConnectionListener) api.listeners.get(i);

                    // Uses the same condition-to-code mapping as doLogin, e.g. not_authorized
                    // gives 4 and "Authentication failed", with 99 for any other exception.
                    int errorReason = 99;
                    String errorInfo = "Login failed as unknown reason";
                    if (e instanceof XMPPException)
                    {
                        XMPPException xmppException = (XMPPException) e;
                        XMPPError err = xmppException.getXMPPError();

                        if (null != err)
                        {
                            String condition = err.getCondition();
                            if (Condition.remote_server_not_found.toString().equals(err.getCondition())
                                    || Condition.resource_constraint.toString().equals(err.getCondition()))
                            {
                                errorReason = 1;
                                errorInfo = "Connection failed";
                            }
                            else if (Condition.request_timeout.toString().equals(condition))
                            {
                                errorReason = 3;
                                errorInfo = "Request timeouted";
                            }
                            else if (Condition.payment_required.toString().equals(condition))
                            {
                                errorReason = 2;
                                errorInfo = "Invalid token";
                            }
                            else if (Condition.not_authorized.toString().equals(condition))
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
            // Removes itself so the next doLogin can add it again without it being registered
            // twice.
            api.connection.removeConnectionListener(api.connectionAdapterListener);
            synchronized (api.listeners)
            {
                LogUtils.i("XMPPConnectionApi", "connectionClosed");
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
                // A connectivity change that happened while already disconnected is swallowed: the
                // heartbeat is left alone and no listener is told.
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
                LogUtils.i("XMPPConnectionApi", "connectionClosedOnError");
                for (int i = 0; i < api.listeners.size(); i++)
                {
                    IConnectionListener listener = (IConnectionListener) api.listeners.get(i);
                    listener.onConnectionClosedOnError(e);
                }
            }
        }
    }

    static class XMPPheartbeatResolver implements HeartbeatScheduler.HeartbeatResolver
    {
        final XMPPConnectionApi api;
        private boolean resolveStopped = false;

        XMPPheartbeatResolver(XMPPConnectionApi api)
        {
            this.api = api;
        }

        /**
         * Sends a GET ping and waits up to timeoutMis milliseconds for the reply with the same
         * packet ID; the collector is cancelled in every case, and a send failure is rethrown to
         * the caller.
         */
        private Packet sendPingAndWait(long timeoutMis)
        {
            PacketCollector collector = null;
            Packet result = null;

            try
            {
                XmppPing ping = new XmppPing(Type.GET);
                ping.setFrom(api.getUser());
                collector = api.connection.createPacketCollector(new PacketIDFilter(ping
                        .getPacketID()));
                api.connection.sendPacket(ping);
                result = collector.nextResult(timeoutMis);
                return result;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw e;
            }
            finally
            {
                if (collector != null)
                {
                    collector.cancel();
                }
            }
        }

        /**
         * Returns the interval until the next heartbeat, or 0 when not connected, when sending the
         * waited ping throws, or when no reply came back. When the connection reports ping without
         * reply, the ping is sent without waiting and the interval is returned whatever happens.
         */
        public long sendHeartbeat()
        {
            // Cleared at the start of each beat so only a stopResolve made during this beat
            // suppresses the error below.
            resolveStopped = false;
            if (api.isConnected())
            {
                if (api.connection.isPingWithoutReply())
                {
                    try
                    {
                        XmppPing ping = new XmppPing(Type.GET);
                        ping.setFrom(api.getUser());
                        api.connection.sendPacket(ping);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Packet packet = null;
                    try
                    {
                        packet = sendPingAndWait(SmackConfiguration.getPacketReplyTimeout());
                    }
                    catch (Exception e)
                    {
                        return 0;
                    }

                    // A missing reply is reported as a connection error only if stopResolve was
                    // not called while waiting, so a stop during the wait does not raise an error.
                    if (packet == null && !resolveStopped)
                    {
                        api.connection.notifyConnectionError(new Exception("Heart beat packet timeouted"));
                        return 0;
                    }
                }

                return HeartbeatScheduler.getHeartbeatInterval();
            }
            else
            {
                return 0;
            }
        }

        public void stopResolve()
        {
            resolveStopped = true;
        }
    }
}
