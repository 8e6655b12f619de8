/*
 * Runs a one-tap registration or login by phone number. onCreate picks the number and app label,
 * builds a QuickLoginHelper and, if the network is up, calls initOrRegister. That either shows the
 * policy screen or, when a stored SMS auth code exists, sends the register request. From the
 * policy screen, startQuickRegister checks the SIM, fetches an account name through a
 * GetUpSmsAccessCodeRequest if none is known, and then has the helper send an SMS. Results are
 * tied to numbered handler messages, and the login-success intent is broadcast only once the next
 * screen returns result 19 for request 18.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountLoginResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.GetUpSmsAccessCodeRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginSource;
import com.huawei.cloudservice.sdk.accountagent.facade.QuickLoginHelper;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

public class QuickRegisterActivity extends LoginBaseActivity {

    /**
     * Static, so shared by every instance of this activity in the process; it counts delayed
     * retries after error 70002039 and is reset to 0 only when the limit is hit, so a later screen
     * may start with a nonzero count.
     */
    private static int retryCount = 0;

    private CheckBox policyCheckBox;

    Button nextButton;

    private Button cancelButton;

    private TextView policyTextView;

    private String phoneNumber;

    private String password;

    private String registerAppName;

    private Intent loginSuccessIntent;

    private GetUpSmsAccessCodeRequest checkRequest;

    private AccountLoginResult registerRequest;

    /**
     * Checked by both initOrRegister and handleRegisterResult, so the layout and its listeners are
     * set up once; afterwards error 70002039 leads to retries instead of the layout again.
     */
    boolean layoutInitialized = false;

    QuickLoginHelper accountFacade;

    /**
     * Receives the numbered messages given to startRequest and sendSms and the delayed retry
     * message 23; onDestroy removes messages 22 and 23 from it.
     */
    Handler handler = new QuickRegisterHandler(this);

    DialogInterface.OnDismissListener dismissListener = new QuickRegisterDismissListener(this);

    /**
     * Builds but does not show the alert, so callers must call show(). It has a plain OK button,
     * the dialog is registered through trackDialog, and the given dismiss listener runs however
     * the dialog closes.
     */
    private AlertDialog showErrorDialog(DialogInterface.OnDismissListener onDismissListener, int content,
                                        int title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(content));
        builder.setTitle(getString(title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(onDismissListener);
        trackDialog(dialog);
        return dialog;
    }

    private void setPolicyLink(TextView policyTextView,
                               final ClickableSpan pclickI) {
        SpannableString s = new SpannableString(policyTextView.getText());
        // Finds the policy name inside the full sentence: with the name at index 20 and 10
        // characters long, the span covers 20 to 30. The text must contain that name, because if
        // indexOf returns -1 the span range is invalid and setSpan throws.
        int start = policyTextView.getText().toString()
                .indexOf(getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy")));

        final int len = getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy"))
                .toString().length();
        s.setSpan(pclickI, start, start + len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyTextView.setText(s);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // only looks like a link.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void shouldHandleTap() {
        // 检查网络
        if (AccountAgentUtil.isNetworkConnected(this)) {
            initOrRegister();
        } else {
            Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "CS_no_network_content")),
                    Toast.LENGTH_LONG).show();
            // Without network the activity closes right after the toast, and the cancel broadcast
            // in onBackPressed is not sent.
            finish();
        }
    }

    private void initViews() {
        policyCheckBox = (CheckBox) findViewById(ResourceUtil.getResourceId(this, "id", "policy_ck"));
        nextButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "next_btn"));
        cancelButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "cancel_btn"));
        policyTextView = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "qr_policy_tv"));
        // CS_service_policy is formatted with the policy name as its argument; setPolicyLink
        // relies on that name appearing verbatim in the result.
        policyTextView.setText(getString(ResourceUtil.getResourceId(this, "string", "CS_service_policy"),
                getString(ResourceUtil.getResourceId(this, "string", "CS_huawei_policy"))));
        setPolicyLink(policyTextView, new QuickRegisterPrivacySpan(this));
        cancelButton.setOnClickListener(new QuickRegisterBackClickListener(this));
        nextButton.setOnClickListener(new QuickRegisterRetryClickListener(this));
        policyCheckBox.setOnCheckedChangeListener(new QuickRegisterCheckedListener(this));
    }

    /**
     * Without a ready SIM it shows the error dialog and stops. Otherwise it shows progress and
     * either asks for the account name first or, if the helper already holds one, sends the SMS
     * straight away. -999 is passed through unchanged, as everywhere in this class.
     */
    final void startQuickRegister() {
        // 先检测是否有sim卡
        if (!AccountAgentUtil.isSimReady(this, -999)) {
            showErrorDialog(dismissListener, ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        } else {
            showProgress((String) null);
            // 没有帐号名时先请求获取
            if (TextUtils.isEmpty(accountFacade.getAccountName())) {
                requestQuickRegister();
            } else {
                accountFacade.sendSms(handler, phoneNumber, -999, LoginSource.FROMFOREGROUND);
            }
        }
    }

    private void requestQuickRegister() {
        // Progress has to stay up after the response, because the flow goes on into sendSms or an
        // error dialog.
        setAutoDismissProgress(false); // 不要自动消失
        checkRequest = (GetUpSmsAccessCodeRequest) RequestFactory
                .createGetUpSmsAccessCodeRequest(this, phoneNumber, -999);
        // The response is tied to handler message 3; handleCheckResponse reads this checkRequest
        // field.
        startRequest(checkRequest, handler.obtainMessage(3));
    }

    /**
     * Result code 0 means success: the helper takes the account from the request, and if there is
     * still no account name, message 9 goes to the handler instead of an SMS. Any other code shows
     * the error dialog.
     */
    final void handleCheckResponse() {
        if (checkRequest.getResultCode() == 0) {
            accountFacade.updateAccountFromRequest(checkRequest);
            if (TextUtils.isEmpty(accountFacade.getAccountName())) {
                handler.sendEmptyMessage(9);
            } else {
                accountFacade.sendSms(handler, phoneNumber, -999, LoginSource.FROMFOREGROUND);
            }
        } else {
            showErrorDialog(dismissListener, ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
    }

    /**
     * Reloads the stored SMS auth code as the session id on every call. The first call with no
     * auth code shows the policy layout. Later calls, or any call with a stored code, generate and
     * encrypt a password and send the register request with message 11, with base error dialogs
     * turned off so this class reports errors itself.
     */
    final void initOrRegister() {
        accountFacade.setSessionId(SmsUtil.getStoredAuthCode(this));
        if (!layoutInitialized && TextUtils.isEmpty(accountFacade.getSessionId())) {
            setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register"));
            initViews();

            layoutInitialized = true;
        } else {
            // 生成密码
            password = SmsUtil.generateDistinctPair();
            registerRequest = accountFacade.createRequest(phoneNumber, PasswordEncrypter.encryptPassword(this, password),
                    -999);
            setErrorDialogEnabled(false);
            startRequest(registerRequest, handler.obtainMessage(11));
        }
    }

    /**
     * On code 0 it clears the stored auth code, prepares the success broadcast and opens the
     * confirm screen (flag "1") or the login screen (flag "0") with request 18; any other flag
     * opens nothing. Error 70002039 shows the layout the first time and retries after that, and
     * every other error clears the auth code and shows the error dialog.
     */
    final void handleRegisterResult() {
        LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                "onProgressEnds(): " + registerRequest.getResultCode());
        if (registerRequest.getResultCode() == 0) {// 成功
            dismissProgress(true);
            SmsUtil.clearAuthCode(this);
            accountFacade.setCountryCode("");
            String oriPhoneNum = registerRequest.getOriginalPhoneNumber();// 原始手机号
            String ac = accountFacade.stripCountryPrefix(oriPhoneNum);
            String flag = registerRequest.getRegisterFlag();
            // Built here but sent only in onActivityResult, carrying the result bundle with the
            // generated password.
            loginSuccessIntent = new Intent("com.huawei.cloudserive.loginSuccess");
            loginSuccessIntent.putExtras(accountFacade.buildResultBundle(registerRequest, password, true));
            loginSuccessIntent.setPackage(getPackageName());
            if ("1".equals(flag)) {// 1, 注册
                LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                        "register succ!");
                Intent intent = new Intent(this,
                        QuickRegisterConfirmActivity.class);
                intent.putExtra("huaweiid", ac);
                intent.putExtra("password", password);
                intent.putExtra("ori_phoneNum", oriPhoneNum);
                startActivityForResult(intent, 18);
            } else if ("0".equals(flag)) {// 0, 登录
                LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                        "login succ!");
                Intent intent = new Intent(this, QuickLoginActivity.class);
                intent.putExtra("registerAppName", registerAppName);
                startActivityForResult(intent, 18);
            }
        } else if (registerRequest.getErrorCode() == 70002039) {
            if (!layoutInitialized) {
                dismissProgress(true);
                LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                        "init layout");
                setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_register"));
                initViews();

                layoutInitialized = true;
            } else {
                // Trace: counts 0 to 4 each schedule message 23 after 3000 ms, so there are at
                // most five retries. The next failure takes the else branch, resets the count and
                // shows the error.
                if (retryCount < 5) {
                    retryCount++;
                    LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                            "retry userSmsAuth :" + retryCount);
                    handler.sendEmptyMessageDelayed(23, 3000);// 延时3秒重试
                } else {
                    LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                            "request reach the max times");
                    dismissProgress(true);
                    retryCount = 0;
                    showErrorDialog(dismissListener,
                            ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                            ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
                }
            }
        } else {
            SmsUtil.clearAuthCode(this);
            dismissProgress(true);
            showErrorDialog(dismissListener, ResourceUtil.getResourceId(this, "string", "CS_no_network_content"),
                    ResourceUtil.getResourceId(this, "string", "CS_no_network_title")).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 18 with result 19 counts as completion, and QuickRegisterConfirmActivity
        // sets 19. Any other result leaves this screen open and broadcasts nothing.
        if (requestCode == 18 && resultCode == 19) {
            // 处理登录结果
            sendBroadcast(loginSuccessIntent);
            finish();
        }
    }

    /**
     * The number the quick registration is for: the "phoneNumber" extra, else (as for the
     * background login) the package the SDK serves.
     */
    private String getPhoneNumber() {
        String number = getIntent().getStringExtra("phoneNumber");
        return TextUtils.isEmpty(number) ? AccountAgentUtil.getCloudPackageName(this) : number;
    }

    @Override
    public void onBackPressed() {
        // Tells receivers in this package that login was cancelled, before the activity closes.
        Intent loginCancelIntent = new Intent("com.huawei.cloudserive.loginCancel");
        loginCancelIntent.putExtra("isUseSDK", true);
        loginCancelIntent.putExtra("completed", false);
        loginCancelIntent.setPackage(getPackageName());
        sendBroadcast(loginCancelIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtil.e("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity",
                "sdk quickregister");

        phoneNumber = getPhoneNumber();
        // The host app's label, passed on to QuickLoginActivity as registerAppName.
        registerAppName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        accountFacade = new QuickLoginHelper(this);
        // Must come after accountFacade is created, since initOrRegister uses it at once.
        shouldHandleTap();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed retry (23) and message 22 so they do not arrive after
        // destruction.
        handler.removeMessages(23);
        handler.removeMessages(22);
        super.onDestroy();
    }
}
