/*
 * Robolectric tests of the pushed-message list, with the message store backed by
 * PushMessagesProvider and shared with the screens through the MessageController singleton. setUp
 * shows the signed-in main screen and saves the current jid with a resource suffix. It then seeds
 * two messages for ME and one for another jid, so each test can check that only ME's rows are
 * shown or deleted. tapMenuItem opens the title bar's popup menu, read from the activity's
 * popupMenu field by reflection, and clicks the row at an index the activity records. The
 * multi-select tests start MultiSelectActivity from the intent the list fires and give its
 * ListView a fixed size.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.db.pushmsg.PushMessageContract;
import com.huawei.phoneplus.db.pushmsg.PushMessagesProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.ui.widget.PopMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.function.ToIntFunction;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * The bare jid; setUp saves it as the current jid with "/res" appended, and the seeded
     * messages are stored under the bare form.
     */
    private static final String ME = "me@example";
    /**
     * The same singleton the activities use, so the test reads and seeds the store they show.
     */
    private MessageController messages;

    @Before
    public void setUp() {
        // The provider must be registered under its authority before the controller saves the seed
        // messages.
        Robolectric.setupContentProvider(PushMessagesProvider.class, PushMessageContract.AUTHORITY);
        messages = MessageController.getInstance();
        // the app signed in: its main screen is up (the list closes without a sign-in)
        SignedInStart.mainScreen();
        LoginInfo.saveCurrentJid(ME + "/res");
        // Times rise from 1000 to 3000; the second argument is what getAccountName reads back in
        // the delete test.
        messages.saveMessage(ME, "first", "one", 1000, 0, " ");
        messages.saveMessage(ME, "second", "two", 2000, 0, " ");
        messages.saveMessage("other@example", "theirs", "three", 3000, 0, " ");
    }

    /** The title bar's menu button, then an item of the menu it shows (its index is set as it is built). */
    private static void tapMenuItem(MessageListActivity activity, ToIntFunction<MessageListActivity> item) {
        // Idling first lets pending layout and posted work finish, so the menu is built from the
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.huawei.phoneplus.R.id.title_menu_setting_2).performClick();
        PopMenu menu = ReflectionHelpers.getField(activity, "popupMenu");
        // The item list is the last child of the menu's layout.
        ListView items = (ListView) menu.layout.getChildAt(menu.layout.getChildCount() - 1);
        // The adapter builds the row view at the activity's recorded index and the click goes
        // straight to it, so no real layout is needed.
        items.getAdapter().getView(item.applyAsInt(activity), null, items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingTheListShowsMyMessagesMarksThemReadAndClearsTheNotice() {
        // The notice is posted before the list opens, so the test can show that opening clears it.
        NotificationHelper.getInstance().showSecretaryMessage("first", "one");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Two rows: both of ME's messages, and none for the other jid.
        assertEquals(2, ((ListView) activity.findViewById(com.huawei.phoneplus.R.id.score_listview)).getCount());
        assertEquals(0, messages.getUnreadMessagesByJid(ME).size());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is left in the shadow manager.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void anOpenListShowsAPushedMessage() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // the device's task stack, which Robolectric does not keep: the list is on top
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Without this task list, a check for the activity on top would find nothing.
        top.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Context app = activity.getApplicationContext();
        app.getSharedPreferences("phoneplus", Context.MODE_PRIVATE).edit().putBoolean("ShowPrivacy", false).commit();
        // The token is requested and the looper idled first, because sendMessage below is
        // addressed with deviceToken(app).
        PushReceiver.getToken(app);
        shadowOf(Looper.getMainLooper()).idle();

        // The payload names ME as its jid, so the count grows from the two seeded rows to three.
        PushReceiver.sendMessage(app, "{\"type\":5,\"title\":\"news\",\"content\":\"hello\",\"jid\":\"" + ME + "\"}",
                PushReceiver.deviceToken(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) activity.findViewById(com.huawei.phoneplus.R.id.score_listview)).getCount());
        // The new message is already read, since the open list marks what it shows.
        assertEquals(0, messages.getUnreadMessagesByJid(ME).size());
    }

    /** The message list's multi-select screen, laid out. */
    private static MultiSelectActivity openMultiSelect() {
        // visible() attaches the window, so the menu button and the list are laid out and
        // clickable.
        MessageListActivity messageList = Robolectric.buildActivity(MessageListActivity.class).setup().visible().get();
        tapMenuItem(messageList, list -> list.multiSelectIndex);
        // The multi-select screen is built from the intent the menu click started.
        MultiSelectActivity activity = Robolectric.buildActivity(MultiSelectActivity.class,
                shadowOf(messageList).getNextStartedActivity()).setup().visible().get();
        // A fixed 480x800 layout makes the list create row views, so getChildAt(0) is not null.
        activity.listView.measure(0, 0);
        activity.listView.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void checkedMessagesAreDeletedFromTheStore() {
        MultiSelectActivity activity = openMultiSelect();
        ListView list = activity.listView;
        // Row 0 holds "first", as the later check that only "second" remains shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the ticked row is bound again, which records its id
        list.layout(0, 0, 480, 800);
        activity.findViewById(com.huawei.phoneplus.R.id.delete_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ContactGroup> left = messages.getMessagesByJid(ME);
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getAccountName());
        // The other jid's message is untouched.
        assertEquals(1, messages.getMessagesByJid("other@example").size());
    }

    @Test
    public void deleteAllFromTheMenuEmptiesOnlyMyList() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().visible().get();
        // deleteIndex is read from the activity after the menu is built, so the click hits the
        // delete-all row.
        tapMenuItem(activity, list -> list.deleteIndex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The activity's in-memory list is emptied as well as the store.
        assertEquals(0, activity.messages.size());
        assertEquals(0, messages.getMessagesByJid(ME).size());
        assertEquals(1, messages.getMessagesByJid("other@example").size());
    }

    @Test
    public void allButOneTickedDeletesAlsoTheRowsOffScreen() {
        // 30 more messages make 32 for ME, more rows than fit in 800 pixels, so some rows are
        // never bound.
        for (int i = 0; i < 30; i++) {
            messages.saveMessage(ME, "more " + i, "text", 3000 + i, 0, " ");
        }
        MultiSelectActivity activity = openMultiSelect();
        ListView list = activity.listView;
        // "select all" (the first tap only sets the label to the select-all text), then untick
        // the first row: the rows below the screen stay ticked
        activity.findViewById(com.huawei.phoneplus.R.id.select_all_container).performClick();
        activity.findViewById(com.huawei.phoneplus.R.id.select_all_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.huawei.phoneplus.R.id.delete_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 32 ticked minus the one unticked leaves exactly one message for ME.
        assertEquals(1, messages.getMessagesByJid(ME).size());
        assertEquals(1, messages.getMessagesByJid("other@example").size());
    }
}
