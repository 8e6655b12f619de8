package com.huawei.phoneplus.protocol.service;

import static org.junit.Assert.assertEquals;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.jingle.provider.JingleProviders;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Call records searched on and uploaded to the stand-in server through the call-log adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogAdapterTest {

    private StubXmppServer server;

    private IConnectionApi api;

    private CallLogAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = new StubXmppServer("localhost");
        server.addUser("ann", "token-ann");
        server.start(0);
        // as CallApi does
        JingleProviders.register();
        api = ConnectionApiFactory.getApi();
        api.init(RuntimeEnvironment.getApplication());
        assertEquals(0, api.login(new LoginParam(server.getHost(), server.getPort(), "phone", "localhost",
                "token-ann", "com.huawei.phoneplus", null, "10", "0", "0", null, true, false, false)));
        adapter = new CallLogAdapter(RuntimeEnvironment.getApplication(), (XMPPConnection) api.getConnection());
    }

    @After
    public void tearDown() {
        api.logout();
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    @Test
    public void aMissedCallAfterTheLastKnownOneComesBackWithItsFields() {
        server.addCallRecord("ann", "s1", "bob@localhost", "ann@localhost", 1, "0", "1600000000000", "1600000001000");
        server.addCallRecord("ann", "s2", "bob@localhost", "ann@localhost", 2, "3", "1700000000000", "1700000005000");
        CallLogResults results = adapter.searchCallLog("1650000000000");
        assertEquals(0, results.getResult());
        List items = results.getCallLogItems();
        assertEquals(1, items.size());
        CallLogItem item = (CallLogItem) items.get(0);
        assertEquals("s2", item.getSid());
        assertEquals("bob@localhost", item.getInitiator());
        assertEquals("ann@localhost", item.getResponder());
        assertEquals(2, item.getCalltype());
        assertEquals("3", item.getType());
        assertEquals("1700000000000", item.getCalltime());
        assertEquals("1700000005000", item.getEndtime());
    }

    @Test
    public void aLocalCallIsUploaded() {
        CallLogItem item = new CallLogItem();
        item.setSid("s9");
        item.setInitiator("ann@localhost");
        item.setResponder("bob@localhost");
        item.setCalltype(1);
        item.setType("1");
        item.setCalltime("1700000100000");
        item.setEndtime("1700000160000");
        List<CallLogItem> items = new ArrayList<CallLogItem>();
        items.add(item);
        assertEquals(0, adapter.uploadCallLog(items));
        assertEquals(1, server.getCallRecordCount("ann"));
    }
}
