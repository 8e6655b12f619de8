/*
 * Sends a location poke from one logged-in client to another through a StubXmppServer and checks
 * that the receiver's callback hears it. Each test first calls signInAnnAndBob, which starts the
 * server with both users, registers the packet providers, logs both clients in and wraps each
 * connection in a GeoPokeAdapter. Only bob's adapter gets a callback, and it puts every response
 * on a blocking queue that the test thread polls with a timeout. tearDown logs both clients out
 * and then stops the server, so every test must have called signInAnnAndBob first.
 */
package com.huawei.phoneplus.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.LoginParam;
import com.huawei.phoneplus.xmpp.conn.XMPPConnectionApi;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.ProviderFileLoader;
import org.jivesoftware.smackx.geopoke.packet.GeoPoke;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One user pokes another with its location through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoPokeAdapterTest {

    private StubXmppServer server;

    private final XMPPConnectionApi ann = new XMPPConnectionApi();

    private final XMPPConnectionApi bob = new XMPPConnectionApi();

    @After
    public void tearDown() {
        ann.logout();
        bob.logout();
        server.stop();
    }

    private XMPPConnection login(XMPPConnectionApi api, String token) {
        api.init(RuntimeEnvironment.getApplication());
        // The test insists that login returns 0 before it casts the connection and hands it to an
        // adapter, so a refused login fails here rather than later inside the adapter.
        assertEquals(0, api.login(new LoginParam(server.getHost(), server.getPort(), "phone", "localhost",
                token, "com.huawei.phoneplus", null, "10", "0", "0", null, true, false, false)));
        return (XMPPConnection) api.getConnection();
    }

    private GeoPokeAdapter annAdapter;

    private GeoPokeAdapter bobAdapter;

    /**
     * Responses arrive on a connection thread, not the test thread, so they go through a blocking
     * queue that the test can wait on.
     */
    private final LinkedBlockingQueue<GeoLocationResponse> poked = new LinkedBlockingQueue<GeoLocationResponse>();

    private void signInAnnAndBob() throws Exception {
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.addUser("bob", "token-bob");
        // The clients read the port back from getPort when they log in, so the port passed here is
        // never used directly.
        server.start(0);
        // The providers are loaded before either client logs in, so that poke packets on both
        // connections can be parsed by the time they arrive.
        ProviderFileLoader.load(ProviderManager.getInstance(),
                GeoPokeAdapter.class.getResourceAsStream("contact-providers.xml"));
        annAdapter = new GeoPokeAdapter(RuntimeEnvironment.getApplication(), login(ann, "token-ann"));
        bobAdapter = new GeoPokeAdapter(RuntimeEnvironment.getApplication(), login(bob, "token-bob"));
        // Only bob listens; ann's adapter is used only to send.
        bobAdapter.addGeoPokeAdapterCallback(new IGeoPokeAdapterCallback.Stub() {
            public void onGeoPoked(GeoLocationResponse response) {
                poked.add(response);
            }
        });
    }

    @Test
    public void thePokedUserHearsTheLocation() throws Exception {
        signInAnnAndBob();

        assertEquals(0, annAdapter.pokeMeetingLocation("bob@localhost/phone", new GeoLocationRequest(22.5, 114.0)));
        // poll returns null once the ten seconds run out, so a poke that never arrives fails here
        // with a NullPointerException on toString rather than an assertion message.
        String heard = poked.poll(10, TimeUnit.SECONDS).toString();
        // Only the prefix is compared, so whatever follows "timestamp:" is never checked.
        assertTrue(heard, heard.startsWith("[latitude:22.5, longitude:114.0, loctype:2, timestamp:"));
    }

    /** A poke with a bad or missing coordinate is skipped; the next poke is still heard */
    @Test
    public void aMalformedPokeLeavesLaterPokesHeard() throws Exception {
        signInAnnAndBob();
        GeoPoke bad = new GeoPoke();
        bad.addItem(new GeoPoke.Item("north", "114.0", null));
        bad.addItem(new GeoPoke.Item(null, "114.0", null));
        // The bad packet goes straight to bob's adapter on the test thread, without the server. If
        // either item reached the callback, the first poll below would return it and the latitude
        // check would fail.
        bobAdapter.processGeoPokePacket(bad);

        assertEquals(0, annAdapter.pokeMeetingLocation("bob@localhost/phone", new GeoLocationRequest(22.5, 114.0)));
        String heard = poked.poll(10, TimeUnit.SECONDS).toString();
        assertTrue(heard, heard.startsWith("[latitude:22.5, longitude:114.0"));
    }
}
