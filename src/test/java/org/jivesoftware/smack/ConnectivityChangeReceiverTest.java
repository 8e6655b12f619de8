/*
 * Logs in through the process-wide api from ConnectionApiFactory against a local server. It then
 * sends CONNECTIVITY_ACTION broadcasts carrying a Wi-Fi NetworkInfo and counts server logins to
 * see whether the connection was rebuilt. tearDown destroys the factory's api, so the next test
 * gets a new one.
 */
package org.jivesoftware.smack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The receiver the connection registers after login: a move to Wi-Fi closes the connection and
 * logs in again; the first broadcast after registration (the sticky current state) is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeReceiverTest {

    private StubXmppServer server;

    @After
    public void tearDown() {
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    /**
     * Robolectric delivers broadcasts on the main looper, so idling it runs the receiver before
     * this method returns; any reconnect the receiver starts then continues on other threads.
     */
    private void broadcastWifi(Application app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchToWifiReconnectsButNotOnTheFirstBroadcast() throws Exception {
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        ConnectionApiFactory.getApi().init(app);
        assertEquals(0, ConnectionApiFactory.getApi().login(new LoginParam(server.getHost(),
                server.getPort(), "phone", "localhost", "token-ann", "com.huawei.phoneplus", null,
                "10", "0", "0", null, true, false, false)));

        broadcastWifi(app);
        // The half-second sleep gives a reconnect time to reach the server, in case one was
        // started, before the count is checked.
        Thread.sleep(500);
        // Still one login, so this first broadcast after login changed nothing.
        assertEquals(1, server.getLoginCount());

        // The same broadcast sent again is acted on: the connection closes and logs in again,
        // which shows up as a second login within fifteen seconds.
        broadcastWifi(app);
        long end = System.currentTimeMillis() + 15000;
        while (server.getLoginCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(2, server.getLoginCount());
    }
}
