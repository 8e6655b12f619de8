/*
 * Timer task that, when it fires, posts the number last given to setNumber to the search handler
 * as ON_TEXT_CHANGED with arg1 left at 0. Nothing is sent when no number was set or the search
 * handler is null.
 */
package com.huawei.phoneplus.ui.call;

import java.util.TimerTask;

class DelayedSearchTask extends TimerTask {
    final DialPadActivity activity;
    private String pendingNumber;

    DelayedSearchTask(DialPadActivity act) {
        activity = act;
    }

    public void setNumber(String number) {
        pendingNumber = number;
    }

    public void run() {
        if (pendingNumber != null && activity.mSearchHandler != null) {
            activity.mSearchHandler.sendMessage(activity.mSearchHandler
                    .obtainMessage(ContactSearchHandler.ON_TEXT_CHANGED,
                            pendingNumber));
        }
    }

}
