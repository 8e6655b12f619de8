/*
 * Answers SimInfo queries for a single-SIM device from the platform TelephonyManager taken from
 * AppState.appContext. Each slot argument is ignored: readiness and the returned value come from
 * the one device-wide SIM state. The SIM count is fixed at 0, the card mode at null and the
 * default id at 0.
 */
package com.huawei.phoneplus.util.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.cloudservice.multicard.MultiCardType;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class SingleSimInfo implements SimInfo {
    private static final String LOG_TAG = "SingleSim";

    @Override
    public boolean supportsMultiSim() {
        return false;
    }

    @Override
    public String getImsi(int slotId) {
        // The serial number is read only when the SIM state is SIM_STATE_READY; otherwise, or when
        // there is no TelephonyManager service, the result is null.
        TelephonyManager manager = (TelephonyManager) AppState.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if (null != manager) {
            if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                imsi = manager.getSimSerialNumber();
            }
        }

        PhonePlusLog.logInfo("Get imsi forom single sim result:" + imsi);
        return imsi;
    }

    @Override
    public boolean isSimReady(int slotId) {
        TelephonyManager manager = (TelephonyManager) AppState.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = manager.getSimState();

        return sim_state == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public int getSimCount() {
        return 0;
    }

    @Override
    public MultiCardType getCardMode() {
        return null;
    }

    @Override
    public int getDefaultSubId() {
        return 0;
    }

    @Override
    public int[] getAvailableSlots() {
        // A ready SIM yields {0}, a one-element array naming slot 0; otherwise the result is null.
        int[] availableSlots = null;
        if (isSimReady(0)) {
            availableSlots = new int[1];
        }
        return availableSlots;
    }
}
