/*
 * Exercises the settings screen under Robolectric. Each test builds a fresh activity from the
 * signed-in main screen, clicks a list row by index and checks what that row writes to shared
 * preferences, which dialog it opens or which activity it starts. Row clicks drain the main
 * looper, so dialogs and listeners run before anything is asserted. The upgrade test starts a
 * local update server and points the app at it through a system property. It then polls with the
 * main looper idled, because the version check and the download finish on other threads.
 */
package com.huawei.phoneplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.call.DialPadActivity;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Md5Digester;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** Rows of the settings list, in the order SettingsActivity adds them */
    private static final int ACCOUNT = 0, VIDEO_QUALITY = 1, WIFI_ONLY = 2, UPGRADE = 3;

    private Context context;
    private SettingsActivity activity;
    /**
     * Set only by serve and null in every other test, which is why tearDown checks it before
     * stopping.
     */
    private UpdateServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts with no server configuration in the process-wide AppState field.
        AppState.serverConfig = null;
        // the main screen's own version check (mainScreenMenuOpensSettings) runs on a thread that
        // reads the update address a second later and would ask the next test's server too
        UiConfig.versionChecked = true;
        // the screen opens from the signed-in main screen
        SignedInStart.mainScreen();
        // setup() takes the activity through create, start and resume, so settingsList exists
        // before the first click.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The property is process-wide; left set, it would point later tests at a server that has
        // already stopped.
        System.clearProperty("phoneplus.update.url");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The click goes through the list's item-click listener; idling the main looper afterwards
     * runs whatever the listener posted, such as showing a dialog, before the caller looks for it.
     */
    private void click(int row) {
        shadowOf(activity.settingsList).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds, and idles the main looper each
     * round so callbacks posted from worker threads can run; if the condition never holds, the
     * final assert fails the test.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Serves the given version code with a short fixed byte payload as the apk; the property must
     * be set before the upgrade row is clicked, because the app reads the check address from it.
     */
    private void serve(int versionCode) throws Exception {
        server = new UpdateServer(versionCode, "2.0", "apk of version 2".getBytes(StandardCharsets.UTF_8), false);
        server.start();
        System.setProperty("phoneplus.update.url", server.checkUrl());
    }

    /** The main screen's menu key opens the dial pad's menu; its one item opens the settings, and they my account. */
    @Test
    public void mainScreenMenuOpensSettings() {
        // A second main screen is built here instead of reusing the one from setUp, and the menu
        // key reaches it through onKeyDown, as a hardware key press would.
        CloudDialtactsActivity main = SignedInStart.mainScreen().get();
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The pop-up menu belongs to the dial pad activity hosted in the main screen's local
        // activity manager and is read from its private field by reflection.
        PopMenu menu = ReflectionHelpers.getField(main.localActivityManager.getActivity(DialPadActivity.class.getName()), "mPopupMenu");
        assertTrue(menu.isShowing());

        // The item list is taken as the layout's last child, so changing the child order of the
        // menu layout breaks this cast.
        ListView items = (ListView) menu.layout.getChildAt(menu.layout.getChildCount() - 1);
        // The first item view is built straight from the adapter, so no layout pass of the list is
        // needed.
        View settings = items.getAdapter().getView(0, null, items);
        assertEquals(context.getString(R.string.menu_callsettings), ((TextView) settings).getText().toString());
        settings.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Replaces the activity built in setUp with one launched by the intent that the menu
        // produced.
        activity = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        click(ACCOUNT);
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOnlyIsStored() {
        click(WIFI_ONLY);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the dialog's positive button stores true; the click alone just opens the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read with default false so that only a stored true passes; the later read uses default
        // true so that only a stored false passes, which shows the second click stores false
        // without any button being pressed.
        assertTrue(context.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", false));

        click(WIFI_ONLY);
        assertFalse(context.getSharedPreferences("wifi_only", 0).getBoolean("wifi_only_item", true));
    }

    @Test
    public void videoQualityIsStored() {
        click(VIDEO_QUALITY);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioButton normal = (RadioButton) dialog.findViewById(R.id.video_quality_normal);
        // Choosing the radio button alone stores the value and closes the dialog; there is no
        // confirm button to press.
        normal.performClick();
        assertEquals("Normal", context.getSharedPreferences("video_quality", 0).getString("video_quality_key", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionIsShownAndDownloaded() throws Exception {
        // The served code must be higher than the app's own for the update-found dialog to appear.
        serve(5);
        click(UPGRADE);
        String found = context.getString(R.string.update_find);
        // Waits for a dialog whose title is the update-found string, not just for any dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && found.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog versionDialog = ShadowAlertDialog.getLatestAlertDialog();

        // Confirming starts the download; it counts as finished once the update-required flag is
        // cleared and the apk exists in the app's files directory.
        versionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(context.getFilesDir(), UpdateServer.APK_NAME);
        await(() -> !AppState.isUpdateRequired && apk.exists());
        // Matching MD5 digests show that the whole payload was written, not just that a file
        // appeared.
        assertEquals(server.md5(), Md5Digester.digest(apk.getPath()));
    }
}
