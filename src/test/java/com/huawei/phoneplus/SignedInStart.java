/*
 * Helpers for tests that need the app signed in. store writes the login record that activation
 * would leave; mainScreen and start open screens with it. runXmppService then brings up the XMPP
 * service against a test server. store must run before any screen is built. runXmppService works
 * only after a screen has started the service, since it takes that recorded start intent. Sign-in
 * state is checked through ReceiveXmppService's static isAuthentificated.
 */
package com.huawei.phoneplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.protocol.service.PhonePlusService;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.CloudSplashActivity;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.Constants;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app started signed in, for tests: the sign-in that activation stores, the start from the
 * launcher intent, and the XMPP service the app starts by its intent, run against the stand-in XMPP
 * server (site 1).
 */
public final class SignedInStart {

    private SignedInStart() {
    }

    /** The sign-in that activation stores on this phone (site 1, no guide pages). */
    public static void store(String token, String userId, String number) {
        // The network name may be missing; it is then stored as the literal text "null", not as
        // null or an empty string.
        String imsi = CommonUtil.getNetworkName();
        LoginInfo login = new LoginInfo(token, number, "1", userId, 1, number);
        login.setType("1");
        login.setImsi(imsi == null || imsi.isEmpty() ? "null" : imsi);
        login.setShowNavigation(false);
        login.setShowDialpadMasking(false);
        // saveToPrefs is the only write; callers rely on it being there before any screen is
        // created.
        login.saveToPrefs();
    }

    /** The stand-in XMPP server on loopback with the app's user and bob, an app user with the given number. */
    public static StubXmppServer serverWithBob(String user, String token, String bobNumber) throws IOException {
        StubXmppServer server = new StubXmppServer("127.0.0.1");
        server.addUser(user, token);
        server.addUser("bob", "token-bob");
        server.setPhone("bob", bobNumber);
        // Users and the phone number are added before start(0), which picks a free port that
        // callers read with getPort.
        server.start(0);
        return server;
    }

    /** The main screen up with a stored sign-in (site 1), which sets the app's signed-in state. */
    public static ActivityController<CloudDialtactsActivity> mainScreen() {
        store("token-1", "u1", "13800000001");
        // The activity reads the stored sign-in when it is created, which is why store runs first.
        ActivityController<CloudDialtactsActivity> main = Robolectric.buildActivity(CloudDialtactsActivity.class).setup();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return main;
    }

    /** The splash from the launcher intent, with the stored sign-in; the XMPP service it starts is run. */
    public static ServiceController<ReceiveXmppService> start(StubXmppServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(CloudSplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return runXmppService(server);
    }

    /**
     * Runs the XMPP service the app started (Robolectric only records it), with the server settings
     * pointing at the stand-in and PhonePlusService bound (the host's part). Returns once it has
     * signed in and the contact sync that follows has stored its cards (it drops the stored ones).
     */
    public static ServiceController<ReceiveXmppService> runXmppService(StubXmppServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written before the service is created, so its site-1 entries point at this server's real
        // port.
        app.getSharedPreferences("Config", 0).edit().putString("xmpp1", "127.0.0.1:" + server.getPort())
                .putString("nat1", "127.0.0.1:3478").commit();
        // Robolectric doesn't bind services on its own. So the engine is created directly and its
        // binder registered for the bind intent, and the app's bind then receives it.
        PhonePlusService engine = Robolectric.setupService(PhonePlusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Constants.PHONEPLUS_SERVICE_ACTION).setPackage(app.getPackageName()),
                new ComponentName(app, PhonePlusService.class), engine.onBind(null));
        // Each call takes one recorded start and discards unrelated ones until the XMPP action is
        // found. A screen must already have started the service.
        Intent start = shadowOf(app).getNextStartedService();
        while (!Constants.XMPP_SERVICE_NAME.equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        ServiceController<ReceiveXmppService> xmpp =
                Robolectric.buildService(ReceiveXmppService.class, start).create().startCommand(0, 1);
        // Counts as up only when the service is signed in and the contact-changed broadcast has
        // been sent, which comes after the contact sync.
        Callable<Boolean> up = () -> ReceiveXmppService.isAuthentificated() && shadowOf(app).getBroadcastIntents()
                .stream().anyMatch(sent -> "com.huawei.action.ppContactChanged".equals(sent.getAction()));
        // Up to 400 rounds of draining the main looper plus 50 ms of real sleep, about 20 s, for
        // the network threads. The assertion below fails if it never comes up.
        for (int i = 0; i < 400 && !up.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(up.call());
        return xmpp;
    }
}
