/*
 * Watches the password inputs and refreshes the AccountActivity's confirm button after each edit.
 */
package com.huawei.phoneplus.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button of the change-password dialog only while all three inputs are valid.
 */
class PasswordTextWatcher implements TextWatcher {
    final AccountActivity activity;

    PasswordTextWatcher(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rechecks every input after any change, so deleting a character can disable the button
        // again.
        activity.confirmButton.setEnabled(activity.isInputValid());
    }
}
