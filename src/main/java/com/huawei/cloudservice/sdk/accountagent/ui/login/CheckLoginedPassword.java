/*
 * Asks the user to re-enter the password for the account named by the launching intent's
 * "authAccount" extra, and sends it to the server in a CheckPasswordRequest. onCreate looks up a
 * theme resource and then builds and shows the dialog, wiring listener objects that get this
 * activity and use its package-visible fields. The password watcher and updateOkButtonState keep
 * the OK button disabled until the input qualifies. checkPassword fills the request created during
 * setup and starts it with message 0 from the activity's handler. setDialogShowing writes the
 * dialog's private mShowing flag by reflection and, when given true, dismisses the dialog and
 * clears the field; onDestroy relies on this.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CheckPasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.lang.reflect.Field;

public class CheckLoginedPassword extends LoginBaseActivity {
    AlertDialog passwordDialog;
    private CheckBox showPasswordCheck;
    EditText userNameInput;
    Button okButton;
    EditText passwordInput;
    /**
     * Resource id found in onCreate, or 0 when the lookup finds nothing; shouldHandleTap uses it
     * to choose the dialog theme.
     */
    private int theme;
    String account;
    CheckPasswordRequest request;
    private DialogInterface.OnClickListener cancelListener = new CheckPasswordCancelListener(this);
    private DialogInterface.OnClickListener okListener = new CheckPasswordConfirmListener(this);
    private CompoundButton.OnCheckedChangeListener showPasswordListener = new CheckPasswordVisibilityListener(this);
    private final TextWatcher passwordWatcher = new CheckPasswordTextWatcher(this);
    /**
     * Receives the request outcome; checkPassword posts message 0 to it.
     */
    private Handler handler = new CheckPasswordHandler(this);

    /**
     * Relies on request already existing, which shouldHandleTap ensures. Each attempt overwrites
     * the previous account and password and calls addPassThroughErrorCode again on the same
     * object.
     */
    void checkPassword(String account, String password) {
        setAutoDismissProgress(false);
        request.setUserAccount(account);
        request.setPassword(password);
        request.setAccountType(AccountAgentUtil.getAccountTypeCode(account));
        request.setReqClientType(AccountAgentUtil.getReqClientType(this));
        request.setProgressMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_loading")));
        request.addPassThroughErrorCode(70002003);
        startRequest(this.request, this.handler.obtainMessage(0));
    }

    private void shouldHandleTap() {
        // Holo light is used on API levels below 16 or when the theme lookup returned 0; otherwise
        // 0 is passed and the dialog takes its default theme.
        if ((Build.VERSION.SDK_INT < 16) || (this.theme == 0)) {
            passwordDialog = new CheckPasswordDialog(this, this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            passwordDialog = new CheckPasswordDialog(this, this, 0);
        }
        request = new CheckPasswordRequest();

        passwordDialog.setTitle(ResourceUtil.getResourceId(this, "string", "CS_check_password_hint"));
        View localView = View.inflate(this,
                                      ResourceUtil.getResourceId(this, "layout", "cloudservice_check_logined_dialog"),
                                      null);
        this.showPasswordCheck = ((CheckBox) localView.findViewById(ResourceUtil.getResourceId(this,
                                                                                               "id",
                                                                                               "display_password")));

        this.showPasswordCheck.setOnCheckedChangeListener(this.showPasswordListener);

        this.userNameInput = ((EditText) localView.findViewById(ResourceUtil.getResourceId(this, "id", "user_name")));
        this.passwordInput = ((EditText) localView.findViewById(ResourceUtil.getResourceId(this, "id", "user_password")));
        this.passwordInput.addTextChangedListener(this.passwordWatcher);
        AccountAgentUtil.setFocusListener(this, this.passwordInput, null);
        Intent localIntent = getIntent();
        String authAccount = localIntent.getStringExtra("authAccount");
        this.userNameInput.setText(authAccount);
        // The account from the intent is shown for reference only and cannot be edited or focused
        // by touch.
        this.userNameInput.setFocusableInTouchMode(false);
        this.userNameInput.setEnabled(false);

        this.passwordDialog.setCanceledOnTouchOutside(false);
        this.passwordDialog.setView(localView);

        this.passwordDialog.setIcon(0);
        this.passwordDialog.setOnDismissListener(new CheckPasswordDismissListener(this));
        this.passwordDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                      getText(android.R.string.cancel),
                                      this.cancelListener);
        this.passwordDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                      getText(android.R.string.ok),
                                      this.okListener);
        this.passwordDialog.setOnCancelListener(new CheckPasswordCancelDialogListener(this));

        // The dialog's buttons exist only after show(), so getButton is called after showing; the
        // OK button then starts disabled until updateOkButtonState enables it.
        this.passwordDialog.getWindow().setGravity(Gravity.CENTER);
        trackDialog(passwordDialog);
        this.passwordDialog.show();
        this.okButton = this.passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (this.okButton != null) {
            this.okButton.setEnabled(false);
        }
    }

    final void setDialogShowing(boolean value) {
        try {
            if (this.passwordDialog != null) {
                // getDeclaredField looks only in the exact class it is called on, here the
                // grandparent of the dialog's runtime class; if the field is not there, the
                // exception is caught and only logged.
                Field localField = this.passwordDialog.getClass().getSuperclass().getSuperclass().getDeclaredField(
                        "mShowing");

                localField.setAccessible(true);
                localField.set(this.passwordDialog, Boolean.valueOf(value));
                // Writing false changes only the flag; true also dismisses the dialog and drops
                // the reference, so later null checks skip it.
                if (value) {
                    this.passwordDialog.dismiss();
                    this.passwordDialog = null;
                }
            }
        } catch (Exception localException) {
            LogUtil.logError("CheckLoginedPassword", "Exception: " + localException.getMessage(), localException);
        }
    }

    /**
     * Example: with 5 characters OK is disabled and no error is shown; with 6 or more, OK is
     * enabled only if allTextsValid accepts the field, and otherwise an error is set on it.
     */
    final void updateOkButtonState() {
        if (this.okButton != null) {
            if (this.passwordInput.getText().length() >= 6) {
                if (AccountAgentUtil.allTextsValid(this.passwordInput)) {
                    this.okButton.setEnabled(true);
                } else {
                    this.passwordInput.setError(getString(ResourceUtil.getResourceId(this,
                                                                                     "string",
                                                                                     "CS_password_input_invalid")));

                    this.okButton.setEnabled(false);
                }
            } else {
                this.okButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before shouldHandleTap, which reads theme when it picks the dialog style.
        this.theme = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        shouldHandleTap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed goes through
        // setDialogShowing(true), which dismisses it and clears the reference.
        if ((this.passwordDialog != null) && (this.passwordDialog.isShowing())) {
            setDialogShowing(true);
        }
    }
}
