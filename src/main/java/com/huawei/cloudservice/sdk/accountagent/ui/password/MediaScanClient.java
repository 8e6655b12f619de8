/*
 * Text watcher of PIMSettings. It copies the finished text of the device name field into the
 * activity's deviceInfo, then has the activity recompute the Done button. It works in
 * afterTextChanged, so it sees the final text of each edit.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the device name field: the typed name becomes the device's alias, and Done follows
 * whether anything changed.
 */
class MediaScanClient implements TextWatcher {
    final PIMSettings activity;

    MediaScanClient(PIMSettings activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // With no deviceInfo loaded, the typed name is not kept, but the Done button is still
        // refreshed.
        if (this.activity.deviceInfo != null) {
            this.activity.deviceInfo.setDeviceAliasName(s.toString());
        }
        this.activity.updateDoneButton();
    }
}
