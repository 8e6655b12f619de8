package com.huawei.phoneplus.xmpp.conn;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ$Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XmppPing;

/**
 * Called by HeartbeatScheduler. It returns the configured interval after a normal beat and 0 when
 * not connected or the ping fails.
 */
class XMPPConnectionApi$XMPPheartbeatResolver implements HeartbeatScheduler$HeartbeatResolver
{
    final XMPPConnectionApi api;
    private boolean resolveStopped = false;

    XMPPConnectionApi$XMPPheartbeatResolver(XMPPConnectionApi api)
    {
        this.api = api;
    }

    /**
     * The collector is registered before sending so the reply is caught, and the finally block
     * always releases it.
     */
    private Packet sendPingAndWait(long timeoutMis)
    {
        PacketCollector collector = null;
        Packet result = null;

        try
        {
            XmppPing ping = new XmppPing(IQ$Type.a);
            ping.setFrom(api.getUser());
            collector = api.connection.a(new PacketIDFilter(ping
                    .getPacketID()));
            api.connection.a(ping);
            result = collector.a(timeoutMis);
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
                collector.a();
            }
        }
    }

    public long sendHeartbeat()
    {
        // Reset for each beat; a stopResolve during the wait keeps a timeout from being reported.
        resolveStopped = false;
        if (api.isConnected())
        {
            // When J() is true the ping is sent without waiting for a reply.
            if (api.connection.J())
            {
                try
                {
                    XmppPing ping = new XmppPing(IQ$Type.a);
                    ping.setFrom(api.getUser());
                    api.connection.a(ping);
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
                    packet = sendPingAndWait(SmackConfiguration.c());
                }
                catch (Exception e)
                {
                    return 0;
                }

                if (packet == null && !resolveStopped)
                {
                    // No reply in time and not stopped: the timeout is passed to the connection as
                    // an error.
                    api.connection.a(new Exception("Heart beat packet timeouted"));
                    return 0;
                }
            }

            return SmackConfiguration.d();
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
