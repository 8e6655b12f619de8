package com.huawei.phoneplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher: it reads the stored account and either hands it to the XMPP service or opens the
 * main screen to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.appContext = app;
        app.getSharedPreferences("phoneplus", 0).edit().clear().commit();
    }

    @Test
    public void withoutStoredAccountOpensMainScreenToSignIn() {
        Robolectric.buildActivity(CloudSplashActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CloudDialtactsActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // the main screen shows the splash, then asks for a sign-in
        CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class, next)
                .setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(main.hasToLogin);
        assertTrue(main.registerLayout != null || main.findViewById(com.huawei.phoneplus.R.id.btn_agree) != null);
    }

    @Test
    public void withStoredAccountStartsXmppService() {
        LoginInfo stored = new LoginInfo();
        stored.setAuthToken("token-1");
        stored.setAuthAccount("13800000001");
        stored.setUserId("u1");
        stored.setPhoneNumber("13800000001");
        stored.setType("1");
        stored.setImsi("null");
        stored.saveToPrefs();

        CloudSplashActivity splash = Robolectric.buildActivity(CloudSplashActivity.class).setup().get();

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals("com.huawei.phoneplus.service.XMPPSERVICE", service.getAction());
        assertEquals("token-1", ((LoginInfo) AppState.currentLoginInfo.get()).getAuthToken());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
