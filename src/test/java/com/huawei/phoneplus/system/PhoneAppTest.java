/*
 * Checks the application object that Robolectric creates from the manifest. Its onCreate must
 * publish itself as PhoneApp's instance and AppState's context, set the crash-report flag, and put
 * both login managers in ReflectionUtils' instance cache. The first start time appears in the
 * phoneplus preferences after onCreate, so waitForFirstStart polls for it. A second onCreate call
 * must then leave that value unchanged.
 */
package com.huawei.phoneplus.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.ReflectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {

    /**
     * Robolectric creates the Application the manifest names; its onCreate fills AppState, builds
     * both login managers and records the first start time once.
     */
    @Test
    public void manifestApplicationStartsTheApp() throws Exception {
        PhoneApp app = (PhoneApp) RuntimeEnvironment.getApplication();

        assertSame(app, PhoneApp.getInstance());
        assertSame(app, AppState.appContext);
        assertTrue(AppState.isCrashReported);
        // instanceCache is private, so it is read by reflection as a raw Map keyed by manager
        // class name.
        Map managers = (Map) ReflectionUtils.getStaticFieldValue(ReflectionUtils.class.getName(),
                "instanceCache");
        assertNotNull(managers.get(ReflectionUtils.LOGIN_MANAGER_CLASS_NAME));
        assertNotNull(managers.get(ReflectionUtils.CLOUD_LOGIN_MANAGER_CLASS_NAME));

        SharedPreferences prefs = app.getSharedPreferences("phoneplus", 0);
        long first = waitForFirstStart(prefs);
        assertTrue(first > 0);
        // a second start keeps the first start time
        app.onCreate();
        // The sleep gives a late write time to land before the value is compared, so an overwrite
        // would show.
        Thread.sleep(200);
        assertEquals(first, prefs.getLong("firstStartTime", 0L));
    }

    private static long waitForFirstStart(SharedPreferences prefs) throws InterruptedException {
        // The value is checked up to 50 times, 20 ms apart, about one second in all. It returns 0
        // if nothing was written, which the caller's assertion then fails.
        for (int i = 0; i < 50 && prefs.getLong("firstStartTime", 0L) == 0L; i++) {
            Thread.sleep(20);
        }
        return prefs.getLong("firstStartTime", 0L);
    }
}
