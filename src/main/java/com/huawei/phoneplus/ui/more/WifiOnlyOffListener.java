/*
 * Negative-button handler of the Wi-Fi-only dialog: it stores false under wifi_only_item through
 * the editor that onItemClick shares with the positive button, and commits it.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class WifiOnlyOffListener implements DialogInterface.OnClickListener{
    final SettingsActivity settingsActivity;
    private final SharedPreferences.Editor editor;
    WifiOnlyOffListener(SettingsActivity settingsActivity,SharedPreferences.Editor editor){
        this.settingsActivity=settingsActivity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean("wifi_only_item", false);
        editor.commit();
    }

}
