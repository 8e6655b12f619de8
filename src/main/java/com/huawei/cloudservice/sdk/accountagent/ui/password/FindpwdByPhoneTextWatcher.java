/*
 * Text watcher for the phone number field of FindpwdbyPhonenumberActivity. Each onTextChanged
 * calls updateNextButton, so the Next button's state follows every keystroke, while the before and
 * after callbacks are left empty.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the phone number re-checks whether Next may be tapped.
 */
class FindpwdByPhoneTextWatcher implements TextWatcher {
    final FindpwdbyPhonenumberActivity activity;

    FindpwdByPhoneTextWatcher(FindpwdbyPhonenumberActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.updateNextButton();
    }

    public void afterTextChanged(Editable s) {
    }
}
