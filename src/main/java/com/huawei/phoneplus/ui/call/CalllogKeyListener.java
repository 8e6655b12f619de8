/*
 * Dialog key listener that returns true only for the search key, which consumes that key; every
 * other key gets the dialog's normal handling.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CalllogKeyListener implements android.content.DialogInterface.OnKeyListener {
    final CallPlusActivity activity;

    CalllogKeyListener(CallPlusActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return android.view.KeyEvent.KEYCODE_SEARCH == keyCode;
    }
}
