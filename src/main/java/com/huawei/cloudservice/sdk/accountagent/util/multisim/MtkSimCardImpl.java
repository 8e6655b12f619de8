/*
 * Implements SimCardApi by reaching vendor telephony classes through reflection. Each call looks
 * up the class and method by name when it runs. Any failure is logged and turned into a fallback
 * value: -1, an empty string or SIM_STATE_UNKNOWN, or, for sending, a message that is silently not
 * sent. getSubscriberId and getSimState fetch the TelephonyManagerEx default object again on every
 * call. The only shared state is the single instance handed out by getInstance.
 */
package com.huawei.cloudservice.sdk.accountagent.util.multisim;

import android.app.PendingIntent;
import android.telephony.TelephonyManager;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MtkSimCardImpl implements SimCardApi {

    private static MtkSimCardImpl instance = null;

    private MtkSimCardImpl() {
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public synchronized static MtkSimCardImpl getInstance() {
        if (instance == null) {
            instance = new MtkSimCardImpl();
        }
        return instance;
    }

    private static int queryDefaultSim() {
        // Stays -1 if the class or method lookup, the invocation or the cast fails.
        int value = -1;
        try {
            Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");

            Method getDefaultSim = telephonyManagerClass.getDeclaredMethod("getDefaultSim");
            Method getDefaultTelephonyManager = telephonyManagerClass.getDeclaredMethod("getDefault");

            // getDefault is invoked with a null receiver, as a static call, and the object it
            // returns is the receiver for getDefaultSim.
            Object defaultTelephonyManager = getDefaultTelephonyManager.invoke(null);
            getDefaultSim.setAccessible(true);
            value = (Integer) getDefaultSim.invoke(defaultTelephonyManager);
        } catch (Exception e) {
            LogUtil.d("mutiCardMTKImpl", e.toString() + "");
        } catch (Error e) {
            // Error is caught as well, so failures thrown as Error rather than Exception also end
            // in -1 instead of propagating.
            LogUtil.d("mutiCardMTKImpl", e.toString() + "");
        }
        return value;
    }

    /**
     * Returns null on failure. Callers then pass null as the receiver of an instance method, which
     * makes Method.invoke throw NullPointerException, and that is caught in the caller.
     */
    private static Object getTelephonyManagerEx() {
        Object telephonyManagerEx = null;
        try {
            Class classTelephonyManagerEx =
                Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            telephonyManagerEx =
                classTelephonyManagerEx.getDeclaredMethod("getDefault").invoke(classTelephonyManagerEx);
        } catch (Exception e) {
            LogUtil.e("mutiCardMTKImpl", " getDegaultTelephonyManagerEx wrong " + e.toString());
        }
        return telephonyManagerEx;

    }

    @Override
    public int getDefaultSim() {
        int value = queryDefaultSim();
        return value;
    }

    @Override
    public String getSubscriberId(int subId) {
        String subscriberId = "";
        Class[] parameterTypes = {int.class};
        Object[] args = {subId};
        try {
            Class classTelephonyManagerEx =
                Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method getSubscriberId =
                classTelephonyManagerEx.getMethod("getSubscriberId", parameterTypes);
            subscriberId = (String) getSubscriberId.invoke(getTelephonyManagerEx(), args);
        } catch (Exception e) {
            LogUtil.e("mutiCardMTKImpl", "getSubscriberId exception:" + e.toString());
        }
        // A null result from the invoked method is mapped to an empty string, so callers never
        // receive null.
        return subscriberId == null ? "" : subscriberId;
    }

    @Override
    public void sendSmsWithIntents(String destinationAddress, String scAddress, String text,
        PendingIntent sentIntent, PendingIntent deliveryIntent, int subId) {
        // The text is not split; it goes out as one part, with one sent intent and one delivery
        // intent, so the three lists line up index by index.
        ArrayList<String> parts = new ArrayList<String>();
        parts.add(text);

        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        sentIntents.add(sentIntent);
        ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
        deliveryIntents.add(deliveryIntent);
        sendMultipartTextMessage(destinationAddress, scAddress, parts, subId, sentIntents,
            deliveryIntents);
    }

    private void sendMultipartTextMessage(String destinationAddress, String scAddress,
        ArrayList parts, int subId, ArrayList sentIntents, ArrayList deliveryIntents) {
        try {
            Class[] params = {String.class, String.class, ArrayList.class, int.class,
                ArrayList.class, ArrayList.class};
            // Static call on GeminiSmsManager. If it fails, the exception is only logged at debug
            // level and the caller is not told.
            Class gemini = Class.forName("android.telephony.gemini.GeminiSmsManager");
            gemini.getDeclaredMethod("sendMultipartTextMessageGemini", params)
                .invoke(gemini, destinationAddress, scAddress, parts, subId, sentIntents,
                    deliveryIntents);
        } catch (Exception e) {
            LogUtil.d("mutiCardMTKImpl", e.toString() + "");
        } catch (Error e) {
            LogUtil.d("mutiCardMTKImpl", e.toString() + "");
        }
    }

    @Override
    public int getSimState(int subId) {
        // Returned unchanged when reflection fails, including when getTelephonyManagerEx returned
        // null.
        int value = TelephonyManager.SIM_STATE_UNKNOWN;
        Class[] parameterTypes = {int.class};
        Object[] args = {subId};
        try {
            Class classTelephonyManagerEx =
                Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method getSimState =
                classTelephonyManagerEx.getDeclaredMethod("getSimState", parameterTypes);
            value = (Integer) getSimState.invoke(getTelephonyManagerEx(), args);
        } catch (Exception e) {
            LogUtil.e("mutiCardMTKImpl", " getSimState wrong " + e.toString());
        }
        return value;
    }

    @Override
    public String getSimSerial(int subId) {
        return "";
    }
}
