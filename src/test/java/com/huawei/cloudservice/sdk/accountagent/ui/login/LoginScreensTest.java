/*
 * Drives the SDK's own screens under Robolectric against a local AccountServer. Each test builds
 * activities from the intents earlier screens recorded, fills views found by resource name through
 * ResourceUtil, and clicks. It then polls with waitFor while request threads and the fake clock
 * run. Outcomes are read from server state, from views and dialogs, or from the last broadcast the
 * application sent.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.sdk.accountagent.biz.service.CountryListService;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.account.AccountServer;

/**
 * The SDK's register and change-password screens against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        // The application is used for encryption, system services and the list of sent broadcasts.
        app = RuntimeEnvironment.getApplication();
        // the SDK keeps the accounts an earlier test class read in statics (read again only when
        // appContext is null); each test has its own application
        CloudAccountManager.appContext = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkResult.SERVER_PROPERTY);
        server.stop();
    }

    private String enc(String password) {
        // Expected server passwords go through the same encryption with the same application, so
        // they compare equal to what the SDK sent.
        return PasswordEncrypter.encryptPassword(app, password);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 300 rounds of 100 ms fake time plus a 10 ms real sleep. On timeout it
        // returns, and the next assertion reports the failure.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T view(Activity activity, String id) {
        return (T) activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    /** The login screen as the app's sign-in opens it (no account stored yet). */
    private ActivityController<LoginActivity> openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No account is stored, so the SDK starts its login screen. The handler is null because no
        // callback is checked through this path.
        CloudAccount.getAccountsByType(host, "com.huawei.phoneplus", null, null);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** The login screen's register link, then the email or phone button on the screen it opens. */
    private Intent registerLink(LoginActivity login, String button) {
        TextView register = view(login, "CS_tv_register");
        ((android.text.Spanned) register.getText()).getSpans(0, 1, android.text.style.ClickableSpan.class)[0].onClick(register);
        Intent registerType = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterTypeActivity.class.getName(), registerType.getComponent().getClassName());
        // The type screen is built from the recorded intent. Clicking the chosen button yields the
        // next screen's intent for the caller to check.
        RegisterTypeActivity type = Robolectric.buildActivity(RegisterTypeActivity.class, registerType).setup().get();
        ((Button) view(type, button)).performClick();
        return shadowOf(type).getNextStartedActivity();
    }

    private ModifyPasswordActivity openModifyPassword() {
        // Set alongside the AccountInfo bundle so that both name the same account.
        CloudAccountManager.currentAccountName = "alice@example.com";
        Bundle info = new Bundle();
        info.putString("accountName", "alice@example.com");
        // The account must already be on the server; otherwise getAccount returns null and this
        // line throws.
        info.putString("userId", server.getAccount("alice@example.com").userId);
        info.putString("serviceToken", "token");
        Intent intent = new Intent(app, ModifyPasswordActivity.class).putExtra("AccountInfo", info);
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        ((EditText) view(screen, "CS_old_pwd_edit")).setText("oldpass1");
        return screen;
    }

    @Test
    public void modifyPasswordRefusesDifferentRepetition() {
        server.addAccount("alice@example.com", enc("oldpass1"));
        ModifyPasswordActivity screen = openModifyPassword();
        EditText newPassword = view(screen, "CS_new_pwd_edit");
        // "newpass2" against "newpass3": the mismatch is caught on the screen, and the server must
        // see no request.
        newPassword.setText("newpass2");
        ((EditText) view(screen, "CS_confirm_pwd_edit")).setText("newpass3");
        ((Button) view(screen, "CS_btn_modify")).performClick();

        assertEquals(screen.getString(ResourceUtil.getResourceId(screen, "string", "CS_input_password_is_different")),
                String.valueOf(newPassword.getError()));
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void modifyPasswordChangesItOnTheServer() throws Exception {
        server.addAccount("alice@example.com", enc("oldpass1"));
        ModifyPasswordActivity screen = openModifyPassword();
        ((EditText) view(screen, "CS_new_pwd_edit")).setText("newpass2");
        ((EditText) view(screen, "CS_confirm_pwd_edit")).setText("newpass2");
        ((Button) view(screen, "CS_btn_modify")).performClick();
        // Waits on the server's stored password rather than on the screen, because the request
        // runs off the main thread.
        waitFor(() -> enc("newpass2").equals(server.getAccount("alice@example.com").password));

        assertEquals(enc("newpass2"), server.getAccount("alice@example.com").password);
        String done = screen.getString(ResourceUtil.getResourceId(screen, "string", "CS_modify_pwd_succ"));
        // The success dialog can appear after the server has already changed, so it gets its own
        // wait.
        waitFor(() -> done.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(done, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void registerByEmailRefusesMalformedAddressThenRegistersAndSignsIn() throws Exception {
        // the login screen is open beneath; its register link leads here
        ActivityController<LoginActivity> login = openLogin();
        Intent open = registerLink(login.get(), "CS_btn_email");
        assertEquals(RegisterViaEmailActivity.class.getName(), open.getComponent().getClassName());
        RegisterViaEmailActivity screen = Robolectric.buildActivity(RegisterViaEmailActivity.class, open).setup().get();
        EditText email = view(screen, "CS_eMail_name");
        Button submit = view(screen, "CS_btn_submit");
        ((CheckBox) view(screen, "CS_agree_policy")).setChecked(true);
        ((EditText) view(screen, "CS_eMail_password")).setText("secret123");
        // "bob@" has no domain, so submit stays disabled even with the policy accepted and a
        // password entered.
        email.setText("bob@");
        assertFalse(submit.isEnabled());

        email.setText("bob@example.com");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A started activity marks the end of the register request.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertNotNull(server.getAccount("bob@example.com"));
        assertEquals(enc("secret123"), server.getAccount("bob@example.com").password);
        // back to the open login screen (CLEAR_TOP), which its launch mode lets take the intent;
        // it reports the registered account
        Intent back = shadowOf(screen).getNextStartedActivity();
        // The return intent must land on a single-top activity, so the login screen that is
        // already open takes it through newIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        login.newIntent(back);
        // The newest broadcast must be the login success for the new account, carrying the token
        // the server issued.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.huawei.cloudserive.loginSuccess", sent.getAction());
        assertEquals("bob@example.com", sent.getStringExtra("accountName"));
        assertEquals(server.getAccount("bob@example.com").token, sent.getStringExtra("serviceToken"));
    }

    @Test
    public void registerByPhoneRefusesRegisteredNumberAndOpensStepTwoForANewOne() throws Exception {
        // The account name joins the country code and the number: "+86" and "13800000000" become
        // "008613800000000".
        server.addAccount("008613800000000", enc("secret123"));
        RegisterViaPhoneNumberActivity screen = Robolectric.buildActivity(RegisterViaPhoneNumberActivity.class,
                registerLink(openLogin().get(), "CS_btn_phone")).setup().get();
        ((EditText) view(screen, "CS_country_code")).setText("+86");
        ((CheckBox) view(screen, "CS_agree_policy")).setChecked(true);
        EditText phone = view(screen, "CS_phone_number");
        phone.setText("13800000000");
        ((Button) view(screen, "CS_btn_submit")).performClick();
        String refused = screen.getString(ResourceUtil.getResourceId(screen, "string", "CS_username_already_register"),
                "008613800000000");
        waitFor(() -> refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(refused, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A taken number is refused before any SMS code is requested.
        assertFalse(server.getRequests().contains("getSMSAuthCode"));

        // Dismissed so that later dialog checks cannot see the old dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        phone.setText("13900000000");
        ((Button) view(screen, "CS_btn_submit")).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent stepTwo = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterPhoneNumActivity.class.getName(), stepTwo.getComponent().getClassName());
        // "13900000000" under "+86" reaches step two as "008613900000000", after an SMS code
        // request.
        assertEquals("008613900000000", stepTwo.getStringExtra("user_phone"));
        assertTrue(server.getRequests().contains("getSMSAuthCode"));
    }

    @Test
    public void checkPasswordRefusesWrongOneAndReportsRightOne() throws Exception {
        server.addAccount("alice@example.com", enc("secret123"));
        Intent intent = new Intent(app, CheckLoginedPassword.class).putExtra("authAccount", "alice@example.com");
        CheckLoginedPassword screen = Robolectric.buildActivity(CheckLoginedPassword.class, intent).setup().get();
        // The screen shows its password prompt as a dialog, which is the latest dialog at this
        // point.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText password = dialog.findViewById(ResourceUtil.getResourceId(screen, "id", "user_password"));
        password.setText("wrongpass");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password shows as an error on the dialog's field, and the screen stays open.
        waitFor(() -> password.getError() != null);
        assertEquals(screen.getString(ResourceUtil.getResourceId(screen, "string", "CS_error_login_pwd_message")),
                String.valueOf(password.getError()));

        password.setText("secret123");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // On success the screen finishes, and the last broadcast carries the result.
        waitFor(() -> screen.isFinishing());
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.huawei.cloudserive.checkPsdSuccess", sent.getAction());
        assertTrue(sent.getBundleExtra("bundle").getBoolean("checkPsdResult"));
    }

    @Test
    public void countryListComesFromTheServerAndPickingReturnsTheCallingCode() throws Exception {
        // Starting the service fills the stored country list from the server, and the wait ends
        // once both entries are stored.
        Robolectric.buildService(CountryListService.class).create().startCommand(0, 1);
        waitFor(() -> AccountAgentUtil.getSmsCountryList(app).size() == 2);
        // the phone register screen's country button opens the list
        RegisterViaPhoneNumberActivity register = Robolectric.buildActivity(RegisterViaPhoneNumberActivity.class,
                registerLink(openLogin().get(), "CS_btn_phone")).setup().get();
        ((Button) view(register, "CS_countryregion_spinner")).performClick();
        SelectCountryActivity screen = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        ListView list = view(screen, "CS_country_list");
        // The list's adapter may be set after the screen starts, so the click waits for it.
        waitFor(() -> list.getAdapter() != null);
        // Position 1 is the second country from the server, and its code and name come back in the
        // result intent.
        shadowOf(list).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("+49", shadowOf(screen).getResultIntent().getStringExtra("countryCalling_code"));
        assertEquals("Germany", shadowOf(screen).getResultIntent().getStringExtra("country_name"));
    }

    @Test
    public void privacyPolicyIsDownloadedWhenNotOnTheDevice() throws Exception {
        // With no policy page on the device, the screen starts the download screen at once.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        Intent download = shadowOf(policy).getNextStartedActivity();
        assertEquals(RequestRolicyActivity.class.getName(), download.getComponent().getClassName());

        RequestRolicyActivity screen = Robolectric.buildActivity(RequestRolicyActivity.class, download).setup().get();
        waitFor(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The page is saved in the privacy directory, named by the language code, and its content
        // must match what the server served.
        File page = new File(AccountAgentUtil.getPrivacyDirPath(app) + AccountAgentUtil.getLanguageCode(app) + ".html");
        assertEquals(server.agreementHtml, new String(Files.readAllBytes(page.toPath()), "UTF-8"));
    }

    @Test
    public void quickRegisterBySmsCreatesAnAccountAndShowsItsInitialPassword() throws Exception {
        // With a ready SIM, the screen enables its button once the policy box is checked.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        QuickRegisterActivity screen = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        Button next = view(screen, "next_btn");
        ((CheckBox) view(screen, "policy_ck")).setChecked(true);
        assertTrue(next.isEnabled());
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams before = sms.getLastSentTextMessageParams();
        next.performClick();
        // Compares references, because a new params object means a new SMS was sent.
        waitFor(() -> sms.getLastSentTextMessageParams() != before);
        // Hands the SMS text to the server as if it came from this number, which creates the
        // account.
        server.receiveUpSms("8613900000000", sms.getLastSentTextMessageParams().getText());
        // Fires the sent intent as a successful send, so the screen can continue.
        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuickRegisterConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("8613900000000", confirm.getStringExtra("ori_phoneNum"));
        // The initial password passed to the confirm screen must be the one the server stored for
        // the new account.
        assertEquals(enc(confirm.getStringExtra("password")), server.getAccount("8613900000000").password);
    }

    @Test
    public void signInThroughTheLoginDialogBroadcastsTheAccount() throws Exception {
        server.addAccount("alice@example.com", enc("secret123"));
        // The activity's login form lives inside the latest AlertDialog, so its views are looked
        // up there.
        LoginDialog screen = Robolectric.buildActivity(LoginDialog.class).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceUtil.getResourceId(screen, "id", "user_name"))).setText("alice@example.com");
        ((EditText) dialog.findViewById(ResourceUtil.getResourceId(screen, "id", "user_password"))).setText("secret123");
        ((Button) dialog.findViewById(ResourceUtil.getResourceId(screen, "id", "btn_login"))).performClick();
        // Finishing marks a completed sign-in, and the last broadcast then carries the server's
        // token.
        waitFor(() -> screen.isFinishing());

        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.huawei.cloudserive.loginSuccess", sent.getAction());
        assertEquals(server.getAccount("alice@example.com").token, sent.getStringExtra("serviceToken"));
    }

    @Test
    public void countryInfoWithoutCallingCodeStillStoresTheCountry() {
        // a reply with resultCode 0 that has no countryCallingCode
        com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest request =
                new com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest() {
                    @Override
                    public String getCallingCode() {
                        return null;
                    }
                };
        // Runs the task on this thread, with a request whose calling code is null.
        new com.huawei.cloudservice.sdk.accountagent.biz.task.CountryInfoTask(request, app).run();

        // The stored calling code and country code are read back after a reply that had no calling
        // code.
        assertEquals("+86", AccountAgentUtil.getIpCallingCode(app));
        assertEquals("cn", AccountAgentUtil.getIpCountryCode(app));
    }

    @Test
    public void registeringAnAlreadyRegisteredNumberSignsInToIt() throws Exception {
        server.addAccount("008613900000000", enc("secret123"));
        // Opens step two directly with a number the server already has.
        Intent open = new Intent(app, RegisterPhoneNumActivity.class).putExtra("user_phone", "008613900000000")
                .putExtra("country_code", "+86");
        RegisterPhoneNumActivity screen = Robolectric.buildActivity(RegisterPhoneNumActivity.class, open).setup().get();
        ((EditText) view(screen, "CS_password")).setText("secret123");
        ((EditText) view(screen, "CS_verifycode_edittext")).setText(AccountServer.SMS_AUTH_CODE);
        ((Button) view(screen, "CS_btn_submit")).performClick();
        // Submitting sends the password and the server's constant SMS code, and the wait ends when
        // a screen is started.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent back = shadowOf(screen).getNextStartedActivity();
        assertNotNull(back);
        // Instead of registering again, the screen returns to login with the existing account's
        // user id.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(server.getAccount("008613900000000").userId, back.getStringExtra("userId"));
    }
}
