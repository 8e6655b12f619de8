package com.huawei.phoneplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric: `mvn -B test -Dtest=AppStart`.
 * <p>
 * The stand-in servers of stubs/ are started on loopback and the app pointed at them; Robolectric
 * creates the Application the manifest names (PhoneApp) and runs its onCreate; the launcher intent
 * of the package is resolved and its activity started and shown; the screen is drawn into
 * target/start.png and its visible text printed.
 * <p>
 * The stand-ins are looked up by name, so this runs whichever of them are in the build; classes
 * still kept out of the build (see pom.xml) are reported and the start stops there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The Application class of the manifest. */
    private static final String PHONE_APP = "com.huawei.phoneplus.system.PhoneApp";

    @Test
    public void start() throws Exception {
        startStandIns();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        System.out.println("[start] application " + app.getClass().getName());
        if (isInBuild(PHONE_APP)) {
            assertEquals(PHONE_APP, app.getClass().getName());
        } else {
            System.out.println("[start] " + PHONE_APP + " is not in the build yet");
        }

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        String launcher = launch.getComponent().getClassName();
        System.out.println("[start] launcher " + launcher);
        assertEquals("com.huawei.phoneplus.ui.CloudSplashActivity", launcher);
        if (!isInBuild(launcher)) {
            System.out.println("[start] " + launcher + " is not in the build yet");
            return;
        }

        Activity activity = Robolectric
                .buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                .setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // the screens the start goes on to (the splash opens the main screen when nobody is
        // signed in)
        for (int hop = 0; hop < 3; hop++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            String name = next.getComponent().getClassName();
            System.out.println("[start] " + activity.getClass().getName() + " starts " + name);
            if (!isInBuild(name)) {
                System.out.println("[start] " + name + " is not in the build yet");
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    next).setup().get();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        }
        View screen = activity.getWindow().getDecorView();
        File png = new File("target/start.png");
        writeScreenshot(screen, png);
        System.out.println("[start] screen of " + activity.getClass().getName() + " "
                + screen.getWidth() + "x" + screen.getHeight()
                + " -> " + png.getPath() + (activity.isFinishing() ? " (activity finished)" : ""));
        System.out.println("[start] visible text:");
        printText(screen);

        signedInStart(app);
    }

    /**
     * The main screen once a sign-in is stored (as the activation leaves it): the three tabs, the
     * dial pad shown; drawn into target/start-signed-in.png.
     */
    private static void signedInStart(Application app) throws Exception {
        String imsi = CommonUtil.getNetworkName();
        LoginInfo stored = new LoginInfo();
        stored.setAuthToken("token-1");
        stored.setAuthAccount("13800000001");
        stored.setUserId("u1");
        stored.setPhoneNumber("13800000001");
        stored.setType("1");
        stored.setImsi(imsi == null || imsi.length() == 0 ? "null" : imsi);
        stored.setShowNavigation(false);
        stored.setShowDialpadMasking(false);
        stored.saveToPrefs();
        Activity main = Robolectric.buildActivity(CloudDialtactsActivity.class,
                new Intent(app, CloudDialtactsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        View screen = main.getWindow().getDecorView();
        File png = new File("target/start-signed-in.png");
        writeScreenshot(screen, png);
        System.out.println("[start] signed in: screen of " + main.getClass().getName() + " -> "
                + png.getPath());
        System.out.println("[start] visible text:");
        printText(screen);
    }

    /**
     * XMPP server, and the config, update and feedback servers behind the settings
     * "phoneplus.<name>.url"; the config server lists the XMPP server for site 1.
     */
    private static void startStandIns() throws Exception {
        int xmppPort = 5222;
        Object xmpp = create("com.huawei.phoneplus.stubs.xmpp.StubXmppServer",
                new Class<?>[] { String.class }, "localhost");
        if (xmpp != null) {
            xmpp.getClass().getMethod("start", int.class).invoke(xmpp, 0);
            xmppPort = (Integer) xmpp.getClass().getMethod("getPort").invoke(xmpp);
            System.out.println("[start] XMPP stand-in on 127.0.0.1:" + xmppPort);
        }
        Object config = create("stubs.config.ConfigServer", new Class<?>[0]);
        if (config != null) {
            config.getClass().getMethod("site", int.class, int.class, int.class)
                    .invoke(config, 1, xmppPort, 3478);
            serve(config, "config", "url");
        }
        Object update = create("stubs.update.UpdateServer",
                new Class<?>[] { int.class, String.class, byte[].class, boolean.class },
                1, "1.0", new byte[0], false);
        if (update != null) {
            serve(update, "update", "checkUrl");
        }
        Object feedback = create("stubs.feedback.FeedbackServer", new Class<?>[0]);
        if (feedback != null) {
            serve(feedback, "feedback", "url");
        }
    }

    private static void serve(Object server, String name, String urlMethod) throws Exception {
        server.getClass().getMethod("start").invoke(server);
        String url = (String) server.getClass().getMethod(urlMethod).invoke(server);
        System.setProperty("phoneplus." + name + ".url", url);
        System.out.println("[start] " + name + " stand-in at " + url);
    }

    /** The stand-in, or null when its class is not in the build. */
    private static Object create(String className, Class<?>[] types, Object... args)
            throws Exception {
        if (!isInBuild(className)) {
            System.out.println("[start] " + className + " is not in the build yet");
            return null;
        }
        return Class.forName(className).getConstructor(types).newInstance(args);
    }

    private static boolean isInBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void writeScreenshot(View view, File file) throws Exception {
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
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
