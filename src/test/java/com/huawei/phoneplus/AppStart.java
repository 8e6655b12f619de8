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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric: `mvn -B test -Dtest=AppStart`.
 * <p>
 * Robolectric creates the Application the manifest names (PhoneApp) and runs its onCreate; the
 * launcher intent of the package is resolved and its activity started and shown; the screen is
 * drawn into target/start.png and its visible text printed.
 * <p>
 * Classes still kept out of the build (see pom.xml) are reported and the start stops there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The Application class of the manifest. */
    private static final String PHONE_APP = "com.huawei.phoneplus.system.PhoneApp";

    @Test
    public void start() throws Exception {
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
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        File png = new File("target/start.png");
        writeScreenshot(screen, png);
        System.out.println("[start] screen " + screen.getWidth() + "x" + screen.getHeight()
                + " -> " + png.getPath() + (activity.isFinishing() ? " (activity finished)" : ""));
        System.out.println("[start] visible text:");
        printText(screen);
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
        if (!view.isShown()) {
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
