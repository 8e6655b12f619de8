/*
 * Lets a signed-in user change their password. onCreate stores the session from the "AccountInfo"
 * extra and sets the layout, then shouldHandleTap binds the views. Text watchers and the checkbox
 * listener keep the modify button and the password display in step. The click listener leads to
 * requestModifyPassword, whose completion message on the handler leads to handleOldPasswordCheck.
 * That method shows a success dialog, or marks the old password as wrong. The success dialog has a
 * dismiss listener and is closed in onPause if still shown.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ModifyPasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.facade.CloudBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class ModifyPasswordActivity extends CloudBaseActivity
{
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    /**
     * Non-null only while the success dialog exists; onPause dismisses and clears it.
     */
    private AlertDialog resultDialog;
    private Button modifyButton;
    private CheckBox showPasswordCheckBox;
    String accountName;
    /**
     * Created in shouldHandleTap and reused, so handleOldPasswordCheck reads the result of the
     * latest request.
     */
    private ModifyPasswordRequest passwordRequest;
    String serviceToken;
    private Handler handler;

    /**
     * Field initializers pass this before the constructor body runs; the listeners only keep the
     * reference for later calls.
     */
    private View.OnClickListener clickListener = new ModifyPasswordClickListener(this);

    private final TextWatcher textWatcher = new PasswordChangeWatcher(this);

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new ModifyPasswordCheckedListener(this);

    private DialogInterface.OnDismissListener dismissListener = new ModifyPasswordDismissListener(this);

    public ModifyPasswordActivity()
    {
        handler = new ModifyPasswordHandler(this);
    }

    /**
     * Any nonzero result code, not only the registered 70002023, is shown as a wrong old password:
     * the field is cleared and focused with an error.
     */
    void handleOldPasswordCheck(Bundle paramBundle)
    {
        if (this.passwordRequest.getResultCode() == 0)
        {
            this.resultDialog = buildResultDialog();
            trackDialog(this.resultDialog);
            this.resultDialog.show();
        }
        else
        {
            this.oldPasswordEdit.setText("");
            this.oldPasswordEdit.setError(getString(ResourceUtil.getResourceId(this, "string", "CS_error_old_pwd_message")));
            this.oldPasswordEdit.requestFocus();
        }
    }

    /**
     * Takes account, old password and new password. The new password is sent as the confirmation
     * too, so any match check between the two entry fields must happen before this call.
     */
    final void requestModifyPassword(String paramString1, String paramString2, String paramString3)
    {
        // Stops the progress indicator from closing on its own, leaving the result dialog or field
        // error to follow.
        setAutoDismissProgress(false);
        this.passwordRequest.setUserAccount(paramString1);
        this.passwordRequest.setOldPassword(paramString2);
        this.passwordRequest.setNewPassword(paramString3);
        this.passwordRequest.setConfirmPassword(paramString3);
        // The login channel is always "0" here, whatever channel was used to sign in.
        this.passwordRequest.setLoginChannel("0");
        this.passwordRequest.addExpectedCode(70002023);
        this.passwordRequest.setDeviceId(DeviceInfoUtil.getUnitedId(this));
        this.passwordRequest.setDeviceType(DeviceInfoUtil.getDeviceType(this, DeviceInfoUtil.getUnitedId(this)));
        startRequest(this.passwordRequest, this.handler.obtainMessage(1));
    }

    /**
     * Binds views with findViewById, so it must run after setContentView in onCreate or every
     * lookup would fail.
     */
    private void shouldHandleTap()
    {
        this.passwordRequest = new ModifyPasswordRequest();
        this.oldPasswordEdit = ((EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_old_pwd_edit")));
        this.newPasswordEdit = ((EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_new_pwd_edit")));
        this.confirmPasswordEdit = ((EditText) findViewById(ResourceUtil.getResourceId(this, "id", "CS_confirm_pwd_edit")));
        this.modifyButton = ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_btn_modify")));
        this.showPasswordCheckBox = ((CheckBox) findViewById(ResourceUtil.getResourceId(this, "id", "CS_display_pwd")));
        // Disabled until updateButtonState accepts the input.
        this.modifyButton.setEnabled(false);
        this.modifyButton.setOnClickListener(this.clickListener);

        // One watcher is shared by all three fields, so editing any of them re-checks the whole
        // form.
        this.oldPasswordEdit.addTextChangedListener(this.textWatcher);
        this.newPasswordEdit.addTextChangedListener(this.textWatcher);
        this.confirmPasswordEdit.addTextChangedListener(this.textWatcher);
        this.showPasswordCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
        AccountAgentUtil.setFocusListener(this, this.oldPasswordEdit, null);
        AccountAgentUtil.setFocusListener(this, this.newPasswordEdit, null);
        AccountAgentUtil.setFocusListener(this, this.confirmPasswordEdit, null);
    }

    /**
     * Enables the button only when all three fields have at least 6 characters and pass the
     * validity check. The new and confirm fields must also be the same length; their contents are
     * not compared here. For example, "abcdef" and "abcdeg" pass, while "abcdef" and "abcdefg" do
     * not.
     */
    final void updateButtonState()
    {
        if ((this.oldPasswordEdit.length() >= 6) && (this.newPasswordEdit.length() >= 6) && (this.confirmPasswordEdit.length() >= 6) && (this.newPasswordEdit.length() == this.confirmPasswordEdit.length()) && (AccountAgentUtil.allTextsValid(new EditText[]{this.oldPasswordEdit, this.newPasswordEdit, this.confirmPasswordEdit}))) {
            this.modifyButton.setEnabled(true);
        } else {
            this.modifyButton.setEnabled(false);
        }
    }

    /**
     * Builds a themed prompt with a single OK button that only closes it. The dismiss listener
     * decides what happens next.
     */
    private AlertDialog buildResultDialog()
    {
        AlertDialog.Builder localBuilder = AccountAgentUtil.createThemedDialogBuilder(this);
        localBuilder.setTitle(getString(ResourceUtil.getResourceId(this, "string", "CS_prompt_dialog_title")));
        localBuilder.setMessage(getString(ResourceUtil.getResourceId(this, "string", "CS_modify_pwd_succ")));
        localBuilder.setPositiveButton(android.R.string.ok, null);
        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.setOnDismissListener(this.dismissListener);
        return localAlertDialog;
    }

    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

        // A missing extra is replaced by an empty Bundle, so the lookups below return null instead
        // of failing.
        Bundle localBundle = getIntent().getBundleExtra("AccountInfo");
        if (localBundle == null) {
            localBundle = new Bundle();
        }
        String str = localBundle.getString("accountName");
        String str1 = localBundle.getString("userId");
        String str2 = localBundle.getString("serviceToken");
        // Arguments are in userId, account name, token order.
        saveSession(str1, str, str2);

        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_modify_password_activity"));
        shouldHandleTap();
    }

    /**
     * Closes the success dialog when the activity leaves the foreground, so it does not leak.
     */
    protected void onPause()
    {
        super.onPause();
        if (this.resultDialog != null)
        {
            this.resultDialog.dismiss();
            this.resultDialog = null;
        }
    }

    protected void onRestoreInstanceState(Bundle paramBundle)
    {
        super.onRestoreInstanceState(paramBundle);
        // Reloads the checkbox label from resources after state restore.
        this.showPasswordCheckBox.setText(ResourceUtil.getResourceId(this, "string", "CS_display_password"));
    }
}
