/*
 * Exercises the account SDK's entry points the way the app calls them, against a local
 * AccountServer. Each test points the SDK at the server through a system property, drives real
 * activities, dialogs and broadcasts under Robolectric, and polls while background requests run.
 * RecordingHandler captures whatever the SDK hands back. The static fields of CloudAccountManager
 * are cleared before each test because they persist across tests in one process.
 */
package com.huawei.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * The app's ways into the account SDK (CloudAccount), each run against the stand-in account
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    private AccountServer server;
    private Application app;
    /**
     * Receives the callbacks for every test. Its fields stay null, or -1 for the index, until the
     * SDK calls back, and the waits poll exactly that.
     */
    private final RecordingHandler handler = new RecordingHandler();
    /**
     * The same list goes to every storeAccount call within a test.
     */
    private final List<SDKAccount> stored = new ArrayList<>();

    /** What the app's LoginHandler / CloudRequestHandler got. */
    static class RecordingHandler implements LoginHandler, CloudRequestHandler {
        CloudAccount[] accounts;
        /**
         * Stays -1 until a callback with an index arrives. Tests read accounts[index] as the
         * chosen account.
         */
        int index = -1;
        ErrorStatus error;
        Bundle finished;

        /**
         * Ignored here. RecordingRemoval records it instead, so the removal test can tell that its
         * own handler got the call.
         */
        public void onAccountRemoved(CloudAccount[] a, int i) {
        }

        public void onAccountsLoaded(CloudAccount[] a) {
            accounts = a;
        }

        public void onAccountsLoaded(CloudAccount[] a, int i) {
            accounts = a;
            index = i;
        }

        public void onError(ErrorStatus e) {
            error = e;
        }

        public void onFinish(Bundle b) {
            finished = b;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        // Points the SDK's requests at this test's server. tearDown clears the property so no
        // later test reaches a stopped server.
        System.setProperty(NetworkResult.SERVER_PROPERTY, server.getUrl());
        app = RuntimeEnvironment.getApplication();
        // Cleared so the SDK reads stored accounts and login state afresh for this test's
        // application, rather than keeping what an earlier test left.
        CloudAccountManager.appContext = null;
        CloudAccountManager.currentAccountName = null;
        CloudAccountManager.isLoginRegistered = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkResult.SERVER_PROPERTY);
        server.stop();
    }

    private String enc(String password) {
        // Server passwords are added in the form the SDK produces with this application, so server
        // records match what sign-in and password change compare.
        return PasswordEncrypter.encryptPassword(app, password);
    }

    /** Lets the request threads, the main looper and the fake clock run until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 400 rounds, each advancing the fake clock by 100 ms and sleeping 10 ms of
        // real time for the request threads. That allows at most 40 s of fake time and about 4 s
        // of sleep. On timeout it returns quietly, and the following assertion reports the
        // failure.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private void storeAccount(String name, String userId, String token) {
        // Leaves an account the way an earlier sign-in would: saved in the account store and
        // marked current through the "curName" setting.
        SDKAccount account = new SDKAccount();
        account.setAccountName(name);
        account.setUserId(userId);
        account.setServiceToken(token);
        account.setSiteId(1);
        AccountXmlStore.addAccount(app, stored, account);
        AccountAgentUtil.saveSettingProperty(app, "curName", name);
    }

    private LoginActivity openLoginScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no account stored, the SDK opens its login screen. The test checks that and builds
        // the screen from the captured intent.
        CloudAccount.getAccountsByType(host, "com.huawei.phoneplus", null, handler);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    private EditText field(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    private Button loginButton(LoginActivity login) {
        return login.findViewById(ResourceUtil.getResourceId(login, "id", "CS_btn_email_login"));
    }

    @Test
    public void signInWithPasswordStoresAccountAndHandsItToTheApp() throws Exception {
        server.addAccount("alice@example.com", enc("secret123"));
        LoginActivity login = openLoginScreen();
        field(login, "CS_email_name").setText("alice@example.com");
        field(login, "CS_email_password").setText("secret123");
        loginButton(login).performClick();
        // The handler's accounts are set only when sign-in succeeds, so this also ends the wait.
        waitFor(() -> handler.accounts != null);

        CloudAccount account = handler.accounts[handler.index];
        String token = server.getAccount("alice@example.com").token;
        // The token handed to the app must be the one the server issued for this account.
        assertEquals(token, account.getAuthToken());
        assertEquals(server.getAccount("alice@example.com").userId, account.getAccountInfo().getString("userId"));
        String stored = new String(Files.readAllBytes(new File(app.getFilesDir(), "accounts.xml").toPath()), "UTF-8");
        assertTrue(stored.contains("alice@example.com"));
        assertFalse("token is stored encrypted", stored.contains(token));
        assertEquals("alice@example.com", CloudAccount.getCurrLoginUserName());
    }

    @Test
    public void wrongPasswordShowsServerErrorOnTheField() throws Exception {
        server.addAccount("alice@example.com", enc("secret123"));
        LoginActivity login = openLoginScreen();
        EditText name = field(login, "CS_email_name");
        name.setText("alice@example.com");
        field(login, "CS_email_password").setText("wrong-pass");
        loginButton(login).performClick();
        // The server's refusal shows up as an error on the name field, not through the handler.
        waitFor(() -> name.getError() != null);

        assertEquals(login.getString(ResourceUtil.getResourceId(login, "string", "CS_password_incorrect")),
                String.valueOf(name.getError()));
        // The handler must still have no accounts after a failed sign-in.
        assertNull(handler.accounts);
    }

    @Test
    public void tooShortPasswordIsRefusedBeforeSending() {
        LoginActivity login = openLoginScreen();
        field(login, "CS_email_name").setText("alice@example.com");
        field(login, "CS_email_password").setText("12345");
        // Five characters keep the button disabled and six enable it. Nothing is clicked, so the
        // server must have received no request at all.
        assertFalse(loginButton(login).isEnabled());
        field(login, "CS_email_password").setText("123456");
        assertTrue(loginButton(login).isEnabled());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void pickStoredAccount() throws Exception {
        storeAccount("alice@example.com", "1000", "token-a");
        storeAccount("bob@example.com", "1001", "token-b");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With stored accounts, the SDK opens the chooser instead and passes the names in the
        // order they were stored.
        CloudAccount.getAccountsByType(host, "com.huawei.phoneplus", null, handler);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com"),
                Arrays.asList(started.getStringArrayExtra("accountsname")));

        Robolectric.buildActivity(AccountManagerActivity.class, started).setup();
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first entry and confirms it. Idling the main looper lets the chosen account
        // reach the handler.
        shadowOf(chooser).clickOnItem(0);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("alice@example.com", handler.accounts[handler.index].getAccountName());
        assertEquals("token-a", handler.accounts[handler.index].getAuthToken());
    }

    @Test
    public void changePasswordWithWrongOldOneGetsServerError() throws Exception {
        server.addAccount("alice@example.com", enc("oldpass1"));
        storeAccount("alice@example.com", "1000", "token-a");
        // Called without any screen. The stored account supplies the user, and the server rejects
        // the wrong old password.
        CloudAccount.getLoadSDKData(app).resetPasswordByOld(app, "badpass1", "newpass2", "newpass2", handler);
        waitFor(() -> handler.error != null);
        // This is the error code the server returns for the refusal, and the next line checks that
        // the stored password stayed as it was.
        assertEquals(70002023, handler.error.getErrorCode());
        assertEquals(enc("oldpass1"), server.getAccount("alice@example.com").password);
    }

    @Test
    public void removedAccountBroadcastReachesTheAppsHandler() {
        storeAccount("alice@example.com", "1000", "token-a");
        assertTrue(CloudAccount.hasLoginAccount(app));
        RecordingRemoval removal = new RecordingRemoval();
        // the app's sign-in hands the SDK its handler (the app's own ones ignore a removal)
        CloudAccount.getAccountsByType(Robolectric.buildActivity(Activity.class).setup().get(), "com.huawei.phoneplus",
                null, removal);
        // Sent as an ordinary broadcast, so it reaches the SDK only through the receiver the
        // manifest declares. The following idle runs that receiver.
        Intent intent = new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("removedAccount", "alice@example.com");
        // sent as the account agent sends it; the manifest's receiver takes it
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("alice@example.com", removal.accounts[removal.index].getAccountName());
    }

    /**
     * Unlike RecordingHandler, this records a removal, since the app's own handlers do nothing on
     * one.
     */
    static class RecordingRemoval extends RecordingHandler {
        @Override
        public void onAccountRemoved(CloudAccount[] a, int i) {
            accounts = a;
            index = i;
        }
    }
}
