/*
 * Activity that sends an anonymous HTTP request tagged with the device language and unpacks a zip
 * archive into an HTML file. onCreate builds the request client, starts the request with a message
 * aimed at a handler on the main looper, and records the privacy directory path. Other work runs
 * on a single worker thread: startAgreementThread refuses to start a second one, and onDestroy
 * interrupts it. unzipToHtml is a static helper that reads an archive from disk and writes its
 * contents out.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.HttpRequestClient;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RequestRolicyActivity extends LoginBaseActivity {
    public RequestRolicyActivity() {
        // The handler is bound to the main looper, so its messages are handled on the UI thread
        // whichever thread sends them.
        handler = new RequestPolicyHandler(this, Looper.getMainLooper());
    }

    String countryCode = null;
    HttpRequestClient httpRequest = null;
    private Handler handler;
    Thread agreementThread = null;

    /**
     * Reads the zip archive at the path outputDirectory and writes each entry to policy + privacy
     * + ".html", with no separator between them; for example, "/data/x/" and "terms" give
     * "/data/x/terms.html". Returns false if a directory cannot be created or any exception
     * occurs, and true otherwise.
     */
    static boolean unzipToHtml(String outputDirectory, String policy, String privacy) {
        boolean result = true;
        ZipInputStream zipInputStream = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(outputDirectory);

            // If the archive is absent, its parent directory is created; a failed mkdirs returns
            // false before any stream is opened.
            if (!file.exists() && !new File(file.getParent()).mkdirs()) {
                return false;
            }
            fileInputStream = new FileInputStream(outputDirectory);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry;
            // Every entry is extracted into the same <policy><privacy>.html file
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                LogUtil.e("HwID_SDK_log[1.3.7.17]:RequestRolicyActivity", "Unzip:" + zipEntry);
                // A fresh 4096-byte buffer for each entry; the same length sizes the buffered
                // output stream.
                byte[] buffer = new byte[4096];
                int readCount = 0;
                file = new File(policy + privacy + ".html");
                File parent = new File(file.getParent());
                // The break leaves the loop with result false, and the finally block still closes
                // the streams.
                if (!parent.exists() && !parent.mkdirs()) {
                    result = false;
                    break;
                }
                fileOutputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length);

                // read returns -1 at the end of the current entry, so each entry is copied
                // separately and overwrites the file the previous one wrote.
                while ((readCount = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, readCount);
                }
                bufferedOutputStream.flush();
                // Closing the buffered stream also closes its fileOutputStream before the next
                // entry opens a new one.
                bufferedOutputStream.close();
            }

        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            try {
                // Each close is null-guarded because an exception can occur before a stream is
                // assigned.
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return result;
    }

    final void startAgreementThread() {
        // Allows only one live worker at a time; a finished thread is replaced by a new
        // RequestPolicyWorker.
        if (agreementThread != null && agreementThread.isAlive()) {
            LogUtil.d("HwID_SDK_log[1.3.7.17]:RequestRolicyActivity",
                    "aready in depose agreen ment, cannot repeat do agin");
            return;
        }
        agreementThread = new RequestPolicyWorker(this);
        agreementThread.start();
    }

    /**
     * Configures the shared client and starts the request, so httpRequest must already exist;
     * onCreate therefore calls this only after building it.
     */
    void shouldHandleTap() {
        httpRequest.setLanguageCode(AccountAgentUtil.getLanguageCode(this));
        httpRequest.setAnonymous(true);
        httpRequest.setRequestType(1005);

        // obtainMessage(1) sets this activity's main-looper handler as the message target, so
        // anything startRequest sends with it is processed on the UI thread.
        Message toMessage = handler.obtainMessage(1);
        startRequest(httpRequest, toMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        httpRequest = new HttpRequestClient(this);
        setFinishOnBack(true);
        shouldHandleTap();
        // countryCode stores the privacy directory path and is set only after the request has been
        // started.
        countryCode = AccountAgentUtil.getPrivacyDirPath(this);
    }

    @Override
    protected void onDestroy() {
        if (agreementThread != null && agreementThread.isAlive()) {
            // Interrupts a still-running worker so it is told to stop when the activity is
            // destroyed.
            agreementThread.interrupt();
        }
        super.onDestroy();
    }

}
