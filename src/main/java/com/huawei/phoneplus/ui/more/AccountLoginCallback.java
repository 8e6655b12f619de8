/*
 * Receives the result of a change-password request. On success it shows a success toast, logs out
 * the active login manager and starts a splash activity, choosing the cloud or plain splash by
 * whether cloud login is available. On error it shows one of two failure toasts. Either outcome
 * first dismisses the progress dialog that the caller opened with showProgress before sending the
 * request.
 */
package com.huawei.phoneplus.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.login.LoginListener;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.ReflectionUtils;

public class AccountLoginCallback implements LoginListener {

    private ProgressDialog progressDialog;

    private Handler handler = new LoginMessageHandler(this);

    private Context context;

    /**
     * onLoginError compares the incoming code with this value: a match shows the
     * old-password-wrong message, and any other code shows the generic reset-failed message.
     */
    int errorCode = 70002023;

    public AccountLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLoginSuccess(Bundle data) {

        dismissProgress();

        Toast.makeText(context, context.getText(R.string.reset_success), Toast.LENGTH_LONG).show();

        ReflectionUtils.getActiveLoginManager().logout();

        Intent it = new Intent();

        if (ReflectionUtils.isCloudLoginAvailable()) {
            it.setClassName(context, ActivityName.CloudSplashActivity.getFullName());
        } else {
            it.setClassName(context, ActivityName.SplashActivity.getFullName());
        }
        context.startActivity(it);
    }

    @Override
    public void onLoginError(int code, String message) {
        dismissProgress();

        if (code == errorCode) {
            Toast.makeText(context, context.getText(R.string.old_password_error), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getText(R.string.pwd_reset_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An existing dialog is reused if one is held; its message and title are set again on every
     * call before it is shown.
     */
    public void showProgress(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(context.getResources().getText(R.string.please_wait));
        progressDialog.setTitle(R.string.logining_title);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the reference makes the next showProgress build a fresh dialog.
        progressDialog = null;
    }

    protected LoginManager createLoginManager() {
        return new LoginManager((Activity) context, handler);
    }

}
