/*
 * Checks that ConfigLoader downloads site hosts from a local ConfigServer at most once a day and
 * stores them in SharedPreferences. The server URL reaches the loader through a system property
 * that tearDown clears. refreshIfNeeded works in the background, so awaitRefresh polls the stored
 * KEY_TIME for up to 100 × 50 ms = 5 s until it becomes non-zero.
 */
package com.huawei.phoneplus.logic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private ConfigServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Site 1 has an XMPP port and a NAT port; the stored entries checked below pair each port
        // with the server's loopback host.
        server = new ConfigServer().site(1, 15222, 13478);
        server.start();
        System.setProperty("phoneplus.config.url", server.url());
        context = RuntimeEnvironment.getApplication();
        // the loader is a process singleton: an earlier test's screens made it on their application
        ReflectionHelpers.setStaticField(ConfigLoader.class, "instance", null);
    }

    @After
    public void tearDown() {
        System.clearProperty("phoneplus.config.url");
        server.stop();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(ConfigKeys.PREFS_NAME, 0);
    }

    private void awaitRefresh() throws InterruptedException {
        ConfigLoader.getInstance(context).refreshIfNeeded();
        for (int i = 0; i < 100 && prefs().getLong(ConfigKeys.KEY_TIME, 0) == 0; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void dailyDownloadStoresTheServersHosts() throws Exception {
        awaitRefresh();
        assertEquals("127.0.0.1:15222", prefs().getString("xmpp1", null));
        assertEquals("127.0.0.1:13478", prefs().getString("nat1", null));
    }

    @Test
    public void noDownloadWithinADay() throws Exception {
        // A fresh KEY_TIME both blocks the download and ends awaitRefresh's loop at once. The
        // extra 300 ms sleep gives a wrongly started download time to write xmpp1 before the
        // check.
        prefs().edit().putLong(ConfigKeys.KEY_TIME, System.currentTimeMillis()).commit();
        awaitRefresh();
        Thread.sleep(300);
        assertNull(prefs().getString("xmpp1", null));
    }
}
