/*
 * Dialog key listener in which Back cancels the update through the activity's updateManager and
 * returns false, so the dialog's own Back handling still runs. Every other key returns true and is
 * consumed.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;

    SettingsKeyListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.updateManager.cancelUpdate();
            return false;
        }
        return true;
    }
}
