/*
 * Each test starts a fresh local server with one valid user and one disabled user, then logs in
 * through XMPPConnectionApi with reconnection allowed. The outcome is read from login's integer
 * result or from the server's login count. The reconnection tests break the link and wait up to
 * fifteen seconds for a second login to reach the server. tearDown logs out before it stops the
 * server.
 */
package com.huawei.phoneplus.xmpp.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login, login failures and reconnection of the connection layer against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPPConnectionApiTest {

    private StubXmppServer server;

    private XMPPConnectionApi api;

    @Before
    public void setUp() throws Exception {
        // a login of an earlier test class without reconnection turned the process-wide flag off;
        // login asks for the manager before it sets the flag, so it would get none
        ReconnectionManager.setReconnectionAllowed(true);
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.addUser("eve", "token-eve");
        // The second user exists but is disabled, so its valid token is refused.
        server.disableUser("eve");
        // Port 0 takes a free port, which param reads back through getPort.
        server.start(0);
        api = new XMPPConnectionApi();
        api.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.logout();
        server.stop();
    }

    /**
     * Login parameters for the running server's host and port; only the token differs between
     * tests.
     */
    private LoginParam param(String token) {
        return new LoginParam(server.getHost(), server.getPort(), "phone", "localhost", token,
                "com.huawei.phoneplus", null, "10", "0", "0", null, true, false, false);
    }

    @Test
    public void logsInAndLogsInAgainAfterTheSocketDrops() throws Exception {
        assertEquals(0, api.login(param("token-ann")));
        assertTrue(api.isAuthenticated());
        assertEquals("ann@localhost/phone", api.getUser());
        // A second login on a connection that is already authenticated returns 6, not the 0 of
        // success.
        assertEquals(6, api.login(param("token-ann")));

        // The server closes the sockets from its side; the login count reaching 2 shows the client
        // noticed and logged in again by itself.
        server.dropConnections();
        long end = System.currentTimeMillis() + 15000;
        while (server.getLoginCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(2, server.getLoginCount());
        // The count can reach 2 before the client has finished authenticating, so a second wait
        // runs against the same deadline.
        while (!api.isAuthenticated() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(api.isAuthenticated());
    }

    @Test
    public void unansweredHeartbeatClosesTheConnectionAndLogsInAgain() throws Exception {
        // Both values are process-wide; they are saved here and restored in finally so later tests
        // get the normal heartbeat and reply timeout.
        long interval = HeartbeatScheduler.getHeartbeatInterval();
        int timeout = SmackConfiguration.getPacketReplyTimeout();
        // A 300 ms heartbeat with a one-second reply timeout lets a missed ping close the
        // connection within a second or two.
        HeartbeatScheduler.setHeartbeatInterval(300);
        SmackConfiguration.setPacketReplyTimeout(1000);
        try {
            assertEquals(0, api.login(param("token-ann")));
            // From now on the server ignores pings, so the next heartbeat goes unanswered.
            server.setAnswerPings(false);
            long end = System.currentTimeMillis() + 15000;
            while (server.getLoginCount() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals(2, server.getLoginCount());
        } finally {
            HeartbeatScheduler.setHeartbeatInterval(interval);
            SmackConfiguration.setPacketReplyTimeout(timeout);
        }
    }

    @Test
    public void wrongTokenIsResultTwoAndRefusedUserFour() {
        assertEquals(2, api.login(param("no-such-token")));
        assertFalse(api.isAuthenticated());
        // The disabled user's correct token gives 4, which is different from the 2 of an unknown
        // token.
        assertEquals(4, api.login(param("token-eve")));
    }

    @Test
    public void noServerIsResultOne() {
        // The parameters are built before the server stops, because param reads the server's port.
        LoginParam p = param("token-ann");
        // With the server stopped, the connection attempt itself fails and login returns 1.
        server.stop();
        assertEquals(1, api.login(p));
    }
}
