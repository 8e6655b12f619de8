/*
 * Starts ReceiveXmppService the way the splash screen does with a stored login, against a
 * StubXmppServer listening on 127.0.0.1. It covers logging in again after the connection drops,
 * stopping on app shutdown, a refused token, and a device token sent with the login. It also
 * covers a missed call fetched into the call log and a pushed call that only logs in. setUp resets
 * process-wide statics left by earlier tests, points the stored XMPP address at the server, and
 * binds the engine. It also registers handler 12 so that login results reach callScreen.
 * startFromSplash stores a login, runs the splash, and starts the service from the intent the
 * splash sent. waitFor idles the main looper until a condition holds.
 */
package com.huawei.phoneplus.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.protocol.service.PhonePlusService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.CloudSplashActivity;
import com.huawei.phoneplus.util.TimeUtil;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.ReconnectionManager;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The XMPP service as the splash starts it with a stored login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveXmppServiceTest {

    private Application app;
    private StubXmppServer server;
    /**
     * The handler adds codes while waitFor reads them, so a copy-on-write list is used.
     */
    private final List<Integer> callScreen = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a call-log or settings screen of an earlier test (never destroyed) stays the login callback
        ReceiveXmppService.mXmppLoginCallBack = null;
        // a login of an earlier test may have turned the process-wide reconnection flag off
        ReconnectionManager.setReconnectionAllowed(true);
        // a main screen of an earlier test (never destroyed) keeps its handler registered
        HandlerManager.removeHandler(11);
        server = new StubXmppServer("127.0.0.1");
        server.addUser("ann", "token-ann");
        server.start(0);
        // The service takes its XMPP server from the xmpp1 entry in Config, so it has to name this
        // server's port.
        app.getSharedPreferences("Config", 0).edit().putString("xmpp1", "127.0.0.1:" + server.getPort())
                .putString("nat1", "127.0.0.1:3478").commit();
        PhonePlusService engine = Robolectric.setupService(PhonePlusService.class);
        // Bindings to the engine action resolve to an in-process PhonePlusService, as in the SDK
        // service test.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.huawei.phoneplus.PHONEPLUS_SERVICE")
                .setPackage(app.getPackageName()), new ComponentName(app, PhonePlusService.class), engine.onBind(null));
        // the call screen waits on handler 12 for the relogin it asked for: 1056 logged in, 1058 not
        HandlerManager.registerHandler(12, new Handler(Looper.getMainLooper(), msg -> callScreen.add(msg.what)));
    }

    @After
    public void tearDown() {
        // Handler 12 is removed and the connection API dropped before the server stops, so nothing
        // from this test reaches the next one.
        HandlerManager.removeHandler(12);
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    /** The splash, finding a stored login, starts the service by its intent; the manifest names the class */
    private ServiceController<ReceiveXmppService> startFromSplash(String token) throws Exception {
        return startFromSplash(token, new Intent(app, CloudSplashActivity.class));
    }

    private ServiceController<ReceiveXmppService> startFromSplash(String token, Intent splash) throws Exception {
        // The stored login is what makes the splash start the service instead of asking for a
        // sign-in.
        SignedInStart.store(token, "u1", "13800000001");
        Robolectric.buildActivity(CloudSplashActivity.class, splash).setup();
        Intent start = shadowOf(app).getNextStartedService();
        // The started intent is resolved through the package manager, so the check covers the
        // manifest's mapping as well as the intent.
        String name = app.getPackageManager().resolveService(start, 0).serviceInfo.name;
        assertEquals(ReceiveXmppService.class.getName(), name);
        // The service is built from the splash's own intent, so any extras it carries, such as
        // those of a push, reach onStartCommand.
        return Robolectric.buildService(ReceiveXmppService.class, start).create().startCommand(0, 1);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // This allows up to 600 rounds of idling the main looper and sleeping 25 ms, roughly 15
        // seconds. The final assert checks the condition once more, so a timeout fails the test.
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    @Test
    public void logsInAgainAfterTheDropAndLogsOutWhenTheAppQuits() throws Exception {
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        // The service must be authenticated and the call screen must have heard a logged-in
        // result.
        waitFor(() -> ReceiveXmppService.isAuthentificated() && callScreen.contains(1056));
        // The JID is built from the stored user, the server host and the resource android.
        assertEquals("[ann@127.0.0.1/android]", server.getOnlineJids().toString());

        server.dropConnections();
        // A login count of 2 shows that the service logged in again by itself after the drop.
        waitFor(() -> server.getLoginCount() == 2 && ReceiveXmppService.isAuthentificated());
        waitFor(() -> callScreen.size() == 2);
        // The relogin reports to handler 12 just as the first login did.
        assertEquals("[1056, 1056]", callScreen.toString());

        // the app quits (the idle-quit alarm's receiver calls this): it stops the service it started
        SystemManager.getInstance().shutdown();
        // shutdown leaves a stop request that Robolectric records. The service is then destroyed
        // by hand, since Robolectric does not destroy it, and that destruction logs out of the
        // server.
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(ReceiveXmppService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
        xmpp.destroy();
        waitFor(() -> server.getOnlineJids().isEmpty());
        assertTrue(!ReceiveXmppService.isAuthentificated());
    }

    /** The server refuses the stored token: it is dropped and the main screen in front asks to activate again */
    @Test
    public void aRefusedTokenIsDroppedAndTheMainScreenAsksToActivateAgain() throws Exception {
        // A ready SIM and the main screen as the top task set up the case where the refused token
        // sends that screen back to activation.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, CloudDialtactsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-wrong");
        try {
            CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // past the main screen's splash; the refusal may come before or after its sign-in
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            waitFor(() -> main.hasToLogin && main.findViewById(R.id.register_submit_button) != null);
            // The first result handler 12 hears is the not-logged-in code.
            assertEquals(1058, (int) callScreen.get(0));
            LoginInfo stored = new LoginInfo();
            stored.loadPrefs();
            // The stored login is read back from preferences, and the token that was refused is
            // gone.
            assertTrue(TextUtils.isEmpty(stored.getAuthToken()));
        } finally {
            xmpp.destroy();
        }
    }

    /** A device token the push agent gave before (its own sends gave up while offline) goes with the login */
    @Test
    public void aDeviceTokenFromBeforeTheLoginReachesTheServer() throws Exception {
        // The token is saved before any login, so it can only reach the server with the login
        // itself.
        PushManager.getInstance().saveDeviceToken("device-1");
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        try {
            waitFor(() -> "device-1".equals(server.getDeviceToken("ann")));
        } finally {
            xmpp.destroy();
        }
    }

    @Test
    public void aCallMissedWhileOfflineComesIntoTheCallLogWithTheCallersNumber() throws Exception {
        // Registering the provider lets the service write the fetched call record to a database
        // the query below can read.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        server.addUser("bob", "token-bob");
        server.setPhone("bob", "13800000002");
        // The record is dated one minute back and formatted as GMT, which is the form the server's
        // call records take.
        String time = TimeUtil.formatGmtDateTime(System.currentTimeMillis() - 60000);
        // The record is a call from bob to ann held on the server, so the service can only learn
        // of it from the server after logging in.
        server.addCallRecord("ann", "s1", "bob@127.0.0.1/phone", "ann@127.0.0.1/android", 2, "3", time, time);
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        try {
            // the caller's number comes with his vCard
            waitFor(() -> {
                Cursor c = app.getContentResolver().query(CallLogProvider.CONTENT_URI, null,
                        "session_id = ? AND type = 103 AND number = ?", new String[] { "s1", "13800000002" }, null);
                int n = c.getCount();
                // The cursor is closed on every poll, because waitFor may run this up to 600
                // times.
                c.close();
                return n == 1;
            });
        } finally {
            xmpp.destroy();
        }
    }

    @Test
    public void aPushedCallGoesOnlineForItsSession() throws Exception {
        server.addUser("bob", "token-bob");
        XMPPConnectionApi bob = new XMPPConnectionApi();
        bob.init(app);
        assertEquals(0, bob.login(new LoginParam(server.getHost(), server.getPort(), "phone", "127.0.0.1", "token-bob",
                "com.huawei.phoneplus", null, "10", "0", "0", null, false, false, false)));
        List<String> heard = new CopyOnWriteArrayList<String>();
        // A null filter makes the listener hear every packet that reaches bob, as XML text.
        bob.getConnection().addPacketListener(p -> heard.add(p.toXML()), null);
        // the incoming-call push opens the splash so (PushManager.launchPushActivity)
        Intent push = new Intent(app, CloudSplashActivity.class).setAction("PushAction").putExtra("onlylogin", true)
                .putExtra("initiator", "bob@127.0.0.1/phone").putExtra("responder", "ann@127.0.0.1").putExtra("sid", "s7");
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann", push);
        try {
            // a push-call start only logs in: no screen opens
            assertNull(shadowOf(app).getNextStartedActivity());
            // The session id turning up in a packet to bob shows that the service went online for
            // that call.
            waitFor(() -> heard.toString().contains("s7"));
        } finally {
            xmpp.destroy();
            bob.logout();
        }
    }
}
