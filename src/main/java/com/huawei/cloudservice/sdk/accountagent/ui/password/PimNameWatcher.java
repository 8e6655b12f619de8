/*
 * Text watcher of PIMSettings for the nickname field. It acts in afterTextChanged, so it reads the
 * final text of each edit rather than the text partway through a change.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed nickname goes into the edited user info, and Done follows whether anything changed.
 */
class PimNameWatcher implements TextWatcher {
    final PIMSettings activity;

    PimNameWatcher(PIMSettings activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Without a loaded userInfo the nickname is not stored, yet updateDoneButton still runs
        // after every edit.
        if (this.activity.userInfo != null) {
            this.activity.userInfo.setNickName(s.toString());
        }
        this.activity.updateDoneButton();
    }
}
