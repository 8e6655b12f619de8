/*
 * Sends pushes through PushReceiver and checks how the app handles each kind. Assistant messages
 * are stored and notified, missed-call pushes are logged once, and incoming-call pushes open the
 * splash; the file also covers the agent-status query and the token upload over XMPP. setUp
 * installs the message and call-log providers, saves a signed-in login for me@example and takes
 * the agent's device token. push() idles the main looper after sending, so the receivers have run
 * before any assertion.
 */
package com.huawei.phoneplus.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.PushStatusProvider;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.db.pushmsg.PushMessageContract;
import com.huawei.phoneplus.db.pushmsg.PushMessagesProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.ui.CloudSplashActivity;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private static final String ME = "me@example";
    private Application app;
    private String token;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PushMessagesProvider.class, PushMessageContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        LoginInfo login = new LoginInfo();
        login.setAuthToken("auth-1");
        login.setAuthAccount("13800000001");
        login.setUserId("u1");
        // saveAllPrefs stores the token, account and user id that later sign-ins and the token
        // upload read back.
        login.saveAllPrefs();
        LoginInfo.saveCurrentJid(ME + "/res");
        app.getSharedPreferences("phoneplus", Context.MODE_PRIVATE).edit().putBoolean("ShowPrivacy", false).commit();
        // the token the agent handed out (asked for here, its upload thread would retry for 30 s
        // into later tests' servers)
        token = PushReceiver.deviceToken(app);
        // This saved token is what incoming pushes are compared against; a push carrying any other
        // token is dropped.
        PushManager.getInstance().saveDeviceToken(token);
    }

    private void push(String json, String withToken) {
        PushReceiver.sendMessage(app, json, withToken);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int messages() {
        return MessageController.getInstance().getMessagesByJid(ME).size();
    }

    private String assistant(String title) {
        // Builds a type 5 message with a title, content and the receiving JID; the title is what
        // ends up as the stored message's account name.
        return "{\"type\":5,\"title\":\"" + title + "\",\"content\":\"hello\",\"jid\":\"" + ME + "\"}";
    }

    @Test
    public void assistantMessageWithTheDeviceTokenIsStoredAndNotified() {
        push(assistant("news"), token);
        assertEquals("news", MessageController.getInstance().getMessagesByJid(ME).get(0).getAccountName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One stored message and exactly one notification for it.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void messageWithAnotherTokenIsDropped() {
        push(assistant("spam"), "not-" + token);
        // With a token mismatch, nothing reaches MessageController.
        assertEquals(0, messages());
    }

    @Test
    public void missedCallPushAddsAMissedFreeCallOnce() {
        // Type 6 carries the session id s9 and the caller's full JID; the responder matches the
        // signed-in JID.
        String missed = "{\"type\":6,\"initiator\":\"a@example/x\",\"sid\":\"s9\",\"callTime\":\"2026-12-14T10:00:00+0000\","
                + "\"displayNum\":\"111\",\"responder\":\"" + ME + "/res\"}";
        push(missed, token);
        // Sent twice: the session id makes the second copy a duplicate, so only one notification
        // and one type-103 row may remain.
        push(missed, token);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Cursor c = app.getContentResolver().query(CallLogProvider.CONTENT_URI, null,
                "session_id = ? AND type = 103", new String[] {"s9"}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void incomingCallPushOpensTheSplashWithThePushAction() {
        push("{\"type\":4,\"initiator\":\"a@example/x\",\"responder\":\"" + ME + "/res\",\"sid\":\"s1\","
                + "\"callTime\":\"2026-12-14T10:00:00+0000\"}", token);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("PushAction", started.getAction());
        // The call's session id rides on the activity intent, so the splash knows which call the
        // push was for.
        assertEquals("s1", started.getStringExtra("sid"));
        // the splash signs in again and starts the XMPP service for the pushed call
        Robolectric.buildActivity(CloudSplashActivity.class, started).setup();
        Intent service = shadowOf(app).getNextStartedService();
        // Setting up the splash signs in and starts the service with PushCall set, which marks the
        // start as caused by the pushed call.
        assertEquals(true, service.getBooleanExtra("PushCall", false));
    }

    @Test
    public void agentStatusIsMissingOnOrOffAsTheAgentReportsIt() {
        PushManager manager = PushManager.getInstance();
        // With no agent package installed, the status is missing.
        assertEquals(PushManager.STATUS_AGENT_MISSING, manager.queryPushAgentStatus(app));
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.huawei.android.pushagent";
        shadowOf(app.getPackageManager()).installPackage(agent);
        Robolectric.setupContentProvider(PushStatusProvider.class, PushStatusProvider.AUTHORITY);
        // Once the package is present and its status provider installed, the agent reports on.
        assertEquals(PushManager.STATUS_AGENT_ON, manager.queryPushAgentStatus(app));
        ContentValues off = new ContentValues();
        off.put("value", "0");
        // Writing "0" to the push_status row flips the next query to off, so the status is read
        // again on each call.
        app.getContentResolver().update(PushStatusProvider.CONTENT_URI, off, "name = ?", new String[] {"push_status"});
        assertEquals(PushManager.STATUS_AGENT_OFF, manager.queryPushAgentStatus(app));
    }

    @Test
    public void theAgentsTokenIsRegisteredWithTheXmppServer() throws Exception {
        StubXmppServer server = new StubXmppServer("127.0.0.1");
        // The user's token must match the login's auth-1 for the stored sign-in to succeed.
        server.addUser("ann", "auth-1");
        server.start(0);
        // the app started with the stored sign-in: the splash starts the XMPP service by its intent,
        // which binds PhonePlusService (the host's part) and signs in
        SignedInStart.store("auth-1", "u1", "13800000001");
        // no token is known at the login (setUp's, kept in memory and stored, is forgotten): the one
        // registered comes from the agent
        AppState.pendingLoginInfo.set(null);
        // Clearing both the pending login and the stored DeviceToken means the registered token
        // can only come from the agent's callback.
        app.getSharedPreferences("phoneplus", Context.MODE_PRIVATE).edit().remove("DeviceToken").commit();
        ServiceController<ReceiveXmppService> xmpp = SignedInStart.start(server);
        try {
            // the agent hands out the token, as after a login
            PushReceiver.getToken(app);
            shadowOf(Looper.getMainLooper()).idle();
            // (an upload thread an earlier test class started may still send its own token first)
            for (int i = 0; i < 50 && !token.equals(server.getDeviceToken("ann")); i++) {
                Thread.sleep(100);
            }
            assertEquals(token, server.getDeviceToken("ann"));
            // The token is registered together with the app's push app id.
            assertEquals("com.huawei.phoneplus", server.getPushAppId("ann"));
        } finally {
            // Tears down the XMPP service, then the factory's shared connection API, then the
            // server.
            xmpp.destroy();
            ConnectionApiFactory.destroyApi();
            server.stop();
        }
    }
}
