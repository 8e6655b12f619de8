/*
 * Writes a result into the call card of its AudioCallNumberListener. A null or empty text counts
 * as failure: the number view shows onetouch_call_failed and the secondary line is cleared. Any
 * other text goes into the secondary line, leaving the number view unchanged.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;

class UpdateNameTextRunnable implements Runnable {
    private final String text;

    final AudioCallNumberListener owner;

    UpdateNameTextRunnable(AudioCallNumberListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        if (text == null || text.length() == 0) {
            owner.card.numberView.setText(AppState.appContext
                    .getString(R.string.onetouch_call_failed));
            owner.card.secondaryView.setText("");
        } else {
            owner.card.secondaryView.setText(text);
        }
    }
}
