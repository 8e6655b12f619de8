package com.huawei.phoneplus.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.beans.SessionBean;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.protocol.service.PhonePlusService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.CloudSplashActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.TimeUtil;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.ReconnectionManager;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The XMPP service as the splash starts it with a stored login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveXmppServiceTest {

    private Application app;
    private StubXmppServer server;
    private final List<Integer> results = new CopyOnWriteArrayList<Integer>();
    private final List<Integer> callScreen = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppState.appContext = app;
        ReceiveXmppService.mXmppLoginCallBack = null;
        // a login of an earlier test may have turned the process-wide reconnection flag off
        ReconnectionManager.setReconnectionAllowed(true);
        server = new StubXmppServer("127.0.0.1");
        server.addUser("ann", "token-ann");
        server.start(0);
        app.getSharedPreferences("Config", 0).edit().putString("xmpp1", "127.0.0.1:" + server.getPort())
                .putString("nat1", "127.0.0.1:3478").commit();
        PhonePlusService engine = Robolectric.setupService(PhonePlusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.huawei.phoneplus.PHONEPLUS_SERVICE")
                .setPackage(app.getPackageName()), new ComponentName(app, PhonePlusService.class), engine.onBind(null));
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra(ReceiveXmppService.EXTRA_RESULT, -1));
            }
        }, new IntentFilter(ReceiveXmppService.ACTION_LOGIN_RESULT), Context.RECEIVER_NOT_EXPORTED);
        // the call screen waits on handler 12 for the relogin it asked for
        HandlerManager.registerHandler(12, new Handler(Looper.getMainLooper(), msg -> callScreen.add(msg.what)));
    }

    @After
    public void tearDown() {
        HandlerManager.removeHandler(12);
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    /** The splash, finding a stored login, starts the service by its intent; the manifest names the class */
    private ServiceController<ReceiveXmppService> startFromSplash(String token) throws Exception {
        return startFromSplash(token, new Intent(app, CloudSplashActivity.class));
    }

    private ServiceController<ReceiveXmppService> startFromSplash(String token, Intent splash) throws Exception {
        LoginInfo stored = new LoginInfo();
        stored.setAuthToken(token);
        stored.setAuthAccount("13800000001");
        stored.setUserId("u1");
        stored.setPhoneNumber("13800000001");
        stored.setType("1");
        stored.setImsi("null");
        stored.setSiteId(1);
        stored.saveToPrefs();
        Robolectric.buildActivity(CloudSplashActivity.class, splash).setup();
        Intent start = shadowOf(app).getNextStartedService();
        String name = app.getPackageManager().resolveService(start, 0).serviceInfo.name;
        assertEquals(ReceiveXmppService.class.getName(), name);
        return Robolectric.buildService(ReceiveXmppService.class, start).create().startCommand(0, 1);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    @Test
    public void logsInAgainAfterTheDropAndLogsOutWhenTheAppQuits() throws Exception {
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        waitFor(() -> ReceiveXmppService.isAuthentificated() && results.contains(0));
        assertEquals("[ann@127.0.0.1/android]", server.getOnlineJids().toString());

        server.dropConnections();
        waitFor(() -> server.getLoginCount() == 2 && ReceiveXmppService.isAuthentificated());
        waitFor(() -> results.size() == 2);
        assertEquals("[0, 0]", results.toString());
        assertEquals(1056, (int) callScreen.get(0));

        // the app quits (the idle-quit alarm's receiver calls this): it stops the service it started
        SystemManager.getInstance().shutdown();
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(ReceiveXmppService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
        xmpp.destroy();
        waitFor(() -> server.getOnlineJids().isEmpty());
        assertTrue(!ReceiveXmppService.isAuthentificated());
    }

    @Test
    public void wrongTokenComesBackAsResultTwoAndTheScreenComingOnTriesAgain() throws Exception {
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-wrong");
        try {
            waitFor(() -> !results.isEmpty());
            assertEquals("[2]", results.toString());
            assertEquals("[1058]", callScreen.toString());

            // the token is good again (the account renewed it); the screen coming on logs in again
            server.addUser("ann2", "token-wrong");
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            Intent relogin = shadowOf(app).getNextStartedService();
            while (relogin != null && !relogin.hasExtra("relogin")) {
                relogin = shadowOf(app).getNextStartedService();
            }
            assertEquals(6002, relogin.getIntExtra("relogin", 0));
            xmpp.withIntent(relogin).startCommand(0, 2);
            waitFor(() -> results.size() == 2);
            assertEquals("[2, 0]", results.toString());
            assertTrue(ReceiveXmppService.isAuthentificated());
        } finally {
            xmpp.destroy();
        }
    }

    @Test
    public void aCallMissedWhileOfflineComesIntoTheCallLogWithTheCallersNumber() throws Exception {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        server.addUser("bob", "token-bob");
        server.setPhone("bob", "13800000002");
        String time = TimeUtil.formatGmtDateTime(System.currentTimeMillis() - 60000);
        server.addCallRecord("ann", "s1", "bob@127.0.0.1/phone", "ann@127.0.0.1/android", 2, "3", time, time);
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        try {
            // the caller's number comes with his vCard
            waitFor(() -> {
                Cursor c = app.getContentResolver().query(CallLogProvider.CONTENT_URI, null,
                        "session_id = ? AND type = 103 AND number = ?", new String[] { "s1", "13800000002" }, null);
                int n = c.getCount();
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
        bob.getConnection().addPacketListener(p -> heard.add(p.toXML()), null);
        // the incoming-call push opens the splash so (PushManager.launchPushActivity)
        Intent push = new Intent(app, CloudSplashActivity.class).setAction("PushAction")
                .putExtra("initiator", "bob@127.0.0.1/phone").putExtra("responder", "ann@127.0.0.1").putExtra("sid", "s7");
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann", push);
        try {
            waitFor(() -> heard.toString().contains("s7"));
        } finally {
            xmpp.destroy();
            bob.logout();
        }
    }

    @Test
    public void aFinishedCallIsUploadedToTheServersCallLog() throws Exception {
        ServiceController<ReceiveXmppService> xmpp = startFromSplash("token-ann");
        try {
            waitFor(() -> ReceiveXmppService.isAuthentificated());
            SessionBean call = new SessionBean();
            call.setHost("s5");
            call.setAccount("ann@127.0.0.1/android");
            call.setSessionKey("bob@127.0.0.1/phone");
            call.setStartTime(System.currentTimeMillis() - 60000);
            call.setState(101);
            CallLogCache.getInstance().uploadCallLog(0, call);
            waitFor(() -> server.getCallRecordCount("ann") == 1);
        } finally {
            xmpp.destroy();
        }
    }
}
