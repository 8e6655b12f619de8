/*
 * Per-subscription SIM operations behind one interface. Every method takes a subscription id
 * except getDefaultSim.
 */
package com.huawei.cloudservice.sdk.accountagent.util.multisim;

import android.app.PendingIntent;

public interface SimCardApi {
    String getSubscriberId(int subId);

    void sendSmsWithIntents(String destinationAddress, String scAddress, String text,
        PendingIntent sentIntent, PendingIntent deliveryIntent, int subId);

    int getSimState(int subId);

    String getSimSerial(int subId);

    int getDefaultSim();
}
