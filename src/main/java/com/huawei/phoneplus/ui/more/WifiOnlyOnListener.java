/*
 * Positive-button handler of the Wi-Fi-only dialog: it commits true under wifi_only_item with the
 * editor created in onItemClick, then tells the settings adapter its data changed.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class WifiOnlyOnListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    private final SharedPreferences.Editor editor;

    WifiOnlyOnListener(SettingsActivity settingsActivity, SharedPreferences.Editor editor) {
        this.settingsActivity = settingsActivity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean("wifi_only_item", true);
        editor.commit();
        settingsActivity.settingsAdapter.notifyDataSetChanged();
    }
}
