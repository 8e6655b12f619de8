/*
 * Logs each number string it receives from the call logic, then passes it to card.post inside an
 * UpdateNameTextRunnable together with this listener, so the card can update its name text.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.logic.call.StringCallback;
import com.huawei.phoneplus.util.PhonePlusLog;

class AudioCallNumberListener implements StringCallback {
    final AudioCallCard card;

    AudioCallNumberListener(AudioCallCard card) {
        this.card = card;
    }

    @Override
    public void onMessage(String msg) {
        PhonePlusLog.logInfo("GETCALLNUM" + " NUM = " + msg);
        card.post(new UpdateNameTextRunnable(this, msg));
    }
}
