/*
 * Robolectric tests of the account screen talking over HTTP to a local AccountServer. setUp clears
 * the SDK statics and points the property named by NetworkResult.SERVER_PROPERTY at the server. It
 * then registers one account with an encrypted password and writes the matching SDK account,
 * current name and LoginInfo. It shows the main screen with no SIM before building
 * AccountActivity, so the screen starts from a signed-in state. tearDown undoes the property, the
 * server and the statics in that order.
 */
package com.huawei.phoneplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.huawei.cloudservice.AccountXmlStore;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.SDKAccount;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.login.CloudLoginManager;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.CloudSplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.account.AccountServer;

/** My account, signed in through the account SDK against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * Each test gets its own application, so the field is reassigned in setUp.
     */
    private Application app;
    private AccountServer server;
    private AccountActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared before anything is stored, so no account cached by an earlier test is picked up.
        forgetSdkState();
        server = new AccountServer();
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        // The server keeps the password in encrypted form, which the success test compares
        // against.
        server.addAccount("alice@example.com", PasswordEncrypter.encryptPassword(app, "oldpass1"));
        SDKAccount account = new SDKAccount();
        account.setAccountName("alice@example.com");
        account.setUserId("1000");
        account.setServiceToken("token-a");
        account.setSiteId(1);
        // An empty list stands for "no accounts yet", so this account is the only stored one.
        AccountXmlStore.addAccount(app, new ArrayList<SDKAccount>(), account);
        AccountAgentUtil.saveSettingProperty(app, "curName", "alice@example.com");
        // Token, name and user id match the SDK account written above.
        LoginInfo login = new LoginInfo("token-a", "alice@example.com", "1", "1000", 1, "13800000001");
        login.setType("1");
        // The string "null", not a null reference.
        login.setImsi("null");
        login.setShowNavigation(false);
        login.saveToPrefs();
        // the main screen is up first, as when the user reaches the account screen through its menu and
        // settings, here on a phone without SIM: it reads the stored login through the login manager
        // (which takes the SDK's account) and sets the network state
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Robolectric.buildActivity(CloudDialtactsActivity.class).setup();
        // Advances the main looper by 1100 ms, so delayed work posted by the main screen has run
        // before the account screen is built.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkResult.SERVER_PROPERTY);
        server.stop();
        forgetSdkState();
    }

    /** The SDK keeps the signed-in account in statics; each test has its own application. */
    private static void forgetSdkState() {
        CloudAccountManager.appContext = null;
        CloudAccountManager.currentAccountName = null;
        CloudLoginManager.currentAccount.set(null);
    }

    private void changePassword(String old, String newPassword, String confirm) {
        activity.findViewById(R.id.actionbarview_item_changepassword).performClick();
        activity.passwordInput.setText(old);
        activity.newPasswordInput.setText(newPassword);
        activity.confirmPasswordInput.setText(confirm);
        // Opens the change-password form, fills the three fields, then presses confirm.
        activity.confirmButton.performClick();
    }

    @Test
    public void changePasswordRefusesAMismatchedConfirmation() {
        activity.findViewById(R.id.actionbarview_item_changepassword).performClick();
        activity.passwordInput.setText("oldpass1");
        activity.newPasswordInput.setText("newpass1");
        activity.confirmPasswordInput.setText("short");
        // With a five-character confirmation the button stays disabled; the eight-character
        // "newpass2" enables it.
        assertFalse(activity.confirmButton.isEnabled());

        activity.confirmPasswordInput.setText("newpass2");
        assertTrue(activity.confirmButton.isEnabled());
        activity.confirmButton.performClick();
        // An enabled button with a confirmation that differs from the new password yields the
        // mismatch toast.
        assertEquals(activity.getString(R.string.pwd_not_the_same), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordSucceedsAndTheAppStartsAgain() throws Exception {
        changePassword("oldpass1", "newpass2", "newpass2");
        // Polls up to 400 times, each pass advancing the looper by 100 ms and sleeping 25 ms of
        // real time, so the request on its own thread can finish within about 10 seconds.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertEquals(activity.getString(R.string.reset_success), ShadowToast.getTextOfLatestToast());
        // The server now holds the encrypted form of the new password.
        assertEquals(PasswordEncrypter.encryptPassword(app, "newpass2"), server.getAccount("alice@example.com").password);
        // The restart is read from the application, where the splash start is recorded.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CloudSplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClosesTheAppAndTheNextStartAsksForASignIn() {
        activity.findViewById(R.id.action_login_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(CloudAccount.hasLoginAccount(app));
        // Cleared between the two checks, as forgetSdkState does.
        CloudAccountManager.appContext = null;
        assertNull("gone from accounts.xml too", CloudAccount.getLoadSDKData(app));
        // The stored token is an empty string; with null as the default, the key is shown to be
        // rewritten rather than removed.
        assertEquals("", app.getSharedPreferences("phoneplus", 0).getString("login_authToken", null));
        assertEquals("com.huawei.phoneplus.service.XMPPSERVICE", shadowOf(app).getNextStoppedService().getAction());
        // A fresh splash start moves on to CloudDialtactsActivity.
        Robolectric.buildActivity(CloudSplashActivity.class).setup();
        assertEquals("com.huawei.phoneplus.ui.CloudDialtactsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
