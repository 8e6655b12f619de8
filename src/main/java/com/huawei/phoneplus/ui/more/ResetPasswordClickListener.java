/*
 * Handles the confirm button of the change-password dialog. It reads the current account and the
 * old, new and confirm fields, then checks that new matches confirm and differs from old. If both
 * checks pass, it closes the dialog and asks the active login manager to change the password,
 * while AccountLoginCallback shows progress and reports the result. A failed check shows a toast
 * and leaves the dialog open.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

class ResetPasswordClickListener implements View.OnClickListener {
    final AccountActivity activity;

    private final AlertDialog dialog;

    ResetPasswordClickListener(AccountActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // accountName is refreshed only when both the holder and the LoginInfo it holds are
        // non-null; otherwise the activity's earlier value stays.
        if (AppState.currentLoginInfo != null) {
            LoginInfo loginInfo = AppState.currentLoginInfo.get();
            if (loginInfo != null) {
                activity.accountName = loginInfo.getAuthAccount();
            }
        }
        PhonePlusLog.logInfo("userAccount = " + activity.accountName);

        // All three inputs are trimmed, so values that differ only by leading or trailing spaces
        // compare equal.
        String oldPassword = activity.passwordInput.getText().toString().trim();
        String newPassword = activity.newPasswordInput.getText().toString().trim();
        String verifyPassword = activity.confirmPasswordInput.getText().toString().trim();

        if (!newPassword.equals(verifyPassword)) {
            Toast.makeText(activity.context, activity.context.getText(R.string.pwd_not_the_same), Toast.LENGTH_LONG).show();
        } else if (newPassword.equals(oldPassword)) {
            Toast.makeText(activity.context, activity.context.getText(R.string.pwd_not_empty), Toast.LENGTH_LONG).show();
        } else {
            PhonePlusLog.logInfo("resetUserPwdByOld");

            dialog.cancel();

            AccountLoginCallback callback = new AccountLoginCallback(activity.context);

            try {
                // A null account name skips the request without any message, and a false isMuted
                // shows the wait-admin toast instead; the dialog is already cancelled in both
                // cases.
                if (activity.accountName != null) {
                    if (AppState.isMuted) {
                        callback.showProgress(activity);
                        ReflectionUtils.getActiveLoginManager().changePassword(activity, oldPassword, newPassword,
                                verifyPassword, callback);
                    } else {
                        Toast.makeText(activity.context, activity.context.getText(R.string.community_waitadmin),
                                Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                // If changePassword throws, the progress dialog shown just before is dismissed and
                // no toast appears.
                callback.dismissProgress();
            }
        }
    }
}
