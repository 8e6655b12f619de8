/*
 * Changes the account password from a screen where the user types a new one. The phone number, an
 * id and the current password arrive as intent extras. onCreate inflates the layout and then wires
 * the views and listeners in shouldHandleTap, with OK disabled at first. resetPassword sends a
 * ModifyPasswordRequest with both passwords encrypted, and the result comes back to the handler as
 * message 1. onResetResult then shows either a success dialog or a server-unavailable alert.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ModifyPasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

/**
 * Lets the user replace the current password with a new one.
 */
public class QuickResetPasswordActivity extends LoginBaseActivity
{
    private String phoneNumber;

    private String huaweiId;

    String newPassword;

    private String oldPassword;

    EditText passwordEdit;
    private final String phoneNumberKey = "ori_phoneNum";
    private final String huaweiIdKey = "huaweiid";
    private final String passwordKey = "password";
    private final int minPasswordLength=1;
    private final int maxPasswordLength=33;
    private final String zeroCode = "0";
    private CheckBox displayPasswordBox;
    private ModifyPasswordRequest resetPasswordRequest;
    Button okButton;
    private Button cancelButton;
    /**
     * Dialog shown after the password was reset successfully.
     */
    private AlertDialog successDialog;

    boolean submitting = false;

    /**
     * Accepts only printable ASCII. On failure it puts the error on the password field and returns
     * false. Length is not checked here.
     */
    boolean isPasswordValid(String s)
    {
        if (!AccountAgentUtil.isPrintableAscii(s))
        {
            this.passwordEdit.setError(getString(ResourceUtil.getResId(this, "string", "CS_password_input_invalid")));
            return false;
        }
        return true;
    }

    private final TextWatcher passwordWatcher = new QuickResetButtonTextWatcher(this);
    private DialogInterface.OnDismissListener dismissListener = new QuickResetDismissListener(this);
    private Handler handler = new QuickResetMessageHandler(this);

    /**
     * 初始化View And set up the listener
     */
    private void shouldHandleTap()
    {
        // The extras are read and the views looked up here, so this must run after setContentView.
        // OK starts disabled.
        phoneNumber = getIntent().getStringExtra(phoneNumberKey);
        huaweiId = getIntent().getStringExtra(huaweiIdKey);
        oldPassword = getIntent().getStringExtra(passwordKey);
        passwordEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id",
                "quick_pswd_et"));
        displayPasswordBox = (CheckBox) this.findViewById(ResourceUtil.getResId(this,
                "id", "display_pwd"));
        okButton = (Button) this.findViewById(ResourceUtil.getResId(this, "id",
                "ok_btn"));
        okButton.setEnabled(false);
        cancelButton = (Button) this.findViewById(ResourceUtil.getResId(this, "id",
                "cancel_btn"));
        passwordEdit.addTextChangedListener(passwordWatcher);
        okButton.setOnClickListener(new QuickResetSubmitClickListener(this));
        cancelButton.setOnClickListener(new QuickResetFinishClickListener(this));
        displayPasswordBox.setOnCheckedChangeListener(new QuickResetCheckedChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getResId(this, "layout", "cloudservice_quick_resetpassword"));
        shouldHandleTap();
    }

    /**
     * newPassword must already be set before this call. Both passwords go through
     * PasswordEncrypter. The account and verify types are fixed values, and error code 70002023 is
     * marked as pass-through for this request.
     */
    final void resetPassword()
    {
        resetPasswordRequest = new ModifyPasswordRequest();
        resetPasswordRequest.setUserAccount(phoneNumber);
        resetPasswordRequest.setOldPassword(PasswordEncrypter.encryptPassword(this,
                oldPassword));
        resetPasswordRequest.setNewPassword(PasswordEncrypter.encryptPassword(this,
                newPassword));
        resetPasswordRequest.setAccountType("2");
        resetPasswordRequest.setVerifyType(zeroCode);
        resetPasswordRequest.addPassThroughErrorCode(70002023);
        resetPasswordRequest.setDeviceId(DeviceInfoUtil.getDeviceId(this));
        resetPasswordRequest.setDeviceIdType(DeviceInfoUtil.getDeviceIdType(this, DeviceInfoUtil.getDeviceId(this)));
        startRequest(resetPasswordRequest, handler.obtainMessage(1));
    }

    final void onResetResult()
    {
        // A result code of 0 means success. The success dialog is tracked and gets the dismiss
        // listener. Any other code shows a generic server-unavailable alert with no listener.
        if (resetPasswordRequest.getResultCode() == 0)
        {
			// 密码Resetsuccess
            LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickResetPasswordActivity", "reset password succ");
            successDialog = createSuccessDialog();
            trackDialog(successDialog);
            successDialog.setOnDismissListener(dismissListener);
            successDialog.show();
        }
        else
        {
            AlertDialog alertDialog = buildAlertDialog(null, ResourceUtil.getResId(this, "string", "CS_server_unavailable_message"),
                    ResourceUtil.getResId(this, "string","CS_server_unavailable_title"));
            alertDialog.show();
        }
    }

    /**
     * Builds the dialog telling that the password was changed.
     */
    private AlertDialog createSuccessDialog()
    {
        ContextThemeWrapper contextThemeWrapper;
        // Chooses the Holo Light theme on API 11 or later and the plain Light theme otherwise.
        if (AccountAgentUtil.isApi11OrLater)
        {
            contextThemeWrapper = new ContextThemeWrapper(this,
                    ResourceUtil.getResId(this, "style", "Theme_Holo_Light"));
        }
        else
        {
            contextThemeWrapper = new ContextThemeWrapper(this,
                    ResourceUtil.getResId(this, "style", "Theme_Light"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle(getString(ResourceUtil.getResId(this, "string", "CS_prompt_dialog_title")));
        builder.setMessage(getString(ResourceUtil.getResId(this, "string", "CS_modify_pwd_succ")));
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The success dialog is dismissed and cleared on pause so it does not outlive the window.
        // dismiss() also runs the dismiss listener attached in onResetResult.
        if (successDialog != null)
        {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    /**
     * listener may be null, as onResetResult passes. The dialog is tracked before it is returned,
     * and the caller shows it.
     */
    private AlertDialog buildAlertDialog(DialogInterface.OnDismissListener listener, int msgId, int titleId)
    {
        AlertDialog.Builder alert = AccountAgentUtil.createThemedDialogBuilder(this);
        alert.setMessage(getString(msgId));
        alert.setTitle(getString(titleId));
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = alert.create();
        alertDialog.setOnDismissListener(listener);
        trackDialog(alertDialog);
        return alertDialog;
    }
}
