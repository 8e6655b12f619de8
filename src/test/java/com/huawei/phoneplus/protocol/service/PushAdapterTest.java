package com.huawei.phoneplus.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push device token is registered with the stand-in server and dropped again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAdapterTest {

    private StubXmppServer server;

    private IConnectionApi api;

    @After
    public void tearDown() {
        api.logout();
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    @Test
    public void theDeviceTokenIsRegisteredAndDisabled() throws Exception {
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.start(0);
        api = ConnectionApiFactory.getApi();
        api.init(RuntimeEnvironment.getApplication());
        assertEquals(0, api.login(new LoginParam(server.getHost(), server.getPort(), "phone", "localhost",
                "token-ann", "com.huawei.phoneplus", null, "10", "0", "0", null, true, false, false)));
        PushAdapter adapter = new PushAdapter(RuntimeEnvironment.getApplication(), null);
        // as PushManager calls it
        assertEquals(0, adapter.pushdevicetoken("com.huawei.phoneplus", 1, "device-1"));
        assertEquals("device-1", server.getDeviceToken("ann"));
        assertEquals("com.huawei.phoneplus", server.getPushAppId("ann"));
        assertEquals(0, adapter.pushdevicetoken("com.huawei.phoneplus", 0, "device-1"));
        assertNull(server.getDeviceToken("ann"));
    }
}
