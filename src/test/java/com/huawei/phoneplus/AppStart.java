/*
 * A single test starts the whole app twice with native graphics: once fresh, and once after a
 * stored sign-in. Each start leaves a PNG and a text dump of the final screen. The local servers
 * come first, and the XMPP server object is kept for the second start and for running the service.
 * launch follows at most three activity starts. writeScreenshot and printText then work on the
 * last screen's decor view. SignedInStart supplies the stored sign-in and runs the XMPP service
 * start the splash recorded.
 */
package com.huawei.phoneplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.stubs.xmpp.StubXmppServer;
import com.huawei.phoneplus.system.PhoneApp;
import com.huawei.phoneplus.ui.CloudSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.config.ConfigServer;
import stubs.feedback.FeedbackServer;
import stubs.update.UpdateServer;

/**
 * The app's start under Robolectric: `mvn -B test -Dtest=AppStart`.
 * <p>
 * The stand-in servers of stubs/ are started on loopback and the app pointed at them; Robolectric
 * creates the Application the manifest names (PhoneApp) and runs its onCreate; the launcher intent
 * of the package is resolved and its activity started and shown; the screen is drawn into
 * target/start.png and its visible text printed. A second start from the launcher intent finds
 * the sign-in that the activation leaves behind: the main screen is drawn into
 * target/start-signed-in.png and the XMPP service the splash started logs in to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Servers start before any screen is launched, so every request the screens send below
        // reaches them.
        StubXmppServer xmpp = startStandIns();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // Fails if Robolectric created some other class than PhoneApp as the manifest's
        // application.
        assertEquals(PhoneApp.class, app.getClass());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("[start] launcher " + launch.getComponent().getClassName());
        assertEquals(CloudSplashActivity.class.getName(), launch.getComponent().getClassName());

        // The controllers are returned so the first run's activities can be taken through pause,
        // stop and destroy, as when the app is closed, before the second start.
        List<ActivityController<?>> screens = launch(launch, new File("target/start.png"));
        // the app is closed, then started again signed in
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Must come before the second launch, since that launch reads the stored sign-in and
        // privacy flag.
        signedInStart(app, xmpp);
        launch(launch, new File("target/start-signed-in.png"));
        // Must follow the second launch, because it runs the service start that launch recorded.
        startXmppService(xmpp);
    }

    /**
     * Starts the launcher activity and the screens it goes on to (the splash opens the main
     * screen), draws the last one into png and prints its text.
     */
    private static List<ActivityController<?>> launch(Intent launch, File png) throws Exception {
        List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
        Intent next = launch;
        Activity activity = null;
        // Three hops at most, so screens that keep starting each other can't loop forever. The
        // loop also ends when a screen starts nothing or the intent names no component. For
        // example, the splash is hop 0 and the main screen it starts is hop 1.
        for (int hop = 0; hop < 3 && next != null && next.getComponent() != null; hop++) {
            String name = next.getComponent().getClassName();
            if (activity != null) {
                System.out.println("[start] " + activity.getClass().getName() + " starts " + name);
            }
            // The class is loaded by the name in the intent, so whatever activity the previous
            // screen started can be built.
            ActivityController<?> screen = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), next).setup();
            screens.add(screen);
            activity = (Activity) screen.get();
            // 1100 ms of looper time lets work posted with shorter delays run before the next
            // start is read.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            // Null when the screen started nothing, which ends the loop with this screen as the
            // one drawn.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        writeScreenshot(screen, png);
        System.out.println("[start] screen of " + activity.getClass().getName() + " "
                + screen.getWidth() + "x" + screen.getHeight()
                + " -> " + png.getPath() + (activity.isFinishing() ? " (activity finished)" : ""));
        System.out.println("[start] visible text:");
        printText(screen);
        return screens;
    }

    /**
     * What the activation leaves behind: the sign-in (an account the XMPP stand-in knows) and the
     * accepted privacy statement; the server settings follow when the XMPP service runs.
     */
    private static void signedInStart(Application app, StubXmppServer xmpp) {
        // Registered on the XMPP server so the service's later login with this token succeeds; the
        // user and token must match what is stored next.
        xmpp.addUser("u1", "token-1");
        SignedInStart.store("token-1", "u1", "13800000001");
        // commit writes synchronously, so the launch that follows already sees ShowPrivacy as
        // false.
        app.getSharedPreferences("phoneplus", 0).edit().putBoolean("ShowPrivacy", false).commit();
        System.out.println("[start] signed in as u1 (token-1)");
    }

    /**
     * Robolectric records the services an app starts without running them: the XMPP service the
     * splash started is run here, bound to the app's PhonePlusService.
     */
    private static void startXmppService(StubXmppServer xmpp) throws Exception {
        SignedInStart.runXmppService(xmpp);
        // connectionAdapter is static on ReceiveXmppService, so it reflects the service
        // runXmppService just brought up.
        System.out.println("[start] XMPP service online as " + ReceiveXmppService.connectionAdapter.getUser());
    }

    /**
     * XMPP server, and the config, update and feedback servers behind the settings
     * "phoneplus.<name>.url"; the config server lists the XMPP server for site 1.
     */
    private static StubXmppServer startStandIns() throws Exception {
        StubXmppServer xmpp = new StubXmppServer("127.0.0.1");
        // Port 0 lets the system pick a free port. The config server is told that port afterwards,
        // so it has to be built after this start.
        xmpp.start(0);
        System.out.println("[start] XMPP stand-in on 127.0.0.1:" + xmpp.getPort());
        ConfigServer config = new ConfigServer().site(1, xmpp.getPort(), 3478);
        config.start();
        serve("config", config.url());
        UpdateServer update = new UpdateServer(1, "1.0", new byte[0], false);
        update.start();
        serve("update", update.checkUrl());
        FeedbackServer feedback = new FeedbackServer();
        feedback.start();
        serve("feedback", feedback.url());
        return xmpp;
    }

    private static void serve(String name, String url) {
        // For example, serve("config", url) sets "phoneplus.config.url".
        System.setProperty("phoneplus." + name + ".url", url);
        System.out.println("[start] " + name + " stand-in at " + url);
    }

    private static void writeScreenshot(View view, File file) throws Exception {
        // A decor view never laid out in a window has zero size, and Bitmap.createBitmap rejects
        // zero sizes. So the view is measured and laid out at exactly the display's pixel size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = view.getResources().getDisplayMetrics().widthPixels;
            int h = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ when missing; the paths passed here always have a parent directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view) {
        // A hidden or gone view is skipped together with all its children, even children that are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped, so empty labels and fields print nothing.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        // Children are visited depth-first in order, so text prints in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
