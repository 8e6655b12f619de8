/*
 * Covers the launcher and the main screen it opens. With no stored account, the main screen asks
 * for a sign-in. With a stored one, the splash starts the XMPP service by action, publishes the
 * login, finishes, and the main screen shows three tabs. The sign-in tests run the account SDK's
 * login and the up-link SMS registration against a local account server. The SDK's address comes
 * from a system property that every test clears in finally. setUp clears stored preferences and
 * the statics that earlier tests leave behind, so each test starts signed out. waitFor advances
 * both real time and the looper clock, because the SDK's requests run on their own threads.
 */
package com.huawei.phoneplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.login.CloudLoginManager;
import com.huawei.phoneplus.ui.call.DialPadActivity;
import com.huawei.phoneplus.ui.callog.RecentCallsListActivity;
import com.huawei.phoneplus.ui.contact.ContactsListActivity;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.account.AccountServer;

/**
 * The launcher: it reads the stored account and either hands it to the XMPP service and opens the
 * main screen, or opens the main screen to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing phoneplus removes any login an earlier test stored, so the splash sees no
        // account unless a test stores one.
        app.getSharedPreferences("phoneplus", 0).edit().clear().commit();
        // the SDK keeps the accounts read by an earlier test class in statics (read again only
        // when appContext is null); each test has its own application
        CloudAccountManager.appContext = null;
        CloudAccountManager.currentAccountName = null;
        // and its login receiver, registered on an earlier test's application, would take no broadcast
        ReflectionHelpers.setStaticField(CloudAccountManager.class, "isLoginRegistered", false);
        // The cloud login manager keeps its account process-wide, so it starts empty here too.
        CloudLoginManager.currentAccount.set(null);
        // a main screen of an earlier test (never destroyed) keeps its handler registered
        HandlerManager.removeHandler(11);
    }

    @Test
    public void withoutStoredAccountOpensMainScreenToSignIn() {
        Robolectric.buildActivity(CloudSplashActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CloudDialtactsActivity.class.getName(), next.getComponent().getClassName());
        // With no account the splash starts no service at all.
        assertNull(shadowOf(app).getNextStartedService());

        // the main screen shows the splash, then asks for a sign-in
        CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class, next)
                .setup().get();
        // Looper time must pass the main screen's splash before it decides to ask for a sign-in.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(main.hasToLogin);
        // Which sign-in view shows depends on the SIM state, so either the register form or the
        // agreement button will do.
        assertTrue(main.registerLayout != null || main.findViewById(com.huawei.phoneplus.R.id.btn_agree) != null);
    }

    @Test
    public void withStoredAccountStartsXmppServiceAndOpensMainScreen() {
        // SignedInStart.store writes the login that the splash reads at launch.
        SignedInStart.store("token-1", "u1", "13800000001");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CloudSplashActivity splash = Robolectric.buildActivity(CloudSplashActivity.class, launch).setup().get();

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        // The service is started by action alone; ReceiveXmppServiceTest resolves that action to
        // the class through the manifest.
        assertEquals("com.huawei.phoneplus.service.XMPPSERVICE", service.getAction());
        assertEquals("token-1", AppState.currentLoginInfo.get().getAuthToken());
        // The splash hands the login over and then finishes.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CloudDialtactsActivity.class.getName(), next.getComponent().getClassName());

        // the main screen, signed in with the stored account: its three tabs, the dial pad shown
        CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class, next)
                .setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(main.hasToLogin);
        // The tab container has one child per tab.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.tab_container)).getChildCount());
        // The dial pad tab is the one loaded first.
        assertTrue(main.localActivityManager.getActivity(DialPadActivity.class.getName())
                instanceof DialPadActivity);
    }

    /** Lets the SDK's request threads, the main looper and the clock run until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // This runs up to 400 rounds, each advancing the looper clock 100 ms and sleeping 10 ms of
        // real time for the SDK threads. It asserts nothing, so callers must check the result
        // afterwards.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Without a SIM: privacy consent, then the account login against the stand-in account server,
     * the guide, and the three tabs; the sign-in is handed to the XMPP service.
     */
    @Test
    public void signInShowsGuideThenThreeTabs() throws Exception {
        AccountServer server = new AccountServer();
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        try {
            CloudAccountManager.currentAccountName = null;
            server.addAccount("13800000001", PasswordEncrypter.encryptPassword(app, "secret123"));
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setSimState(TelephonyManager.SIM_STATE_ABSENT);
            CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class)
                    .setup().get();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

            // With no SIM the agreement button is shown, and tapping it starts the account SDK's
            // login screen from the main screen.
            main.findViewById(R.id.btn_agree).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
            ((EditText) login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_email_name")))
                    .setText("13800000001");
            ((EditText) login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_email_password")))
                    .setText("secret123");
            login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_btn_email_login")).performClick();
            // navigationShown marks the guide as shown, and hasToLogin turns false once the
            // sign-in is handed over.
            waitFor(() -> main.navigationShown && !main.hasToLogin);

            LoginInfo signedIn = AppState.currentLoginInfo.get();
            // The token the main screen stored must be the one the account server issued for that
            // account.
            assertEquals(server.getAccount("13800000001").token, signedIn.getAuthToken());
            // swiped to the last guide page, its button leads to the main screen
            ViewPager guide = (ViewPager) ((ViewGroup) main.findViewById(R.id.activity_container)).getChildAt(0);
            guide.setCurrentItem(3, false);
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.btn_refresh_navi).performClick();
            assertTrue(main.localActivityManager.getActivity(DialPadActivity.class.getName())
                    instanceof DialPadActivity);
            main.callLogTabIcon.performClick();
            // Each tab tap loads its activity on the looper, so a second of looper time is let
            // pass before checking.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(main.localActivityManager.getActivity(RecentCallsListActivity.class.getName())
                    instanceof RecentCallsListActivity);
            main.contactsTabIcon.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(main.localActivityManager.getActivity(ContactsListActivity.class.getName())
                    instanceof ContactsListActivity);
            // other services (the SDK's country list) may have started before it
            boolean xmppStarted = false;
            // Every recorded start is drained, and the check passes if any one of them has the
            // XMPP action.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                xmppStarted |= "com.huawei.phoneplus.service.XMPPSERVICE".equals(service.getAction());
            }
            assertTrue(xmppStarted);
        } finally {
            System.clearProperty(NetworkResult.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * With a SIM: the register form; after the consent and the confirmation the up-link SMS signs
     * in (the stand-in server registers the number), and the main screen goes on to the guide.
     */
    @Test
    public void registerFormSignsInByUpLinkSms() throws Exception {
        AccountServer server = new AccountServer();
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        try {
            // With a ready SIM the main screen shows the register form instead of the agreement
            // button.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setSimState(TelephonyManager.SIM_STATE_READY);
            CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class)
                    .setup().get();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            assertNotNull(main.registerLayout);
            View submit = main.findViewById(R.id.register_submit_button);
            // Submit stays disabled until the agreement box is checked.
            assertTrue(!submit.isEnabled());
            ((CheckBox) main.findViewById(R.id.register_agreement_box)).setChecked(true);
            submit.performClick();
            ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
            // The earlier parameters are kept, so the wait below can spot a new SMS by identity.
            ShadowSmsManager.TextSmsParams before = sms.getLastSentTextMessageParams();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.dialog_positive_button).performClick();
            // The SMS is sent only after the confirmation dialog's positive button, and it is sent
            // off the main thread.
            waitFor(() -> sms.getLastSentTextMessageParams() != before);

            ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
            // The server is given the sent text as if it had come from that number, and then the
            // sent intent reports RESULT_OK as delivery to the app.
            server.receiveUpSms("8613800000009", sent.getText());
            sent.getSentIntent().send(Activity.RESULT_OK);
            waitFor(() -> !main.hasToLogin);

            LoginInfo signedIn = AppState.currentLoginInfo.get();
            assertEquals(server.getAccount("8613800000009").token, signedIn.getAuthToken());
            // The login type stored for an SMS registration is "2".
            assertEquals("2", signedIn.getType());
            assertTrue(main.navigationShown);
        } finally {
            System.clearProperty(NetworkResult.SERVER_PROPERTY);
            server.stop();
        }
    }
}
