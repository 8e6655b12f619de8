/*
 * Builds the two-party setup the in-call screen tests share and takes it down again. The
 * constructor resets app-wide state and registers the call log providers. It gives the shadowed
 * Wi-Fi a loopback address and starts an XMPP server with users ann and bob. It then starts the
 * app signed in as ann, and signs bob in on his own connection with his own CallApi. tearDown
 * destroys the app's XMPP service, the factory's connection API and the server. The static helpers
 * run Robolectric's main looper once, or repeatedly until a condition holds, because the call
 * engine answers from its own threads.
 */
package com.huawei.phoneplus.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.call.CallApi;
import com.huawei.phoneplus.xmpp.call.CallConfiguration;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Two parties for the in-call screen tests, on the stand-in XMPP server and the engine stand-in:
 * the app started signed in as ann (ann@127.0.0.1/android), and bob, a second client built from
 * the app's CallApi.
 */
final class CallScreenTestSupport {
    /**
     * Bob's phone number. The video tests dial it for bob, and bob passes it when he places a
     * video call himself.
     */
    static final String BOB_NUMBER = "13800000002";

    final StubXmppServer server;
    final CallApi bob;
    final ServiceController<ReceiveXmppService> xmpp;

    CallScreenTestSupport() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // no call going on: a call an earlier test left unfinished keeps its state, which the app
        // resets only when the call ends
        AppState.currentState = 1108;
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        // Every data source the app sets gets empty media info, so the shadow media player accepts
        // whatever the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        server = new StubXmppServer("127.0.0.1");
        server.addUser("ann", "token-ann");
        server.addUser("bob", "token-bob");
        // Port 0 lets the server take a free port, and login reads it back through getPort.
        server.start(0);
        // the app, started with ann's stored sign-in: the splash starts the XMPP service by its
        // intent, which binds PhonePlusService (the host's part) and signs in
        SignedInStart.store("token-ann", "ann", "13800000001");
        xmpp = SignedInStart.start(server);
        // the other party
        XMPPConnectionApi bobConnection = new XMPPConnectionApi();
        bobConnection.init(app);
        // The setup stops here unless bob's login returns 0. The connection that signed in is then
        // handed to his CallApi.
        assertEquals(0, bobConnection.login(login("bob")));
        bob = new CallApi();
        bob.init(bobConnection.getConnection(), app,
                new CallConfiguration("127.0.0.1", 3478, "bob", "token-bob", "phone", "bob-device", "phoneplus"));
    }

    void tearDown() {
        // The app's XMPP service goes first, then the connection API the factory holds, then the
        // server both of them talk to.
        xmpp.destroy();
        ConnectionApiFactory.destroyApi();
        server.stop();
        // nor one of this test for the tests after
        AppState.currentState = 1108;
        // the card keeps the window manager of the first application it saw; each test has its own
        VideoCallCard.windowManager = null;
    }

    private LoginParam login(String user) {
        // Builds a login for the running server's host and port. The token follows the
        // token-<user> pattern that addUser registered, so user bob gives token-bob.
        return new LoginParam(server.getHost(), server.getPort(), "phone", "127.0.0.1", "token-" + user,
                "com.huawei.phoneplus", null, "10", "0", "0", null, false, false, false);
    }

    /** Makes the in-call screen the top task, as the app's foreground checks expect. */
    static void setTopTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppState.appContext, CallPlusActivity.class);
        shadowOf((ActivityManager) AppState.appContext.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Runs every task already due on the main looper, without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the engine works on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 20 seconds. Each round sleeps 20 ms of real time for the engine's
        // threads, then moves the main looper's clock 100 ms and runs what falls due. The
        // condition is evaluated once more for the final assert, which fails the test if it still
        // does not hold at the deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }
}
