/*
 * Sends location pokes over an XMPP connection and relays incoming ones to remote callbacks. The
 * constructor installs a listener for GeoPoke IQs of type SET. Each such packet is answered with a
 * result IQ, and its items are turned into GeoLocationResponse objects broadcast to every
 * registered callback. pokeLocation sends a GeoPoke, waits for the reply with the same packet ID
 * and maps the outcome to the RESULT_OP_* codes.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.geopoke.packet.GeoPoke;

public class GeoPokeAdapter extends IGeoPokeAdapter.Stub {
    private static final String TAG = "GeoPokeAdapter";

    private Context mContext = null;

    /**
     * Used both for sending and for the listener. It must be non-null at construction, since
     * initPacketListeners registers on it at once.
     */
    private XMPPConnection mConnection = null;

    // List of all our callbacks
    private final RemoteCallbackList<IGeoPokeAdapterCallback> mGeoPokeAdapterCallbacks = new RemoteCallbackList<IGeoPokeAdapterCallback>();

    /**
     * The listener is added here, so pokes can arrive before any callback is registered; those are
     * still acknowledged but reach no one.
     */
    public GeoPokeAdapter(Context context, XMPPConnection connection) {
        this.mContext = context;
        this.mConnection = connection;
        initPacketListeners();
    }

    @Override
    public void addGeoPokeAdapterCallback(IGeoPokeAdapterCallback cb) {
        // RemoteCallbackList keys callbacks by their binder and drops one whose process dies.
        mGeoPokeAdapterCallbacks.register(cb);
    }

    @Override
    public void removeGeoPokeAdapterCallback(IGeoPokeAdapterCallback cb) {
        mGeoPokeAdapterCallbacks.unregister(cb);
    }

    /**
     * poke一个地理位置
     * 
     * @param to 接收poke请求的jid
     * @param location poke的地理位置
     * @param locType 地理位置的类型
     * @return 操作结果码，见Genericode中RESULT_OP_*的定义
     */
    private int pokeLocation(String to, GeoLocationRequest location, int locType) {
        // location must be non-null, since toString is called before the connection check.
        LogUtils.i(TAG, "pokeGeoLoc begin, to:" + to + ", locType=" + locType + ", request:"
                + location.toString());
        int ret;
        if (!this.mConnection.isConnected()) {
            // 2 is RESULT_OP_DISCONNECTED, and nothing is sent.
            ret = 2;
        } else {
            GeoPoke geoPoke = new GeoPoke(location.getLatitude(), location.getLongitude(), locType,
                    System.currentTimeMillis());
            geoPoke.setFrom(this.mConnection.getUser());
            geoPoke.setTo(to);
            // The collector is created before sending so that a reply arriving at once is not
            // missed.
            PacketCollector collector = this.mConnection.createPacketCollector(
                    new PacketIDFilter(geoPoke.getPacketID()));
            this.mConnection.sendPacket(geoPoke);
            // Blocks the calling thread for up to the Smack reply timeout. A null result means no
            // reply arrived and maps to -1 (RESULT_OP_TIMEOUT).
            Packet result = (Packet) collector.nextResult((long) (SmackConfiguration.getPacketReplyTimeout()));
            // Removes the collector from the connection whatever the outcome.
            collector.cancel();
            if (result == null) {
                ret = -1;
            } else if (((IQ) result).getType() == IQ.Type.ERROR) {
                ret = 1;
            } else {
                LogUtils.i(TAG, "pokeGeoLoc end.");
                ret = 0;
            }

        }
        return ret;
    }

    @Override
    public int pokeMeetingLocation(String to, GeoLocationRequest location) {
        // locType 2 marks a meeting location; pokeCurrentLocation passes 1 instead.
        return this.pokeLocation(to, location, 2);

    }

    @Override
    public int pokeCurrentLocation(String to, GeoLocationRequest location) {
        return this.pokeLocation(to, location, 1);
    }

    /**
     * GeoPoke包监听初始化
     */
    private void initPacketListeners() {
        PacketListener pollListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                if (packet instanceof GeoPoke) {
                    GeoPoke geoPoke = (GeoPoke) packet;
                    processGeoPokePacket(geoPoke);
                }
            }
        };

        // Only GeoPoke packets of IQ.Type.SET reach the listener.
        PacketFilter pollFilter = new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                boolean ret = false;
                if (packet != null && packet instanceof GeoPoke) {
                    GeoPoke geoPoke = (GeoPoke) packet;
                    if (geoPoke.getType() == IQ.Type.SET) {
                        ret = true;
                    }
                }
                return ret;
            }
        };
        PacketListener pollListener1 = pollListener;
        this.mConnection.addPacketListener(pollListener1, pollFilter);
    }

    /**
     * GeoPoke数据包处理
     * 
     * @param geoPoke 地理位置数据包
     */
    final void processGeoPokePacket(GeoPoke geoPoke) {
        LogUtils.i(TAG, "processGeoPokePacket begin, geoPoke:" + geoPoke.toString());
        // 回结果
        IQ result = IQ.createResultIQ(geoPoke);
        this.mConnection.sendPacket(result);

        List<GeoPoke.Item> items = geoPoke.getItems();
        if (items != null) {
            for (GeoPoke.Item item : items) {
                // beginBroadcast may not be nested on the same list, so broadcasts are serialized
                // on the list itself.
                synchronized (mGeoPokeAdapterCallbacks) {
                    final int len = mGeoPokeAdapterCallbacks.beginBroadcast();
                    for (int i = 0; i < len; i++) {
                        final IGeoPokeAdapterCallback listener = mGeoPokeAdapterCallbacks
                                .getBroadcastItem(i);
                        try {
                            // A fresh response is built per callback per item: two items and three
                            // callbacks give six onGeoPoked calls.
                            GeoLocationResponse response = new GeoLocationResponse();
                            // Parses the latitude and longitude strings. A null or non-numeric
                            // value throws and is caught below, which skips only this callback for
                            // this item.
                            response.setLatitude(Double.valueOf(item.getLatitude()));
                            response.setLongitude(Double.valueOf(item.getLongitude()));
                            String locType = item.getLocType();
                            // locType and timestamp are optional; when either is absent the
                            // response keeps its default value.
                            if (locType != null) {
                                response.setLocType(Integer.valueOf(locType));
                            }

                            String timestamp = item.getTimestamp();
                            if (timestamp != null) {
                                response.setTimestamp(Long.valueOf(timestamp));
                            }
                            listener.onGeoPoked(response);
                        } catch (RemoteException e) {
                            // Insure an inactive listener does not harm us.
                        } catch (NumberFormatException | NullPointerException e) {
                            LogUtils.i(TAG, "processGeoPokePacket, malformed item value");
                        }
                    }
                    // Must follow every beginBroadcast, or the next beginBroadcast on the list
                    // fails.
                    mGeoPokeAdapterCallbacks.finishBroadcast();
                }
            }
        }

        LogUtils.i(TAG, "processGeoPokePacket end");
    }
}
