/*
 * Drives the account SDK's password and profile screens under Robolectric against a local
 * AccountServer, created fresh for each test. Each test seeds accounts, builds activities from
 * intents and types into views looked up by resource name. After clicking, it polls with waitFor
 * until the asynchronous answer shows up: a field error, a started activity, an alert dialog, a
 * broadcast, or changed account data on the server. Assertions also check which request names the
 * server recorded, or that a request never arrived.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.account.AccountServer;

/**
 * The SDK's find-password screens against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        // The server's URL goes into the system property named by NetworkResult.SERVER_PROPERTY.
        // tearDown clears it again so it doesn't outlive the test.
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        app = RuntimeEnvironment.getApplication();
        // the SDK keeps the accounts an earlier test class read in statics (read again only when
        // appContext is null); the sign-in opens the login screen only with none stored
        CloudAccountManager.appContext = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkResult.SERVER_PROPERTY);
        // The server is stopped after each test, as setUp starts a new one.
        server.stop();
    }

    /**
     * Runs at most 300 rounds. Each round advances the main looper by 100 ms of virtual time and
     * sleeps 10 ms of real time so background threads can progress. When the rounds run out it
     * returns without failing, so the assertion that follows reports the timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The cast is to whatever type the caller assigns to; a mismatch throws ClassCastException at
     * the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T> T view(Activity activity, String id) {
        // Looks the id up by its resource name through ResourceUtil.
        return (T) activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    private String text(Activity activity, String name) {
        return activity.getString(ResourceUtil.getResourceId(activity, "string", name));
    }

    /** The find-password screen, from the link on the login screen as the app's sign-in opens it. */
    private FindpwdStep1Activity openFindPassword() {
        // The host activity only serves as the context for the sign-in call. With no stored
        // account, that call starts the login screen, whose intent is taken next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudAccount.getAccountsByType(host, "com.huawei.phoneplus", null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // Clicking the first ClickableSpan of the forgot-password text follows its link.
        TextView forgot = view(login, "CS_btn_forget_password");
        ((Spanned) forgot.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(forgot);
        // The link must have started the find-password screen; this screen is then built from that
        // intent.
        Intent step1 = shadowOf(login).getNextStartedActivity();
        assertEquals(FindpwdStep1Activity.class.getName(), step1.getComponent().getClassName());
        return Robolectric.buildActivity(FindpwdStep1Activity.class, step1).setup().get();
    }

    /** Submits the account on the find-password screen; the screen it opens next. */
    private Intent submitAccount(FindpwdStep1Activity screen, String name) throws Exception {
        ((EditText) view(screen, "edit_hwid")).setText(name);
        ((Button) view(screen, "reset_pwd_step1_submit")).performClick();
        // Peeks so the intent stays queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void findPasswordRefusesUnknownAccountAndOffersWaysForAKnownOne() throws Exception {
        server.addAccount("alice@example.com", "x");
        FindpwdStep1Activity screen = openFindPassword();
        EditText account = view(screen, "edit_hwid");
        account.setText("nobody@example.com");
        ((Button) view(screen, "reset_pwd_step1_submit")).performClick();
        // The error is set only once the server's answer arrives, hence the wait.
        waitFor(() -> account.getError() != null);
        assertEquals(text(screen, "CS_username_not_exist"), String.valueOf(account.getError()));

        // The same screen is reused after the refusal, so a refused account doesn't block a second
        // submission.
        Intent next = submitAccount(screen, "alice@example.com");
        assertEquals(FindpwdTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice@example.com", next.getStringExtra("accountName"));
    }

    @Test
    public void findPasswordByEmailRefusesAMalformedAddressThenSendsTheResetMail() throws Exception {
        server.addAccount("alice@example.com", "x");
        // the account's ways (email and phone), then the email way
        FindpwdTypeActivity ways = Robolectric.buildActivity(FindpwdTypeActivity.class,
                submitAccount(openFindPassword(), "alice@example.com")).setup().get();
        ((Button) view(ways, "btn_email")).performClick();
        // The email button starts the email screen, which is built from that started intent.
        FindpwdbyEmailActivity screen = Robolectric.buildActivity(FindpwdbyEmailActivity.class,
                shadowOf(ways).getNextStartedActivity()).setup().get();
        EditText email = view(screen, "CS_email_findpwd");
        Button next = view(screen, "CS_btn_next");
        email.setText("alice@example");
        // Without a top-level domain the address leaves the next button disabled. Adding one below
        // enables it.
        assertFalse(next.isEnabled());
        email.setText("alice@example.com");
        next.performClick();
        String sent = text(screen, "CS_email_reset_pwd_message");
        // Waits until the latest alert dialog shows the reset-mail message, then checks that the
        // server recorded the emailResetPwd request.
        waitFor(() -> sent.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(sent, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(server.getRequests().contains("emailResetPwd"));
    }

    /** After a quick register: the initial password replaced by one the user types. */
    @Test
    public void quickResetReplacesTheInitialPassword() throws Exception {
        // The account is stored with the encrypted initial password, while the intent carries it
        // in plain text.
        server.addAccount("8613900000000", PasswordEncrypter.encryptPassword(app, "init123"));
        Intent intent = new Intent(app, QuickResetPasswordActivity.class).putExtra("ori_phoneNum", "8613900000000")
                .putExtra("password", "init123");
        QuickResetPasswordActivity screen = Robolectric.buildActivity(QuickResetPasswordActivity.class, intent).setup().get();
        ((EditText) view(screen, "quick_pswd_et")).setText("newpass9");
        ((Button) view(screen, "ok_btn")).performClick();
        String done = text(screen, "CS_modify_pwd_succ");
        waitFor(() -> done.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(done, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The comparison relies on encryptPassword giving the same output for the same input, both
        // here and in the screen.
        assertEquals(PasswordEncrypter.encryptPassword(app, "newpass9"), server.getAccount("8613900000000").password);
    }

    @Test
    public void resetByPhoneRefusesDifferentRepetitionThenSetsTheNewPassword() throws Exception {
        server.addAccount("008613800000000", "old");
        Intent intent = new Intent(app, ResetPwdByPhoneNumberActivity.class).putExtra("phoneNumber", "008613800000000");
        ResetPwdByPhoneNumberActivity screen = Robolectric.buildActivity(ResetPwdByPhoneNumberActivity.class, intent)
                .setup().get();
        EditText newPassword = view(screen, "CS_new_pwd_edit");
        ((EditText) view(screen, "CS_auth_code_edit")).setText(AccountServer.SMS_AUTH_CODE);
        newPassword.setText("newpass2");
        ((EditText) view(screen, "CS_confirm_pwd_edit")).setText("newpass3");
        ((Button) view(screen, "CS_btn_submit")).performClick();
        // The mismatch is caught on the screen itself: the error shows with no wait, and the next
        // line confirms no resetPwdByPhone request reached the server.
        assertEquals(text(screen, "CS_input_password_is_different"), String.valueOf(newPassword.getError()));
        assertFalse(server.getRequests().contains("resetPwdByPhone"));

        newPassword.setText("newpass2");
        ((EditText) view(screen, "CS_confirm_pwd_edit")).setText("newpass2");
        ((Button) view(screen, "CS_btn_submit")).performClick();
        String expected = PasswordEncrypter.encryptPassword(app, "newpass2");
        // until the answer is handled (the screen closes), or its toast lands in the next test
        waitFor(() -> screen.isFinishing());
        // The server now holds the encrypted form of the new password.
        assertEquals(expected, server.getAccount("008613800000000").password);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personalInfoOpensWithServerDataAndSavesTheNewNickname() throws Exception {
        // The test keeps the server's Account object, so changing its fields changes what the
        // server reports.
        AccountServer.Account alice = server.addAccount("alice@example.com", "x");
        alice.nickName = "Alice";
        Intent intent = new Intent(app, RequestUserInfoActivity.class).putExtra("userId", alice.userId)
                .putExtra("username", alice.name).putExtra("serviceToken", "token");
        RequestUserInfoActivity loader = Robolectric.buildActivity(RequestUserInfoActivity.class, intent).setup().get();
        // RequestUserInfoActivity loads the user data and then starts PIMSettings; the wait ends
        // at that start.
        waitFor(() -> shadowOf(loader).peekNextStartedActivity() != null);
        Intent pim = shadowOf(loader).getNextStartedActivity();
        assertEquals(PIMSettings.class.getName(), pim.getComponent().getClassName());

        PIMSettings screen = Robolectric.buildActivity(PIMSettings.class, pim).setup().get();
        EditText name = view(screen, "edit_name");
        // The name field is prefilled with the nickname the server returned.
        assertEquals("Alice", name.getText().toString());
        name.setText("Ally");
        ((Button) view(screen, "btn_done")).performClick();
        // Waits until the save reaches the server's Account object.
        waitFor(() -> "Ally".equals(alice.nickName));
        assertEquals("Ally", alice.nickName);
    }

    /** The account's phone binding changed since the last look: only this app is told the number and user id. */
    @Test
    public void aChangedPhoneBindingIsToldToThisAppOnly() throws Exception {
        AccountServer.Account alice = server.addAccount("alice@example.com", "x");
        // Saves a last-known user id and phone pair, so the binding read from the server counts as
        // changed.
        AccountAgentUtil.saveLastUserInfo(app, alice.userId, "13800000000");
        Intent intent = new Intent(app, RequestUserInfoActivity.class).putExtra("userId", alice.userId)
                .putExtra("username", alice.name).putExtra("serviceToken", "token");
        RequestUserInfoActivity loader = Robolectric.buildActivity(RequestUserInfoActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(loader).peekNextStartedActivity() != null);
        Intent changed = null;
        // Keeps the last matching broadcast. If none was sent, changed stays null and the next
        // assertion throws.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.huawei.android.PhoneBind.Status".equals(sent.getAction())) {
                changed = sent;
            }
        }
        assertEquals(3, changed.getIntExtra("BindStatus", -1));
        // The broadcast's package is this app's, so only this app receives it.
        assertEquals(app.getPackageName(), changed.getPackage());
    }

    @Test
    public void findPasswordByPhoneSendsTheCodeAndOpensTheResetScreen() throws Exception {
        server.addAccount("alice@example.com", "x");
        // The plus sign of the calling code turns into 00 before the typed number: +86 with the
        // number gives the 0086-prefixed value asserted below.
        Intent intent = new Intent(app, FindpwdbyPhonenumberActivity.class).putExtra("accountName", "alice@example.com")
                .putExtra("callingCode", "+86");
        FindpwdbyPhonenumberActivity screen = Robolectric.buildActivity(FindpwdbyPhonenumberActivity.class, intent)
                .setup().get();
        ((EditText) view(screen, "CS_phone_number")).setText("13800000000");
        ((Button) view(screen, "CS_btn_next")).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResetPwdByPhoneNumberActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("008613800000000", reset.getStringExtra("phoneNumber"));
        // Sending the code is checked through the server's recorded getSMSAuthCode request.
        assertTrue(server.getRequests().contains("getSMSAuthCode"));
    }
}
