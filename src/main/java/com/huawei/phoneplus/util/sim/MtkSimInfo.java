/*
 * Answers SimInfo queries on an MTK dual-SIM device by calling methods of
 * com.mediatek.telephony.TelephonyManagerEx through reflection. The constructor fetches one
 * manager object, and each per-slot query invokes an int-slot method on it. Every reflective call
 * sits in a try block that logs the failure and returns a fallback: an empty IMSI, false, -1,
 * PHONE_TYPE_NONE or INVALID_SUB_ID. Readiness, SIM count and available slots are built on the
 * private hasIccCard, getSimState and getPhoneType helpers.
 */
package com.huawei.phoneplus.util.sim;

import android.telephony.TelephonyManager;

import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.cloudservice.multicard.MultiCardType;

import java.lang.reflect.Method;

/**
 * MTK双卡终端的SIM卡信息。
 */
@SuppressWarnings("boxing")
public class MtkSimInfo implements SimInfo {
    private static final String LOG_TAG = "MTKMutilSim";

    /**
     * Obtained once in the constructor and null if that lookup failed; later queries still invoke
     * against it and rely on their catch blocks.
     */
    private Object telephonyManagerEx;

    public MtkSimInfo() {
        telephonyManagerEx = getTelephonyManagerEx();
    }

    @Override
    public boolean supportsMultiSim() {
        return true;
    }

    @Override
    public String getImsi(int slotId) {
        final String methodName = "getSubscriberId";

        String imsi = "";
        Class<?>[] parameterTypes = new Class[] {
            int.class
        };
        Object[] values = new Object[] {
            slotId
        };
        // The class and method are resolved again on every call; a missing class or method is
        // caught below and leaves the empty string.
        try {
            Class<?> telephonyEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method methodEx = telephonyEx.getMethod(methodName, parameterTypes);
            imsi = (String) methodEx.invoke(telephonyManagerEx, values);
        } catch (Exception ex) {
            PhonePlusLog.logError(methodName + " exception:" + ex.toString());
        }

        // The invoked method may return null, which is turned into an empty string, so this method
        // never returns null.
        if (imsi == null) {
            imsi = "";
        }

        PhonePlusLog.logInfo("Get imsi MTK mutil :subID=" + slotId + " ; imsi=" + imsi);
        return imsi;
    }

    /**
     * A slot is ready only when hasIccCard is true and getSimState returns SIM_STATE_READY; a
     * failure in either lookup yields false.
     */
    @Override
    public boolean isSimReady(int slotId) {
        // 卡存在且ready
        return (hasIccCard(slotId) && getSimState(slotId) == TelephonyManager.SIM_STATE_READY);
    }

    @Override
    public int getSimCount() {
        int ret = 2;

        // If either slot reports CDMA, the count drops to 1. For example, GSM in slot 0 and CDMA
        // in slot 1 gives 1, and two GSM slots give 2. A failed lookup returns PHONE_TYPE_NONE, so
        // it keeps 2.
        if (TelephonyManager.PHONE_TYPE_CDMA == getPhoneType(0)
                || TelephonyManager.PHONE_TYPE_CDMA == getPhoneType(1)) {
            ret = 1;
        }

        return ret;
    }

    @Override
    public MultiCardType getCardMode() {
        return MultiCardType.MutiCardMTK;
    }

    @Override
    public int getDefaultSubId() {
        // 默认的SIM卡号槽
        int defaultSubId = INVALID_SUB_ID;
        // Invokes the hidden instance method getDefaultSim on the object returned by
        // TelephonyManager.getDefault(); setAccessible lets the non-public method be called.
        try {
            Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
            Method method = telephonyClass.getDeclaredMethod("getDefaultSim", new Class[] {});
            Method getDefault = telephonyClass.getDeclaredMethod("getDefault", new Class[] {});
            Object object = getDefault.invoke(null, new Object[] {});
            method.setAccessible(true);
            // The empty array serves as the zero-length argument list. Any Exception or Error,
            // including a null result failing to unbox, leaves INVALID_SUB_ID (-1).
            defaultSubId = (Integer) method.invoke(object, new Class[] {});
        } catch (Exception ex) {
            PhonePlusLog.logError("" + ex.toString());
        } catch (Error ex) {
            PhonePlusLog.logError("" + ex.toString());
        }
        return defaultSubId;
    }

    private boolean hasIccCard(int subID) {
        String methodName = "hasIccCard";
        boolean hasIccCard = false;
        try {
            Class<?>[] parameterTypes = new Class[] {
                int.class
            };
            Object[] values = new Object[] {
                subID
            };

            Class<?> telephonyEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method methodEx = telephonyEx.getMethod(methodName, parameterTypes);
            hasIccCard = (Boolean) methodEx.invoke(telephonyManagerEx, values);
        } catch (Exception ex) {
            PhonePlusLog.logError("hasIccCardForHW exception:" + ex.toString());
        }

        return hasIccCard;

    }

    private int getSimState(int slotId) {
        String methodName = "getSimState";
        // -1 marks a failed lookup and never matches SIM_STATE_READY in isSimReady.
        int state = -1;
        try {
            Class<?>[] parameterTypes = new Class[] {
                int.class
            };
            Object[] values = new Object[] {
                slotId
            };

            Class<?> telephonyEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method methodEx = telephonyEx.getMethod(methodName, parameterTypes);
            state = (Integer) methodEx.invoke(telephonyManagerEx, values);
        } catch (Exception ex) {
            PhonePlusLog.logError("getSimStateForHW exception:" + ex.toString());
        }

        return state;

    }

    private int getPhoneType(int slotId) {
        final String methodName = "getPhoneType";
        Class<?>[] parameterTypes = new Class[] {
            int.class
        };
        Object[] values = new Object[] {
            slotId
        };

        // PHONE_TYPE_NONE is the fallback, so a failed lookup never counts as CDMA in getSimCount.
        int phoneType = TelephonyManager.PHONE_TYPE_NONE;
        try {
            Class<?> telephonyEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method methodEx = telephonyEx.getMethod(methodName, parameterTypes);
            phoneType = (Integer) methodEx.invoke(telephonyManagerEx, values);
        } catch (Exception ex) {
            PhonePlusLog.logError("getSubscriberId exception:" + ex.toString());
        }

        return phoneType;
    }

    private Object getTelephonyManagerEx() {
        Object manager = null;
        try {
            final String methodName = "getDefault";
            Class<?> savedClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method savedMethod = savedClass.getDeclaredMethod(methodName);
            // The Class object is passed as the receiver, which is ignored for a static method;
            // any failure is logged and null is returned.
            manager = savedMethod.invoke(savedClass);
        } catch (Exception e) {
            PhonePlusLog.logError(" getDegaultTelephonyManagerEx wrong " + e.toString());
        }
        return manager;
    }

    @Override
    public int[] getAvailableSlots() {
        boolean hasIccCard1 = isSimReady(SLOT_ONE);
        boolean hasIccCard2 = isSimReady(SLOT_TWO);

        int[] avilableSlots = null;
        // Both slots ready gives {0, 1}, with index 0 keeping its default 0. Only slot 0 gives
        // {0}, only slot 1 gives {1}, and neither leaves null, so callers must check for null.
        if (hasIccCard1 && hasIccCard2) {
            avilableSlots = new int[2];
            avilableSlots[1] = 1;
        } else if (hasIccCard1 || hasIccCard2) {
            if (hasIccCard1) {
                avilableSlots = new int[1];
            } else if (hasIccCard2) {
                avilableSlots = new int[] {
                    1
                };
            }
        }
        return avilableSlots;
    }
}
