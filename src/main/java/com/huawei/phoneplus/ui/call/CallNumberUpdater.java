/*
 * Writes a received call number into the video card's number text.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;

class CallNumberUpdater implements Runnable {
    private final String sn;
    final CallNumberCallback owner;

    CallNumberUpdater(CallNumberCallback callback, String sn) {
        owner = callback;
        this.sn = sn;
    }

    @Override
    public void run() {
        // Null and empty are treated alike: displayName is overwritten with the unknown-number
        // string and the number text is cleared. For a real number, displayName is left unchanged.
        if (sn == null || sn.length() == 0) {
            owner.callCard.displayName.setText(AppState.appContext.getString(R.string.unknown_number));
            owner.callCard.numberText.setText("");
        } else {
            owner.callCard.numberText.setText(this.sn);
        }
    }
}
