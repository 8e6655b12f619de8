/*
 * Probes once, on first use, whether the TelephonyManagerEx class can be loaded and caches the
 * answer for the life of the process. Every query method goes through getSimMode. getSimCardApi
 * returns MtkSimCardImpl's shared instance only when that class loaded and null otherwise, so
 * callers must check isMultiSimEnabled or the null result.
 */
package com.huawei.cloudservice.sdk.accountagent.util.multisim;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * Chooses the dual-SIM implementation of the device. Only the MTK (Gemini) kind has an
 * implementation; it is found by its telephony class. Other devices are single-SIM here.
 */
public class MultiSimManager {
    /**
     * null means not yet probed; the field is written only inside the synchronized getSimMode.
     */
    private static SimMode simMode = null;

    private MultiSimManager() {
    }

    public static synchronized SimMode getSimMode() {
        if (simMode == null) {
            // Set to the single-SIM mode before the probe, so a failed load leaves a definite
            // answer that is never retried.
            simMode = SimMode.MODE_NOT_SUPPORT_GEMINI;
            try {
                Class.forName("com.mediatek.telephony.TelephonyManagerEx");
                simMode = SimMode.MODE_SUPPORT_MTK_GEMINI;
            } catch (ClassNotFoundException e) {
                LogUtil.d("MultiSimManager", "no MTK dual SIM: " + e.toString());
            } catch (LinkageError e) {
                LogUtil.d("MultiSimManager", "no MTK dual SIM: " + e.toString());
            }
        }
        return simMode;
    }

    public static boolean isMultiSimEnabled() {
        return getSimMode() == SimMode.MODE_SUPPORT_MTK_GEMINI;
    }

    public static boolean isMultiSimSupported() {
        return isMultiSimEnabled();
    }

    public static SimCardApi getSimCardApi() {
        return isMultiSimEnabled() ? MtkSimCardImpl.getInstance() : null;
    }

    public static SimCardApi getInstance() {
        return getSimCardApi();
    }
}
