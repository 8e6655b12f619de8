/*
 * Hides the soft keyboard from each of the account screen's three password fields whenever the
 * view it is attached to is touched. Returning false leaves the touch unconsumed, so the view's
 * normal touch handling still runs.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountTouchListener implements View.OnTouchListener {
    final AccountActivity activity;

    AccountTouchListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(activity.newPasswordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(activity.confirmPasswordInput.getWindowToken(), 0);
        return false;
    }
}
