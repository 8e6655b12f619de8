package com.huawei.phoneplus.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The connection adapter tells the UI's callbacks when the connection drops and when it is back.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPPConnectionAdapterTest {

    private StubXmppServer server;

    @After
    public void tearDown() {
        ConnectionApiFactory.destroyApi();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void callbacksHearTheDropAndTheReconnection() throws Exception {
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.start(0);
        XMPPConnectionAdapter adapter = new XMPPConnectionAdapter(RuntimeEnvironment.getApplication());
        final List<String> events = new CopyOnWriteArrayList<String>();
        adapter.addConnectionCallback(new IXMPPConnectionAdapterCallback.Stub() {
            public void onConnectionClosed() {
                events.add("closed");
            }

            public void onConnectionClosedOnError() {
                events.add("error");
            }

            public void onReconnectionSuccessful() {
                events.add("reconnected");
            }

            public void onReconnectionFailed(int reason) {
                events.add("failed " + reason);
            }
        });
        assertEquals(0, ConnectionApiFactory.getApi().login(new LoginParam(server.getHost(),
                server.getPort(), "phone", "localhost", "token-ann", "com.huawei.phoneplus", null,
                "10", "0", "0", null, true, false, false)));
        assertTrue(adapter.isAuthentificated());
        assertEquals("ann@localhost/phone", adapter.getUser());

        server.dropConnections();
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains("reconnected") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("[error, reconnected]", events.toString());
        assertTrue(adapter.isAuthentificated());
    }
}
