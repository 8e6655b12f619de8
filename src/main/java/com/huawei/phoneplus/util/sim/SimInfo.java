/*
 * Contract for SIM queries: slot indices SLOT_ONE = 0 and SLOT_TWO = 1, INVALID_SUB_ID = -1 for no
 * default subscription, plus card-type codes 0 to 3.
 */
package com.huawei.phoneplus.util.sim;

import com.huawei.cloudservice.multicard.MultiCardType;

public interface SimInfo {

    int SLOT_ONE = 0;

    int SLOT_TWO = 1;

    int INVALID_SUB_ID = -1;

    int CARD_TYPE_UNKNOWN = 0;

    int CARD_TYPE_GSM = 1;

    int CARD_TYPE_CDMA = 2;

    int CARD_TYPE_LTE = 3;

    boolean supportsMultiSim();

    String getImsi(int slotId);

    boolean isSimReady(int slotId);

    int getSimCount();

    MultiCardType getCardMode();

    int getDefaultSubId();

    int[] getAvailableSlots();
}
