/*
 * Key listener for the call detail screen that intercepts MENU while the activity's action menu is
 * open, reading and clearing the activity's isMenuShown flag.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.KeyEvent;
import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Reaches the activity's actionMenu and isMenuShown fields directly, reading and writing them from
 * the key handler.
 */
class CallDetailMenuKeyListener implements View.OnKeyListener {

    final CallDetailActivity activity;

    CallDetailMenuKeyListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Consumes MENU only while the action menu is showing.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && activity.actionMenu.isShowing()) {
            PhonePlusLog.logInfo("dev-->onKey...");
            // A set isMenuShown flag swallows one press: it is cleared and the menu stays open.
            if (activity.isMenuShown) {
                activity.isMenuShown = false;
            } else {
                activity.actionMenu.dismiss();
            }
            return true;
        }
        // Other keys, and MENU while the menu is closed, return false so normal key handling still
        // runs.
        return false;
    }
}
