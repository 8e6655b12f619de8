/*
 * Runs AppUpdateManager against a local UpdateServer. A version check posts its result to a
 * Handler, a download stores and MD5-checks the APK, and ApkInstallTask opens an installer session
 * whose pending-confirmation broadcast launches the confirmation screen. serve() must run before a
 * check, since it sets the update URL that tearDown clears. await() pumps the main looper so the
 * posted replies land in messages.
 */
package com.huawei.phoneplus.logic.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Md5Digester;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {
    private UpdateServer server;
    private Context context;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // no call going on (a call test before may leave its state): a download done in a call is
        // reported with 9
        AppState.currentState = 1108;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message after handleMessage returns, so a copy is kept for
                // the assertions.
                messages.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() {
        System.clearProperty("phoneplus.update.url");
        if (server != null) {
            server.stop();
        }
    }

    /** The stand-in offers versionCode; the app here is version 1 */
    private void serve(int versionCode) throws Exception {
        // Uses version name "2.0" and a small fixed payload; server.md5() is the digest of that
        // payload, which the downloaded file must reproduce.
        server = new UpdateServer(versionCode, "2.0", "apk of version 2".getBytes(StandardCharsets.UTF_8), false);
        server.start();
        System.setProperty("phoneplus.update.url", server.checkUrl());
    }

    private Message await() throws InterruptedException {
        // Only messages that arrive after this call count, so a reply from an earlier step is
        // never returned twice.
        int seen = messages.size();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = seen; j < messages.size(); j++) {
                // Messages with what 3 are skipped and the first other new message is the reply;
                // the wait lasts up to 400 × 25 ms = 10 s.
                if (messages.get(j).what != 3) {
                    return messages.get(j);
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no reply from the update thread");
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithItsMd5Checked() throws Exception {
        serve(7);
        AppUpdateManager manager = AppUpdateManager.getInstance();
        manager.checkUpdate(context, handler);
        Message offer = await();
        // 7 is above the app's version 1, so the check posts 1 together with the offered
        // UpdateInfo.
        assertEquals(1, offer.what);
        UpdateInfo info = (UpdateInfo) offer.obj;
        assertEquals("7", info.getVersionCode());

        manager.downloadApk(context, handler);
        // The download reports 4 when done; getExtra then holds the saved file's path.
        assertEquals(4, await().what);
        File apk = new File(info.getExtra());
        assertTrue(apk.exists());
        assertEquals(server.md5(), Md5Digester.digest(apk.getPath()));
        assertFalse(AppState.isUpdateRequired);

        new ApkInstallTask(context, apk.getPath(), context.getPackageName()).run();
        // Running the task opens exactly one PackageInstaller session.
        assertEquals(1, context.getPackageManager().getPackageInstaller().getAllSessions().size());
        // the installer asks for the user's confirmation: its screen is opened
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // The result broadcast is limited to this app's package. STATUS_PENDING_USER_ACTION with
        // EXTRA_INTENT makes the receiver start that intent.
        context.sendBroadcast(new Intent(ApkInstallTask.ACTION_INSTALL_RESULT).setPackage(context.getPackageName())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getAction(), shadowOf((android.app.Application) context).getNextStartedActivity().getAction());
    }

    @Test
    public void sameOrOlderVersionIsUpToDate() throws Exception {
        serve(1);
        AppUpdateManager.getInstance().checkUpdate(context, handler);
        // Version 1 equals the app's own version, which counts as up to date and is reported as 8.
        assertEquals(8, await().what);
    }

    @Test
    public void onlyACompleteBomIsSkipped() throws Exception {
        java.io.InputStream in = UpdateHelper.skipUtf8Bom(new java.io.ByteArrayInputStream(new byte[] {(byte) 0xEF, 'A'}));
        // A lone 0xEF followed by 'A' is not a BOM, so both bytes come through unchanged.
        assertEquals(0xEF, in.read());
        assertEquals('A', in.read());
        in = UpdateHelper.skipUtf8Bom(new java.io.ByteArrayInputStream(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, '<'}));
        // The full three-byte sequence EF BB BF is dropped and reading starts at '<'.
        assertEquals('<', in.read());
    }

    @Test
    public void apkNotMatchingItsMd5IsDeleted() throws Exception {
        File apk = new File(context.getFilesDir(), "bad.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] {1, 2, 3});
        out.close();
        UpdateInfo info = new UpdateInfo();
        info.setMd5("00000000000000000000000000000000");
        info.setExtra(apk.getPath());
        // The file's contents don't match info's MD5, so verifyApk returns false and deletes the
        // file.
        assertFalse(AppUpdateManager.getInstance().verifyApk(info));
        assertFalse(apk.exists());
    }
}
