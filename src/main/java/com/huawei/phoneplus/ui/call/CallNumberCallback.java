/*
 * Receives a call number string from the call logic, logs it, and hands a CallNumberUpdater to the
 * video card's post method, which applies the number to the card.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.logic.call.StringCallback;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallNumberCallback implements StringCallback {
    final VideoCallCard callCard;

    CallNumberCallback(VideoCallCard card) {
        callCard = card;
    }

    @Override
    public void onMessage(String message) {
        PhonePlusLog.logInfo("GETCALLNUM" + " NUM = " + message);
        callCard.post(new CallNumberUpdater(this, message));
    }
}
