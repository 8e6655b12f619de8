/*
 * Routes Android messages to Handlers by integer id: a caller registers a Handler under an id,
 * then any code can post to it through sendMessage, sendMessageWithObject or sendEmptyMessage
 * without holding a reference to it. The id-to-Handler map is static and shared across the
 * process, and each send method does nothing when no Handler is registered under the id. Delivery
 * goes through Handler.sendMessage, so the message runs later on the thread of that Handler's
 * Looper, not on the sender's thread. The messageType constants are plain what codes for callers
 * to pass as msgType.
 */
package com.huawei.phoneplus.logic;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

/***************************************************
 * 消息处理
 * 
 ***************************************************/
public class HandlerManager {
    private static final String TAG = "HandlerManager";

    public static final int messageType0 = 0;

    public static final int messageType1 = 1;

    public static final int messageType2 = 2;

    public static final int messageType3 = 3;

    public static final int messageType4 = 4;

    public static final int messageType5 = 5;

    public static final int messageType6 = 6;

    public static final int messageType7 = 7;

    public static final int messageType8 = 8;

    public static final int messageType9 = 9;

    public static final int messageType10 = 10;

    public static final int messageType11 = 11;

    public static final int messageType12 = 12;

    public static final int messageType13 = 13;

    public static final int messageType14 = 14;

    public static final int messageType15 = 15;

    public static final int messageType16 = 16;

    /**
     * Raw map from Integer id to Handler. Entries are cast back to Handler on read, so only
     * Handlers should be put here.
     */
    protected static HashMap handlers = new HashMap();

    public static int sequence = 0;

    public HandlerManager() {
    }

    /**
     * 注册hand
     * 
     * @param _handlerid
     *            int
     * @param _handler
     *            Handler
     */
    public static synchronized void registerHandler(int _handlerid, Handler _handler) {
        // Rebuilds the map if it was set to null. Every method here except containsHandler repeats
        // this guard.
        if (handlers == null) {
            handlers = new HashMap();
        }
        // Registering an id that already exists replaces the earlier Handler without any error.
        handlers.put(Integer.valueOf(_handlerid), _handler);
    }

    /**
     * 删除handler
     * 
     * @param _handlerid
     */
    public static synchronized void removeHandler(int _handlerid) {
        if (handlers == null) {
            handlers = new HashMap();
        }
        // An unknown id is ignored.
        if (handlers.get(Integer.valueOf(_handlerid)) != null) {
            handlers.remove(Integer.valueOf(_handlerid));
        }
    }

    /**
     * Send message.
     * 
     * @param handlerid
     *            the handlerid
     * @param msg
     *            the message
     */
    public static synchronized void sendMessage(int handlerid, Message msg) {

        if (handlers == null) {
            handlers = new HashMap();
        }
        // The lookup and the post both run under the class lock, so registerHandler or
        // removeHandler cannot change the entry between the get and the send.
        synchronized (handlers) {
            Handler handler = (Handler)handlers.get(Integer.valueOf(handlerid));
            // A missing Handler or a null Message drops the send without logging.
            if (handler == null || msg == null) {
                return;
            }
            Log.i(TAG, "handlerid=" + handlerid + "    msgtype=  " + msg.toString());
            handler.sendMessage(msg);

        }
    }

    /**
     * Send message with object.
     * 
     * @param handlerid
     *            the handlerid
     * @param msgType
     *            the msg type
     * @param obj
     *            the obj
     */
    public static synchronized void sendMessageWithObject(int handlerid, int msgType, Object obj) {
        if (handlers == null) {
            handlers = new HashMap();
        }
        synchronized (handlers) {

            Handler handler = (Handler)handlers.get(Integer.valueOf(handlerid));
            if (handler == null) {
                return;
            }
            Log.i(TAG, "handlerid=" + handlerid + "   msgtype=  " + msgType);
            // obtainMessage sets what to msgType and obj to the given object. For example,
            // sendMessageWithObject(3, messageType5, data) posts a Message with what 5 to the
            // Handler registered under id 3.
            handler.sendMessage(handler.obtainMessage(msgType, obj));

        }
    }

    /**
     * Send empty message.
     * 
     * @param handlerid
     *            the handlerid
     * @param msgType
     *            the msg type
     */
    public static synchronized void sendEmptyMessage(int handlerid, int msgType) {
        if (handlers == null) {
            handlers = new HashMap();
        }
        synchronized (handlers) {
            Handler handler = (Handler)handlers.get(Integer.valueOf(handlerid));
            if (handler == null) {
                return;
            }
            Log.i(TAG, "handlerid=" + handlerid + "  msgtype= " + msgType);
            // Posts a Message that carries only the what code.
            handler.sendEmptyMessage(msgType);

        }
    }

    /**
     * 当前是否存在此handler
     * 
     * @param _handlerid
     * @return
     */
    public static boolean containsHandler(int _handlerid) {
        // True only while the id is registered; removeHandler makes it false again.
        return handlers.containsKey(Integer.valueOf(_handlerid));
    }
}
