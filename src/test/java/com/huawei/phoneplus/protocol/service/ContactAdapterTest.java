/*
 * Logs in to a StubXmppServer through the shared IConnectionApi and calls ContactAdapter's search,
 * vCard and address-book upload methods. Each test checks both the callback result and what the
 * server stored. Requests are asynchronous: each returns a packet id, and the registered callback
 * pushes a two-element array into answers, so answer() waits up to 10 s and matches the id. setUp
 * loads the provider file before any reply is parsed; tearDown logs out, drops the factory's API
 * and stops the server.
 */
package com.huawei.phoneplus.protocol.service;

import static org.junit.Assert.assertEquals;

import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;
import com.huawei.phoneplus.xmpp.conn.LoginParam;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.ProviderFileLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Who uses the app, vCards and the address-book upload, asked of the stand-in server through the
 * contact adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAdapterTest {

    private StubXmppServer server;

    private IConnectionApi api;

    private ContactAdapter adapter;

    /** Answers of the adapter: {email or list, payload} */
    private final LinkedBlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = new StubXmppServer("localhost");
        // Each user's token is what login() sends to sign in as that user.
        server.addUser("ann", "token-ann");
        server.addUser("bob", "token-bob");
        // These phone numbers are what the search below matches on and what the vCard reports
        // back.
        server.setPhone("ann", "13800000001");
        server.setPhone("bob", "13800000002");
        server.start(0);
        // as PhonePlusService.onCreate does
        ProviderFileLoader.load(ProviderManager.getInstance(),
                ContactAdapter.class.getResourceAsStream("contact-providers.xml"));
        adapter = new ContactAdapter(RuntimeEnvironment.getApplication());
        // Only the callbacks these tests use record an answer; presence, recommendation and roster
        // events are ignored.
        adapter.addContactListener(new IContactAdapterCallback.Stub() {
            public void onCheckExistence(String email, PhonePlusContPayload result) {
                // Keeps the email the existence check was for as the first element.
                answers.add(new Object[] { email, result });
            }

            public void onGetUploadResult(PhonePlusContPayload result) {
                // Upload and vCard results have no first element.
                answers.add(new Object[] { null, result });
            }

            public void onGetVcard(PhonePlusContPayload result) {
                answers.add(new Object[] { null, result });
            }

            public void onPresenceStatus(String jid, String ver) {
            }

            public void onRecommendContact(List contactList) {
            }

            public void onRosterLists(List contactList, PhonePlusContPayload result) {
            }

            public void onSearchContacts(List contactList, PhonePlusContPayload result) {
                // The found contacts travel as the first element.
                answers.add(new Object[] { contactList, result });
            }
        });
        api = ConnectionApiFactory.getApi();
        // Binds the API to the application context before any login.
        api.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.logout();
        ConnectionApiFactory.destroyApi();
        server.stop();
    }

    private void login(String token) {
        // login returns 0 on success; every test signs in before using the adapter.
        assertEquals(0, api.login(new LoginParam(server.getHost(), server.getPort(), "phone", "localhost",
                token, "com.huawei.phoneplus", null, "10", "0", "0", null, true, false, false)));
    }

    private Object[] answer(String packetId) throws InterruptedException {
        Object[] a = answers.poll(10, TimeUnit.SECONDS);
        // The payload's packet id must equal the one the request returned, so an answer to a
        // different request fails here.
        assertEquals(packetId, ((PhonePlusContPayload) a[1]).getpacketid());
        return a;
    }

    @Test
    public void aSearchByPartOfANumberFindsTheUser() throws Exception {
        login("token-ann");
        // "0000002" is only the tail of bob's number, and this partial match finds exactly one
        // user.
        Object[] a = answer(adapter.searchPhonePlusContact("0000002", 2));
        assertEquals(ContactAdapter.Contacts.SEARCHCONTACT_SUCCESS, ((PhonePlusContPayload) a[1]).getStatuscode());
        List found = (List) a[0];
        assertEquals(1, found.size());
        assertEquals("bob@localhost", ((Contactitem) found.get(0)).getJID());
        assertEquals("13800000002", ((Contactitem) found.get(0)).getMobile());
    }

    @Test
    public void aFriendsVcardComesBackWithItsFields() throws Exception {
        login("token-bob");
        PhonePlusVCardData mine = new PhonePlusVCardData();
        mine.nickname = "Bob";
        mine.sex = "1";
        mine.signature = "out fishing";
        mine.birthday = "1990-01-02";
        mine.email = "bob@example.org";
        mine.phone = "13800000002";
        mine.address = "Shenzhen";
        mine.hiMsgId = "7";
        // setPhonePlusVcard returns 0 once bob's card is stored; bob then logs out so ann can sign
        // in on the same API.
        assertEquals(0, adapter.setPhonePlusVcard(mine, 0));
        api.logout();

        login("token-ann");
        PhonePlusContPayload result = (PhonePlusContPayload) answer(adapter.getPhonePlusVcard("bob@localhost", null, null))[1];
        assertEquals(ContactAdapter.Contacts.GET_VCARD_SUCCESS, result.getStatuscode());
        PhonePlusVCardData card = result.vcard;
        // card_ver and name are not among the fields bob set; they come from the server, with the
        // name equal to bob's user part.
        assertEquals("1", card.card_ver);
        assertEquals("Bob", card.nickname);
        assertEquals("1", card.sex);
        assertEquals("out fishing", card.signature);
        assertEquals("1990-01-02", card.birthday);
        assertEquals("bob@example.org", card.email);
        assertEquals("13800000002", card.phone);
        assertEquals("Shenzhen", card.address);
        assertEquals("7", card.hiMsgId);
        assertEquals("bob", card.name);
    }

    @Test
    public void theAddressBookGoesUpEncryptedWithTheServersKey() throws Exception {
        login("token-ann");
        PhonePlusContactList book = new PhonePlusContactList();
        book.getContactItems().add(new ContactList.Item("13800000002", "Bob Li"));
        PhonePlusContPayload result = (PhonePlusContPayload) answer(adapter.uploadContacts(book))[1];
        assertEquals(ContactAdapter.Contacts.UPLOADCONTACTS_SUCCESS, result.getStatuscode());
        // getAddressBook returns each entry as a number and name pair, matching what was added.
        List<String[]> uploaded = server.getAddressBook("ann");
        assertEquals(1, uploaded.size());
        assertEquals("13800000002", uploaded.get(0)[0]);
        assertEquals("Bob Li", uploaded.get(0)[1]);
    }

    @Test
    public void aChangedServerKeyIsFetchedAgainAndTheUploadResent() throws Exception {
        login("token-ann");
        PhonePlusContactList book = new PhonePlusContactList();
        book.getContactItems().add(new ContactList.Item("13800000002", "Bob Li"));
        answer(adapter.uploadContacts(book));
        // The server switches keys between the two uploads, so the key used for the first upload
        // no longer matches.
        server.changeSecretKey();
        book = new PhonePlusContactList();
        book.getContactItems().add(new ContactList.Item("13800000003", "Cai"));
        PhonePlusContPayload result = (PhonePlusContPayload) answer(adapter.uploadContacts(book))[1];
        // The second upload still succeeds and its entry is stored, so the adapter fetched the new
        // key and sent the book again.
        assertEquals(ContactAdapter.Contacts.UPLOADCONTACTS_SUCCESS, result.getStatuscode());
        assertEquals("Cai", server.getAddressBook("ann").get(0)[1]);
    }

    /** An entry without a number goes up with its name; the upload is answered */
    @Test
    public void anEntryWithoutANumberGoesUpWithItsName() throws Exception {
        login("token-ann");
        PhonePlusContactList book = new PhonePlusContactList();
        book.getContactItems().add(new ContactList.Item(null, "Dora"));
        book.getContactItems().add(new ContactList.Item("13800000002", "Bob Li"));
        PhonePlusContPayload result = (PhonePlusContPayload) answer(adapter.uploadContacts(book))[1];
        assertEquals(ContactAdapter.Contacts.UPLOADCONTACTS_SUCCESS, result.getStatuscode());
        List<String[]> uploaded = server.getAddressBook("ann");
        // Both entries arrive, in the order they were added.
        assertEquals(2, uploaded.size());
        assertEquals("Dora", uploaded.get(0)[1]);
    }
}
