/*
 * Manages the account screen: it shows the logged-in phone number, a change-password dialog and a
 * logout confirmation. Each tap on change password inflates a new dialog view and stores its
 * inputs and buttons in fields. addTextWatchers and setDialogButtons read those fields, so the
 * fields must be set first. onResume greys out change password and cancels an open dialog while
 * the app is not idle. Logins of type "2" hide change password and relabel logout.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backButton = null;
    private AlertDialog passwordDialog = null;

    /**
     * The package-private fields below can be reached by the listener classes in this package that
     * are built with this activity.
     */
    Context context = this;
    EditText passwordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    TextView confirmButton;

    private TextView cancelButton;
    private TextView changePasswordButton;
    private TextView logoutButton;

    View dialogView;

    /**
     * One watcher serves all three password inputs. It is attached again to each newly inflated
     * set of inputs.
     */
    TextWatcher inputWatcher = new PasswordTextWatcher(this);

    String accountName;

    View.OnTouchListener touchListener = new AccountTouchListener(this);
    /**
     * Requires the three inputs to have been set in onClick; otherwise this throws
     * NullPointerException.
     */
    private void addTextWatchers() {

        passwordInput.addTextChangedListener(inputWatcher);
        newPasswordInput.addTextChangedListener(inputWatcher);
        confirmPasswordInput.addTextChangedListener(inputWatcher);
    }

    private void showPasswordDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        passwordDialog = dialogBuilder.create();
        passwordDialog.setCancelable(false);
        passwordDialog.show();
        // Called after show, so a tap outside the dialog closes it.
        passwordDialog.setCanceledOnTouchOutside(true);
        Display display = getWindowManager().getDefaultDisplay();

        // The width is set after show: 85% of the display width, so a 720 px display gives 612 px.
        WindowManager.LayoutParams layoutParam = passwordDialog.getWindow().getAttributes();
        layoutParam.width = (int) (display.getWidth() * 0.85);
        layoutParam.gravity = Gravity.CENTER;
        passwordDialog.getWindow().setAttributes(layoutParam);
        setDialogButtons(passwordDialog);

    }

    public void setDialogButtons(final AlertDialog passwordDialog) {
        // Both listeners receive this exact dialog, so they act on the one just shown.
        confirmButton.setOnClickListener(new ResetPasswordClickListener(this, passwordDialog));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this, passwordDialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        changePasswordButton = (TextView) findViewById(R.id.actionbarview_item_changepassword);
        logoutButton = (TextView) findViewById(R.id.action_login_out);

        changePasswordButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Login type "2" gets no change-password option, and its logout button shows the exit
        // text.
        if (AppState.currentLoginInfo.get() != null
                && "2".equals(AppState.currentLoginInfo.get().getType())) {
            changePasswordButton.setVisibility(View.GONE);
            logoutButton.setText(R.string.exit_phone);
        }

        TextView tv = (TextView) findViewById(R.id.user_text);
        if (AppState.currentLoginInfo != null) {
            LoginInfo info = AppState.currentLoginInfo.get();
            if (info != null) {
                PhonePlusLog.logInfo("info.getPhoneNumber()=" + info.getPhoneNumber());
                tv.setText(info.getPhoneNumber());
            }
        }

        backButton = (LinearLayout) findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {

        // This runs on every resume, so the button's state follows the current app state. A dialog
        // left open while the app is busy is cancelled.
        if (!AppState.isStateIdle()) {
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.cancel();
            }
            changePasswordButton.setClickable(false);
            changePasswordButton.setTextColor(Color.GRAY);
        } else {
            changePasswordButton.setClickable(true);
            changePasswordButton.setTextColor(Color.BLACK);
        }
        super.onResume();
    }

    /**
     * All three inputs must be 6 to 32 characters long, inclusive. The checks stop at the first
     * failure; for example, lengths 8, 5 and 10 fail at the new password. The new and confirm
     * values are not compared here.
     */
    final boolean isInputValid() {
        boolean result = true;
        int oldPasswordInputLen = passwordInput.getText().toString().length();
        if (oldPasswordInputLen < 6 || oldPasswordInputLen > 32) {
            result = false;
        } else {
            int newPwdInputLen = newPasswordInput.getText().toString().length();
            if (newPwdInputLen < 6 || newPwdInputLen > 32) {
                result = false;
            } else {
                int confirmPwdInputLen = confirmPasswordInput.getText().toString().length();
                if (confirmPwdInputLen < 6 || confirmPwdInputLen > 32) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {

        PhonePlusLog.logInfo("onClick id = " + v.getId());
        switch (v.getId()) {
            case R.id.backbutton:
                finish();
                break;
            case R.id.actionbarview_item_changepassword:
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new view is inflated on each tap, so the inputs start empty and the fields
                // point at the new views.
                dialogView = inflater.inflate(R.layout.changpassword_dialog, (ViewGroup) findViewById(R.id.round_rl));
                passwordInput = (EditText) dialogView.findViewById(R.id.old_pwd_input);
                newPasswordInput = (EditText) dialogView.findViewById(R.id.new_pwd_input);
                confirmPasswordInput = (EditText) dialogView.findViewById(R.id.confirm_pwd_input);
                confirmButton = (TextView) dialogView.findViewById(R.id.confirm_change_bt);
                cancelButton = (TextView) dialogView.findViewById(R.id.cancel_change_bt);
                // Confirm starts disabled; empty inputs would fail isInputValid anyway.
                confirmButton.setEnabled(false);
                dialogView.setOnTouchListener(touchListener);
                addTextWatchers();
                showPasswordDialog();
                break;
            case R.id.action_login_out:
                // The positive button runs LogoutClickListener; the negative one gets
                // EmptyDialogClickListener.
                new AlertDialog.Builder(this).setTitle(R.string.exit_alert_title).setMessage(R.string.exit_alert)
                        .setPositiveButton(R.string.exit_yes, new LogoutClickListener(this))
                        .setNegativeButton(R.string.exit_no, new EmptyDialogClickListener(this)).create().show();
                break;
            default:
                break;
        }
    }

    @Override
	public ActivityName getActivityName() {
		return null;
	}
}
