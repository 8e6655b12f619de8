/*
 * Drives the login path that runs with no screen. A bind-status broadcast reaches
 * BindPhoneBroadcastReceiver, which starts LoginService; the service then either hands a stored
 * login to the XMPP service or just stops itself. setUp clears both the in-memory login and the
 * "phoneplus" preferences, so each test decides what is stored.
 */
package com.huawei.phoneplus.logic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.bindphone.BindPhoneBroadcastReceiver;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login without a screen that the account and phone-binding broadcasts start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.currentLoginInfo.getAndSet(null);
        app.getSharedPreferences("phoneplus", 0).edit().clear().commit();
    }

    private LoginService runService() throws InterruptedException {
        // the account agent reports the phone bound again: its receiver starts the login
        app.sendBroadcast(new Intent(BindPhoneBroadcastReceiver.ACTION_BIND_STATUS)
                .putExtra("BindStatus", BindPhoneBroadcastReceiver.STATUS_BIND));
        // Idling delivers the broadcast; the receiver's startService is recorded, and
        // getNextStartedService then takes that intent off the queue.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        LoginService service = Robolectric.buildService(LoginService.class, start).create().get();
        // The service finishes its work off this call, so the loop idles the looper every 20 ms,
        // up to 2 s, until stopSelf is seen.
        service.onStartCommand(start, 0, 1);
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return service;
    }

    @Test
    public void storedLoginGoesToTheXmppService() throws Exception {
        LoginInfo stored = new LoginInfo();
        stored.setAuthToken("token-1");
        stored.setAuthAccount("13800000001");
        stored.setUserId("u1");
        stored.setType("1");
        // saveToPrefs writes what the service reads back as the stored login.
        stored.saveToPrefs();

        LoginService service = runService();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("token-1", AppState.currentLoginInfo.get().getAuthToken());
        // runService already consumed the LoginService intent, so the next started service is the
        // one the login itself started.
        assertEquals("com.huawei.phoneplus.service.XMPPSERVICE",
                shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void withoutLoginOnlyStops() throws Exception {
        LoginService service = runService();

        assertTrue(shadowOf(service).isStoppedBySelf());
        // With nothing stored, the service stops without starting any other service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
