/*
 * Dialog button listener on the settings screen that only cancels the dialog it was clicked in;
 * the stored activity is not read.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
