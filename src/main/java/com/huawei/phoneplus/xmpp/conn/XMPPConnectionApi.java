package com.huawei.phoneplus.xmpp.conn;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration$SecurityMode;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ$Type;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.XMPPError$Condition;
import org.jivesoftware.smack.util.DataStatisticsUtil;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.packet.DeviceToken;

/**
 * Facade over one XMPPConnection. It ties together login, the heartbeat, the connectivity receiver
 * and the shared ReconnectionManager.
 */
public class XMPPConnectionApi implements IConnectionApi
{
    private static final String TAG = "XMPPConnectionApi";
    
    HeartbeatScheduler heartbeatScheduler;
    HeartbeatScheduler$HeartbeatResolver heartbeatResolver;

    Context mContext;

    private ConnectivityChangeReceiver connectivityChanageReceiver;

    final XMPPConnectionApi$ConnectionAdapterListener connectionAdapterListener = new XMPPConnectionApi$ConnectionAdapterListener(this);

    XMPPConnection connection;
    private boolean loggingIn = false;

    final List< IConnectionListener> listeners = new ArrayList< IConnectionListener>();

    @Override
    public synchronized void init(Context context)
    {
        this.mContext = context;
        if (connection == null)
        {
            connection = new XMPPConnection();
        }
    }

    /**
     * Returns 0 on success. 1 is a failed connect or the q/s conditions, 2 condition l, 3
     * condition y, 4 condition k. 5 means already logging in, 6 already authenticated, 7 an
     * automatic reconnect in progress, and 99 anything else or no connection.
     */
    @Override
    public synchronized int login(LoginParam param)
    {
        // test the connection performance
        DataStatisticsUtil dataUtil = new DataStatisticsUtil();
        dataUtil.setProcessBeginTime("login_xmpp");
        int ret;

        if (loggingIn)
        {
            LogUtils.b(TAG, "already in login.");
            ret = 5;
        }
        else if (connection == null)
        {
            ret = 99;
        }
        else if (connection.f())
        {
            LogUtils.b(TAG, "already authentificated.");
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
                    LogUtils.b(TAG, "in auto reconnecting.");
                    // This early return skips the statistics and leaves the manager unpaused.
                    return 7;
                }
                // Paused so the background loop does not attempt a reconnect during this login.
                reconnectionManager.pause();
            }

            // static auto reconnection attribute
            ReconnectionManager.setReconnectionAllowed(param.isReconnectionAllowed());
            LogUtils.b(TAG, "login begin");

            loggingIn = true;
            ConnectionConfiguration configuration = new ConnectionConfiguration(param.getXmppHost(),
                    param.getXmppPort());
            configuration.a(param.getServiceName());
            configuration.i(param.isReconnectionAllowed());
            configuration.g(true);
            configuration.h(true);
            configuration.m(param.isKeepAliveEnabled());
            configuration.a(param.isSecurityModeEnabled() ? ConnectionConfiguration$SecurityMode.enabled : ConnectionConfiguration$SecurityMode.disabled);
            configuration.f(param.isCompressionEnabled());
            configuration.i(param.getRosterVcardVer());
            configuration.j(param.getAppId());
            configuration.l(param.getFeature());
            configuration.a(null, param.getToken(), param.getResource());
            configuration.m(param.getTokentag());
            configuration.n(param.getNeedMCode());
            configuration.o(param.getVersion());

            configuration.j(false);

            connection.a(configuration);

            // The token serves as the credential and the resource as the session id.
            ret = doLogin(param.getToken(), param.getResource());

            if (ret == 0)
            {
                if (null != reconnectionManager)
                {
                    reconnectionManager.prepare(connection);
                    // The manager becomes a listener only after a successful login, so earlier
                    // connection events never start reconnects.
                    connection.a(reconnectionManager);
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
                    // The manager stays paused with its attempts cleared until something calls
                    // reconnect or resume.
                    reconnectionManager.pause();
                    reconnectionManager.resetAttempts();
                }
            }
            else
            {
                if (null != reconnectionManager)
                {
                    // If no network is available, resume returns early and the manager stays
                    // paused from above. The loop also needs a connection from an earlier prepare.
                    reconnectionManager.resume();
                }
            }

            loggingIn = false;

            // test the connection performance
            dataUtil.setProcessEndTime("login_xmpp", Integer.toString(ret));
            dataUtil.printDataStatistics();
            dataUtil.clearDataStatistics();
            LogUtils.b(TAG, "login end, ret=" + ret);
        }

        return ret;
    }

    /**
     * Connects, then authenticates. A connect failure returns 1. The listener is added before
     * authentication so events raised during it are delivered.
     */
    private int doLogin(String token, String sessionid)
    {
        int ret = 1;
        
        // Connect to server
        try
        {
            connection.a();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "Exception when connect to XMPP server", e);
            return ret;
        }
        
        // Authentificate
        try
        {
            connection.a(connectionAdapterListener);
            connection.a("", token, sessionid);
            ret = 0;
        }
        catch (XMPPException xmppE)
        {
            LogUtils.e(TAG, "XMPPException throwed when login", xmppE);

            XMPPError err = xmppE.getXMPPError();
            // Conditions not matched below stay at 99.
            ret = 99;
            if (null != err)
            {
                if (XMPPError$Condition.q.toString().equals(err.a())
                        || XMPPError$Condition.s.toString().equals(err.a()))
                {
                    ret = 1;
                }
                else if (XMPPError$Condition.y.toString().equals(err.a()))
                {
                    ret = 3;
                }
                else if (XMPPError$Condition.l.toString().equals(err.a()))
                {
                    ret = 2;
                }
                else if (XMPPError$Condition.k.toString().equals(err.a()))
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

    final void startHeartbeat(Context context)
    {
        if (!connection.l().I())
        {
            return;
        }

        long heartbeatInterval = SmackConfiguration.d();
        // A non-positive interval means no heartbeat is started.
        if (heartbeatInterval > 0)
        {
            // The resolver and scheduler are created once and reused by later logins and
            // reconnections.
            if (heartbeatResolver == null)
            {
                heartbeatResolver = new XMPPConnectionApi$XMPPheartbeatResolver(this);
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
        // The receiver is removed first, so connectivity broadcasts during the close are not
        // handled.
        unregisterConnectivityReceiver();

        if (connection != null)
        {
            connection.u();
        }
    }

    @Override
    public void reconnect()
    {
        if (connection != null)
        {
            ConnectionConfiguration config = connection.l();
            if (null != config && config.y())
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
        boolean ret = connection == null ? false : connection.f();
        LogUtils.b(TAG, "Currently is authentificated:" + ret);
        return ret;
    }

    @Override
    public boolean isResumed() throws CommunicationException
    {
        if(!isAuthenticated())
        {
            // Not being authenticated is reported as error 1.
            throw new CommunicationException(1);
        }
        
        return connection.K();
    }

    @Override
    public String getUser()
    {
        return connection != null && connection.g() ? connection.d() : null;
    }

    @Override
    public boolean isConnected()
    {
        return connection == null ? false :connection.g();
        
    }

    @Override
    public void addConnectionListener(IConnectionListener listener)
    {
        synchronized (listeners)
        {
            // Null and duplicate listeners are ignored.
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

    private void registerConnectivityReceiver(XMPPConnection connection)
    {
        LogUtils.b(TAG, "registerConnectivityChanageReceiver begin");
        // Registered at most once; later successful logins keep the existing receiver.
        if (connectivityChanageReceiver == null)
        {
            connectivityChanageReceiver = new ConnectivityChangeReceiver(connection);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(connectivityChanageReceiver, intentFilter);
        }
        LogUtils.b(TAG, "registerConnectivityChanageReceiver end");
    }

    final void unregisterConnectivityReceiver()
    {
        LogUtils.b(TAG, "unRegisterConnectivityChanageReceiver begin");
        if (connectivityChanageReceiver != null)
        {
            LogUtils.b(TAG, "unregisting...");
            mContext.unregisterReceiver(connectivityChanageReceiver);
            // Cleared so a later login can register again and a second logout skips unregistering.
            connectivityChanageReceiver = null;
        }
        LogUtils.b(TAG, "unRegisterConnectivityChanageReceiver end");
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
     * enable 1 turns push on for appId, and 0 turns it off with a null appId. Throws 1 when not
     * connected or when sending fails, 2 when no reply arrives in time, and 3 on an error reply.
     */
    private void sendDeviceToken(String token, String appId, int enable) throws CommunicationException
    {
        if(connection == null || !connection.g())
        {
            throw new CommunicationException(1);
        }
        
        DeviceToken iq = new DeviceToken(token, appId, enable);

        // The collector is created before sending so a fast reply is not missed.
        PacketCollector collector = connection.a(new PacketIDFilter(iq.getPacketID()));
        iq.setTo(connection.m());

        try
        {
            connection.a(iq);
        }
        catch(Exception e)
        {
            throw new CommunicationException(1, e);
        }

        IQ response = (IQ)collector.a(SmackConfiguration.c());
        collector.a();

        if(response == null)
        {
            throw new CommunicationException(2);
        }
        if (response.getType() == IQ$Type.d)
        {
            throw new CommunicationException(3);
        }
    }
}
