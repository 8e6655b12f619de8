/*
 * Key listener for the video invitation dialog that returns true for the search key, so that key
 * is consumed, and leaves other keys unhandled.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VideoInvitKeyListener implements android.content.DialogInterface.OnKeyListener {

    final CallPlusActivity activity;

    VideoInvitKeyListener(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return android.view.KeyEvent.KEYCODE_SEARCH == keyCode;
    }
}
