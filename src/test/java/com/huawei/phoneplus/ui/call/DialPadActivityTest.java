/*
 * Tests the dial pad as it runs inside the main screen. setUp clears process-wide caches,
 * registers a contacts provider holding two contacts and stores a sign-in. It then builds the main
 * screen and takes the dial pad from its local activity manager. Each test presses keys through
 * the key views, then lets the search settle with shownNames, which also reads the names the
 * result adapter holds. The tests cover number and T9 name search, how the app-call buttons follow
 * the card table, the server and the network, long-press characters, placing a call, the row's
 * context menu, and adding to a contact.
 */
package com.huawei.phoneplus.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.PhonePlusContactProvider;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.contact.PhoneContactsProvider;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The dial pad as tab 0 of the main screen, searching a stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPadActivityTest {

    private Application app;

    private DialPadActivity dialpad;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // process-wide caches an earlier test filled from its own application and stores
        ((ArrayList<?>) ReflectionHelpers.getStaticField(ContactDataManager.class, "cachedNumbers")).clear();
        ReflectionHelpers.setStaticField(CallPlusDialog.class, "prefs", null);
        // the dial pad's search list, loaded from an earlier test's contacts, is read again when empty
        CallListCache.getInstance().getCache().clear();
        // Only 李四's number 13900000002 starts with 139, so the number search tests expect that
        // contact alone.
        PhoneContactsProvider contacts = PhoneContactsProvider.register();
        contacts.addContact("张三", "13800000001");
        contacts.addContact("李四", "13900000002");
        // The stored sign-in is user u1 with token token-1 and own number 13800000009. The server
        // test builds its server for this same user and token.
        SignedInStart.store("token-1", "u1", "13800000009");
        CloudDialtactsActivity main = Robolectric.buildActivity(CloudDialtactsActivity.class).setup().get();
        // Runs everything the main screen posts within its first 1100 ms, before the dial pad is
        // looked up.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The dial pad is a child activity, found under its class name in the main screen's
        // LocalActivityManager.
        dialpad = (DialPadActivity) main.localActivityManager.getActivity(DialPadActivity.class.getName());
        assertNotNull(dialpad);
    }

    private void press(String keys) {
        for (char c : keys.toCharArray()) {
            // Each character clicks its key view in turn, so the digits field receives them in the
            // typed order.
            dialpad.findViewById(keyId(c)).performClick();
        }
    }

    private static int keyId(char c) {
        int[] ids = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine };
        // '*' and '#' have their own ids, and digits index the array: '7' - '0' = 7 gives
        // R.id.seven. Any other character falls outside 0..9 and throws.
        return c == '*' ? R.id.star : c == '#' ? R.id.pound : ids[c - '0'];
    }

    /** Lets the search timer, the search thread and the main looper run until the list settles. */
    private List<String> shownNames() throws InterruptedException {
        // Forty rounds of 50 ms real sleep, about 2 seconds in all, each followed by the main
        // looper's due tasks, so the timer and search thread can post their result back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<String>();
        CallListAdapter adapter = dialpad.mResultAdapter;
        // A null adapter, before any search has run, yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((LocalContactItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void typingANumberShowsTheContactsHavingIt() throws Exception {
        press("139");
        assertEquals("139", dialpad.mDigits.getText().toString());
        assertEquals(List.of("李四"), shownNames());
        // the list has the room the keypad leaves
        assertTrue(dialpad.findViewById(R.id.keypad_layout).isShown());
        assertTrue(dialpad.findViewById(R.id.dialPadContactsList).getHeight() > 0);
        // the tab reaches the bottom of the screen
        View tab = dialpad.getWindow().getDecorView();
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        // The tab's bottom edge in its window, top plus height, must equal the height of the main
        // screen's decor view.
        assertEquals(dialpad.getParent().getWindow().getDecorView().getHeight(), at[1] + tab.getHeight());
    }

    @Test
    public void t9KeysMatchTheNameInitialsThroughPinyin() throws Exception {
        // 张三 reads "zhang san": initials z s sit on keys 9 and 7
        press("97");
        assertEquals(List.of("张三"), shownNames());
    }

    @Test
    public void aNumberTheCardTableKnowsEnablesTheAppCallButtons() throws Exception {
        Robolectric.setupContentProvider(PhonePlusContactProvider.class, PhonePlusContactProvider.AUTHORITY);
        ContentValues card = new ContentValues();
        card.put("jid", "u2@example.test");
        card.put("card_phone", "13900000002");
        app.getContentResolver().insert(Uri.parse("content://" + PhonePlusContactProvider.AUTHORITY + "/card"), card);
        press("13900000002");
        // The names are not checked here. The wait only gives the card lookup time to set mCallJid
        // and enable the buttons.
        shownNames();
        assertEquals("u2@example.test", dialpad.mCallJid);
        assertTrue(dialpad.mCallPlusButton.isEnabled());
        assertTrue(dialpad.mCallPlusAudioButton.isEnabled());
        // the check's placeholder is gone again, the buttons are shown
        assertTrue(dialpad.findViewById(R.id.dialButton).isShown());
        assertTrue(dialpad.mCallPlusButton.isShown());
        assertTrue(dialpad.mCallPlusAudioButton.isShown());
    }

    @Test
    public void aNumberTheServerKnowsEnablesTheAppCallButtonsUntilTheNetworkGoes() throws Exception {
        // The server is built for the same u1 and token-1 as the stored sign-in, and knows bob
        // under 13800000002.
        StubXmppServer server = SignedInStart.serverWithBob("u1", "token-1", "13800000002");
        // the XMPP service the main screen started signs in with the stored sign-in
        ServiceController<ReceiveXmppService> xmpp = SignedInStart.runXmppService(server);
        try {
            press("13800000002");
            shownNames();
            // the server is asked a second after the last key
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            // Polls up to 100 times, 50 ms of real time each (about 5 seconds), for the server's
            // answer to set mCallJid.
            for (int i = 0; i < 100 && dialpad.mCallJid == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("bob@127.0.0.1", dialpad.mCallJid);
            assertTrue(dialpad.mCallPlusButton.isEnabled());

            // the network goes: the service's receiver turns the app-call buttons off
            ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
            // No active network, then the connectivity broadcast, so the service's receiver sees
            // the network gone.
            shadowOf(network).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertFalse(dialpad.mCallPlusButton.isEnabled());
        } finally {
            // Cleanup runs even when an assertion fails, so later tests meet neither this server
            // nor a signed-in service.
            xmpp.destroy();
            ConnectionApiFactory.destroyApi();
            server.stop();
        }
    }

    @Test
    public void deletingEveryDigitClearsTheSearch() throws Exception {
        press("139");
        assertEquals(List.of("李四"), shownNames());
        // A long press on delete empties the whole field at once rather than removing one digit.
        dialpad.findViewById(R.id.deleteButton).performLongClick();
        assertEquals("", dialpad.mDigits.getText().toString());
        // the empty field refreshes the list 10 ms later, on the clock the loopers share
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(shownNames().isEmpty());
        assertFalse(dialpad.mCallPlusButton.isEnabled());
    }

    @Test
    public void longPressesGivePlusCommaSemicolonAndVoicemail() {
        // A long press on 1 starts a voicemail call instead of adding a digit.
        dialpad.findViewById(R.id.one).performLongClick();
        Intent voicemail = shadowOf(app).getNextStartedActivity();
        assertEquals("voicemail", voicemail.getData().getScheme());
        // Long presses on 0, * and # add +, comma and semicolon, and the plain 1 pressed between
        // them gives +1,; in all.
        dialpad.findViewById(R.id.zero).performLongClick();
        press("1");
        dialpad.findViewById(R.id.star).performLongClick();
        dialpad.findViewById(R.id.pound).performLongClick();
        assertEquals("+1,;", dialpad.mDigits.getText().toString());
    }

    @Test
    public void callButtonPromptsThenPlacesANormalCall() throws Exception {
        // Starts from empty cs_show preferences, whatever an earlier test stored there, before the
        // dial button is pressed.
        app.getSharedPreferences("cs_show", 0).edit().clear().commit();
        press("13900000002");
        dialpad.findViewById(R.id.dialButton).performClick();
        // The search result is not used; the wait lets the prompt appear.
        shownNames();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the prompt starts ACTION_CALL with a tel: uri for the typed number and empties
        // the digits.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getData().toString());
        assertEquals("", dialpad.mDigits.getText().toString());
    }

    @Test
    public void contextMenuCopiesTheNumberIntoTheDigits() throws Exception {
        press("139");
        shownNames();
        // a long press on the row opens the list's context menu; its last item copies the number
        dialpad.mResultList.getChildAt(0).findViewById(R.id.quickcontact_view).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(dialpad.getString(R.string.dialpadadd_to_number), menu.getAdapter().getItem(menu.getCount() - 1).toString());
        // The last item puts the row's full number, not the typed 139, into the field.
        shadowOf(menu).performItemClick(menu.getCount() - 1);
        assertEquals("13900000002", dialpad.mDigits.getText().toString());
    }

    @Test
    public void addToExistingContactOpensTheListInInsertMode() {
        press("123");
        // With 123 typed, the add link starts the list insert action and carries the digits in the
        // phonenum extra.
        dialpad.findViewById(R.id.dialpad_add_to_list_text).performClick();
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.phonepuls.action.LIST_INSERT", insert.getAction());
        assertEquals("123", insert.getStringExtra("phonenum"));
    }
}
