/*
 * Robolectric tests for the contacts tab, the contact detail screen, the quick contact card and
 * the add-to-contact flow. setUp registers the PhoneContactsProvider and the app's own contact
 * provider, then adds four contacts, one of which has two numbers. Lists load on worker threads
 * and through posted main-looper work, so tests poll with waitFor, which sleeps and advances the
 * looper clock. startTab clears the ContactManager cache and waits until the AsyncTask pool and
 * the looper are idle before returning. Process-wide state carries over between tests
 * (ContactManager, the cached numbers in ContactDataManager, CallPlusDialog's prefs), so tests
 * reset the parts they depend on.
 */
package com.huawei.phoneplus.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.PhonePlusContactProvider;
import com.huawei.phoneplus.logic.contact.ContactInfo;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.protocol.service.PhonePlusVCardData;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.ui.contact.detail.ContactSectaryDetailActivity;
import com.huawei.phoneplus.ui.contact.quickcontact.QuickContactActivity;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.ui.call.DialPadActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Holds the provider handle. bob and alice keep the ids that addContact returns, which tests
     * use in extras and query selections.
     */
    private PhoneContactsProvider contacts;

    private long bob;

    private long alice;

    @Before
    public void setUp() {
        contacts = PhoneContactsProvider.register();
        Robolectric.setupContentProvider(PhonePlusContactProvider.class, PhonePlusContactProvider.AUTHORITY);
        // The insertion order is not alphabetical (Anna after Bob), so the tab's sorted order
        // shows that sorting really happens.
        alice = contacts.addContact("Alice", "13800000001");
        // bob has two numbers. The tests use the second one, 13800000003, as the app user's
        // number.
        bob = contacts.addContact("Bob", "13800000002", "13800000003");
        contacts.addContact("Anna", "13800000004");
        contacts.addContact("Carol", "13800000005");
    }

    /** Waits for the loaders' worker threads, running the main looper meanwhile. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of a 20 ms sleep plus 50 ms of looper time, which gives the looper up
        // to five seconds. The final assert calls done once more, so the state after the last
        // round decides the result.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            // moves the clock too: the search runs 300 ms after the last key
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.call());
    }

    /** Stores a friend's card as the app does when the server sends it. */
    private static ContactDataManager storeCard(String jid, final String phone) throws Exception {
        // The card carries only the id and phone fields.
        PhonePlusVCardData card = new PhonePlusVCardData();
        card.Huawei_Id = jid;
        card.phone = phone;
        final ContactDataManager manager = new ContactDataManager();
        // The upload is not checked directly. Instead, waitFor polls until isPPNumberInDb reports
        // the phone number.
        manager.uploadVCard(card);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isPPNumberInDb(phone);
            }
        });
        return manager;
    }

    private ContactsListActivity startTab() throws Exception {
        return startTab(null);
    }

    private ContactsListActivity startTab(Intent intent) throws Exception {
        // the list an earlier test left in the process-wide cache would show before the reload
        ContactManager.getInstance().clearContactList();
        ContactManager.getInstance().setContactsChanged(true);
        // intent may be null, which builds the tab with no intent.
        final ContactsListActivity activity = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();
        // refreshUI starts the reload that the waits below depend on.
        activity.mPresenter.refreshUI();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = ((ListView) activity.findViewById(R.id.contact_list)).getAdapter();
                // the four contacts, then the call secretary's row that PhoneApp turns on
                return adapter != null && adapter.getCount() == 5;
            }
        });
        // the reload ends with a background build of the app users' list that sets the rows again
        // (and would undo a search): wait until it and the main looper are done
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Idle means no running AsyncTask, nothing queued in the pool and nothing due on
                // the main looper. Only then can nothing reset the rows behind a later search.
                ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        return activity;
    }

    /** The contacts tab with a search for text, once the list shows count rows. */
    private ContactsListActivity searchTab(String text, final int count) throws Exception {
        final ContactsListActivity activity = startTab();
        // The wait below ends when the adapter shows exactly count rows, so a caller passing the
        // wrong count hits the timeout.
        activity.mPresenter.filterAdapter(text, true, true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mPresenter.adapter.getCount() == count;
            }
        });
        return activity;
    }

    /** A long-press on the row, then "delete" in the context menu and OK in the confirmation. */
    private static void deleteByContextMenu(View row) {
        row.performLongClick();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int item = 0;
        // Walks the menu items until it finds the one whose id is 5, the delete entry.
        while (((MenuItem) menu.getAdapter().getItem(item)).getItemId() != 5) {
            item++;
        }
        shadowOf(menu).performItemClick(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String nameAt(ListAdapter adapter, int position) {
        // Each adapter item is a SectionListItem, and the name comes from its contact.
        return ((SectionListItem) adapter.getItem(position)).getContact().displayName;
    }

    @Test
    public void tabListsContactsInSectionsWithTheAppUserMark() throws Exception {
        // Bob's card came from the server: he uses the app
        storeCard("bob@example", "13800000003");
        final ContactsListActivity activity = startTab();
        final ContactListAdapter adapter = activity.mPresenter.adapter;
        // The rows come out sorted by name: Alice, Anna, Bob, Carol.
        assertEquals("Alice", nameAt(adapter, 0));
        assertEquals("Anna", nameAt(adapter, 1));
        assertEquals("Bob", nameAt(adapter, 2));
        assertEquals("Carol", nameAt(adapter, 3));
        // Row 1 falls in section "A" and row 2 in section "B". Section index 2 starts at row 3,
        // where Carol is.
        assertEquals("A", adapter.getSections()[adapter.getSectionForPosition(1)]);
        assertEquals("B", adapter.getSections()[adapter.getSectionForPosition(2)]);
        assertEquals(3, adapter.getPositionForSection(2));
        // the marks are looked up when the list comes to rest, as the scroll listener does
        activity.mPresenter.filterAdapter(null, false, true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until bob's row carries the mark, which is isPhonePlus equal to 1.
                return ((SectionListItem) adapter.getItem(2)).getContact().isPhonePlus == 1;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        // The status icon is visible on bob's row and hidden on the row of a contact with no app
        // number.
        assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.status_icon).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.status_icon).getVisibility());
    }

    @Test
    public void theSyncAfterSignInMarksTheContactsTheServerKnows() throws Exception {
        // A stub XMPP server that knows 13800000003 as an app user.
        StubXmppServer server = SignedInStart.serverWithBob("ann", "token-ann", "13800000003");
        // the app started with ann's stored sign-in: its XMPP service signs in and syncs the contacts
        SignedInStart.store("token-ann", "ann", "13800000009");
        // Starts the XMPP service against the stub server. Its sign-in and contact sync are what
        // should record that number.
        ServiceController<ReceiveXmppService> xmpp = SignedInStart.start(server);
        try {
            final ContactDataManager manager = new ContactDataManager();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return manager.isPPNumberInDb("13800000003");
                }
            });
            // Only numbers the server knows are stored, so the first contact's number is absent.
            assertFalse(manager.isPPNumberInDb("13800000001"));
            // what the tab reads for each row's mark: Bob (his second number) is marked, Alice is not
            assertTrue(manager.hasPPNumberForContact(String.valueOf(bob)));
            assertFalse(manager.hasPPNumberForContact(String.valueOf(alice)));
        } finally {
            xmpp.destroy();
            ConnectionApiFactory.destroyApi();
            server.stop();
        }
    }

    @Test
    public void tabFromTheMainScreenOpensADetailThatCalls() throws Exception {
        SignedInStart.store("token-1", "u1", "13800000009");
        // Forces the contact list to reload when the tab opens.
        ContactManager.getInstance().setContactsChanged(true);
        ActivityController<CloudDialtactsActivity> controller =
                Robolectric.buildActivity(CloudDialtactsActivity.class).setup();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // This action switches the main screen to its contacts tab, which is a child activity
        // found by class name.
        controller.newIntent(new Intent("com.huawei.action.contactList"));
        CloudDialtactsActivity main = controller.get();
        final ListView list = (ListView) main.localActivityManager.getActivity(ContactsListActivity.class.getName())
                .findViewById(R.id.contact_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        // Position 2 is bob after sorting. The click starts the detail screen with bob's id.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(bob), detail.getStringExtra("contactId"));
        final ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, detail)
                .setup().get();
        final ListView numbers = (ListView) activity.findViewById(R.id.detail_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return numbers.getAdapter() != null && numbers.getAdapter().getCount() >= 2;
            }
        });
        // process-wide caches an earlier test filled
        ((java.util.ArrayList<?>) ReflectionHelpers.getStaticField(ContactDataManager.class, "cachedNumbers")).clear();
        ReflectionHelpers.setStaticField(CallPlusDialog.class, "prefs", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("cs_show", 0).edit().clear().commit();
        // The detail screen shows numbers with spaces in them, so rows are compared with the
        // spaces removed.
        int row = 0;
        while (!"13800000002".equals(((ContactInfo) numbers.getAdapter().getItem(row)).displayName.replace(" ", ""))) {
            row++;
        }
        // The row's secondary action button places a call to that number.
        numbers.getAdapter().getView(row, null, numbers).findViewById(R.id.secondary_action_button).performClick();
        // the call is dispatched on its own thread, which posts the "call normally" prompt
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Confirming the prompt leads to an ACTION_CALL intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // the number as the detail shows it, spaces and all
        assertEquals("13800000002", call.getData().getSchemeSpecificPart().replace(" ", ""));
    }

    @Test
    public void theAssistantRowOpensTheAssistantsDetail() throws Exception {
        ContactsListActivity activity = startTab();
        // Position 4 comes after the four sorted contacts and holds the assistant's row.
        assertEquals(activity.getString(R.string.tt_call_secretary), nameAt(activity.mPresenter.adapter, 4));
        ((ListView) activity.findViewById(R.id.contact_list)).performItemClick(null, 4, 0);
        assertEquals(ContactSectaryDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        // Only one of the five rows matches "Carol".
        ContactsListActivity activity = searchTab("Carol", 1);
        assertEquals("Carol", nameAt(activity.mPresenter.adapter, 0));
    }

    @Test
    public void detailShowsTheContactsNumbers() throws Exception {
        // The detail screen reads the contact from the contactId and contactName extras.
        Intent intent = new Intent().putExtra("contactId", String.valueOf(bob)).putExtra("contactName", "Bob");
        final ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent)
                .setup().get();
        final ListView numbers = (ListView) activity.findViewById(R.id.detail_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return numbers.getAdapter() != null && numbers.getAdapter().getCount() >= 2;
            }
        });
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.detail_name)).getText().toString());
        // the phone here has a menu key: the menu opens from the bottom, not from a more button
        assertEquals(View.GONE, activity.findViewById(R.id.detail_more_bt).getVisibility());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
            Object row = numbers.getAdapter().getItem(i);
            shown.append(((com.huawei.phoneplus.logic.contact.ContactInfo) row).displayName.replace(" ", "")).append(',');
        }
        // The trailing comma in each check means a number must match a whole entry, not just the
        // start of a longer one.
        assertTrue(shown.toString(), shown.indexOf("13800000002,") >= 0 && shown.indexOf("13800000003,") >= 0);
        // the header goes back to the signed-in main screen's contacts tab
        activity.findViewById(R.id.detail_head_name).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.action.contactList", back.getAction());
        assertEquals(CloudDialtactsActivity.class.getName(),
                activity.getPackageManager().resolveActivity(back, 0).activityInfo.name);
    }

    @Test
    public void deletingAContactFromTheTabRemovesIt() throws Exception {
        final ContactsListActivity activity = startTab();
        // Bob's row
        deleteByContextMenu(((ListView) activity.findViewById(R.id.contact_list)).getChildAt(2));
        // The delete runs in the background, so the test polls the contacts provider until no row
        // has bob's _id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Cursor cursor = AppState.appContext.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI, null, "_id = " + bob, null, null);
                int count = cursor.getCount();
                cursor.close();
                return count == 0;
            }
        });
        // Three contacts plus the assistant's row remain, and Carol moves up to position 2.
        assertEquals(4, activity.mPresenter.adapter.getCount());
        assertEquals("Carol", nameAt(activity.mPresenter.adapter, 2));
    }

    @Test
    public void addingANumberToAContactStoresIt() throws Exception {
        // the dial pad's "add to list" with a typed number opens the tab in insert mode; picking Bob there
        SignedInStart.store("token-1", "u1", "13800000009");
        CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The dial pad is a child activity of the main screen.
        Activity dialpad = main.localActivityManager.getActivity(DialPadActivity.class.getName());
        ((TextView) dialpad.findViewById(R.id.digits)).setText("13900000009");
        dialpad.findViewById(R.id.dialpad_add_to_list_text).performClick();
        // The intent that the dial pad started is replayed to build the tab in its insert mode.
        ContactsListActivity tab = startTab(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((ListView) tab.findViewById(R.id.contact_list)).performItemClick(null, 2, 0);
        final AddToContactsActivity activity = Robolectric.buildActivity(AddToContactsActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // phoneTypes is filled once the contact has been read in the background, so
                // confirm is pressed only after that.
                return activity.phoneTypes != null;
            }
        });
        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        // Exactly one phone row must link bob to the typed number.
        Cursor cursor = AppState.appContext.getContentResolver().query(Phone.CONTENT_URI, null,
                "contact_id = " + bob + " AND data1 = '13900000009'", null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void quickContactCardShowsTheContactsActions() throws Exception {
        // a dialer that takes tel: calls, so the phone action has a handler
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Call");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CALL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, filter);
        // The lookup uri is built from bob's id and a key of "lookup" followed by that id. The
        // extra passes a null photo uri.
        Intent intent = new Intent().setData(ContactsContract.Contacts.getLookupUri(bob, "lookup" + bob))
                .putExtra("photoUri", (String) null);
        final QuickContactActivity activity = Robolectric.buildActivity(QuickContactActivity.class, intent)
                .setup().get();
        final ViewGroup actions = (ViewGroup) activity.findViewById(R.id.action_container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return actions.getChildCount() > 0;
            }
        });
        // The card's floating layout is shown once the actions are loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floating_layout).getVisibility());
        // one button and one page for the phone kind (its two numbers are not collapsed away)
        assertEquals(1, actions.getChildCount());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.action_pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void phoneItemsCarryTheContactsName() {
        // Reads the list directly from ContactDataManager, with no activity involved.
        java.util.List<?> items = new ContactDataManager().getSectionListItems();
        assertEquals(5, items.size());
        for (Object o : items) {
            SectionListItem item = (SectionListItem) o;
            // Every item holding the first contact's number must carry that contact's name.
            if ("13800000001".equals(item.getContact().phoneNumber)) {
                assertEquals("Alice", item.getContact().displayName);
            }
        }
    }

    @Test
    public void confirmBeforeTheContactIsReadDoesNotCrash() throws Exception {
        // a contact deleted meanwhile: its query finds no row, so no type list is loaded
        Intent intent = new Intent().putExtra("phonenum", "13900000009").putExtra("contactId", "999999");
        AddToContactsActivity activity = Robolectric.buildActivity(AddToContactsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must still finish the activity, even though no type list was loaded.
        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiSelectBeforeTheFirstLoadShowsTheList() throws Exception {
        ContactManager.getInstance().clearContactList();
        ContactManager.getInstance().setContactsChanged(true);
        final ContactsListActivity activity = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        // the pick-numbers mode, entered while the list is still loading
        activity.mPresenter.setMode(1);
        activity.mPresenter.refreshUI();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mPresenter.adapter != null && activity.mPresenter.adapter.getCount() >= 4;
            }
        });
    }

    @Test
    public void deletingWhileSearchingKeepsTheOtherContacts() throws Exception {
        // "A" leaves four rows: Alice, Anna, Carol and the assistant's row.
        ContactsListActivity activity = searchTab("A", 4);
        // Alice, Anna, Carol and the assistant's row: long-press on Alice, then "delete" in the
        // context menu and OK in the confirmation
        ListView list = (ListView) activity.findViewById(R.id.contact_list);
        // The filtered rows are not laid out yet. Measuring and laying out the list gives it
        // children for getChildAt(0) to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        deleteByContextMenu(list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder cached = new StringBuilder();
        // Checks ContactManager's cached list, not the adapter: the other contacts must survive
        // the delete while the search is active.
        for (Object row : ContactManager.getInstance().getContactList()) {
            cached.append(((SectionListItem) row).getContact().displayName).append(',');
        }
        assertTrue(cached.toString(), cached.indexOf("Bob,") >= 0 && cached.indexOf("Carol,") >= 0);
        assertFalse(cached.toString(), cached.indexOf("Alice,") >= 0);
    }
}
