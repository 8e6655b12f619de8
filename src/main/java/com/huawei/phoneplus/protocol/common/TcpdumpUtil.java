/*
 * Controls packet capture on the device with a root-run tcpdump. init must come first: it reads
 * the tcpdump_enable flag from a properties file on external storage, creates the capture
 * directory, and blocks until TcpdumpInstallTask has staged the tcpdump binary and startup script
 * in /data/local. startCapture and stopCapture then hand TcpdumpStartTask or TcpdumpStopTask to a
 * new thread, but only while the static enabled flag is true. The tasks call back into this
 * singleton for asset copying and process killing.
 */
package com.huawei.phoneplus.protocol.common;

import android.content.Context;
import android.os.Environment;

import eu.chainfire.libsuperuser.Shell;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import org.jivesoftware.smack.util.LogUtils;

/**
 * tcpdump工具类 提供tcpdump抓包功能
 */
public class TcpdumpUtil {
    static final String TAG = "TcpdumpUtil";

    /**
     * Set by loadConfig from the properties file; being public and static, a direct assignment
     * also turns capture on or off until the next init.
     */
    public static boolean enabled = false;

    /**
     * Evaluated once at class load from the external storage path; TcpdumpStartTask places capture
     * files under it.
     */
    static final String captureDir = Environment.getExternalStorageDirectory().getPath() + "/CallPlus/Capture";

    private static TcpdumpUtil instance = null;
    private Context context;

    private final static String configPath = Environment.getExternalStorageDirectory().toString() + "/xmpp-call.properties";

    /**
     * Creates the single instance on first call; the private constructor keeps other classes from
     * making more.
     */
    public static TcpdumpUtil getInstance() {
        if (instance == null) instance = new TcpdumpUtil();
        return instance;
    }

    private TcpdumpUtil() {

    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing key or
     * other text disables capture; if the file cannot be opened or read, enabled keeps its
     * previous value. Returns the resulting flag, which init ignores.
     */
    private boolean loadConfig() {
        LogUtils.i(TAG, "loadConfig begin");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configPath);
            Properties p = new Properties();
            p.load(fis);
            enabled = Boolean.parseBoolean(p.getProperty("tcpdump_enable"));
        }
        catch (NumberFormatException e) {
            LogUtils.e(TAG, "init exception: NumberFormatException");
        }
        catch (FileNotFoundException e) {
            LogUtils.e(TAG, "init exception: FileNotFoundException");
        }
        catch (IOException e) {
            LogUtils.e(TAG, "init exception", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "init exception", e);
                }
            }
        }
        return enabled;
    }

    /**
     * 初始化操作
     */
    public void init(Context context) {
        this.context = context;
        loadConfig();
        File dir = new File(captureDir);
        if (!dir.exists()) dir.mkdirs();
        // The install runs on its own thread while this thread waits in join, so init returns only
        // after the root commands finish; an interrupt ends the wait early and is swallowed.
        Thread t = new Thread(new TcpdumpInstallTask(this, context));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * 启动抓包
     */
    public void startCapture(String tcpdumpFileName) {
        // Does nothing unless enabled was set by the config load or by direct assignment; each
        // call starts a new thread.
        if (this.enabled) {
            new Thread(new TcpdumpStartTask(this, tcpdumpFileName)).start();
        }
    }

    /**
     * 停止抓包
     */
    public void stopCapture() {
        if (this.enabled) {
            new Thread(new TcpdumpStopTask(this)).start();
        }
    }

    /**
     * Lists matching processes with ps as root and skips row 0, the column header. If ps prints a
     * header and two tcpdump rows, two PIDs get signalled and the method returns 3, because the
     * count is every output line, header included; null output from the shell returns 0.
     */
    final int killProcesses(String pName) {
        int killCount = 0;
        List<String> pids = Shell.SU.run("ps " + pName);
        if (pids != null) {
            for (int i = 0; i < pids.size(); i++) {
                if (i == 0) continue;
                // Collapses runs of whitespace and takes the second column as the PID, matching ps
                // output whose first column is the user.
                String pid = pids.get(i).trim().replaceAll("\\s+", " ").split(" ")[1];
                // kill -2 sends SIGINT, on which tcpdump stops, writes out buffered packets and
                // exits.
                Shell.SU.run("kill -2 " + pid);
                LogUtils.i(TAG, "process " + pid + " was killed.");
            }
            killCount = pids.size();
        }
        return killCount;
    }

    /**
     * Streams the named asset to writePath in 8 KB chunks, returning true on success and false on
     * any exception, which is caught without logging.
     */
    final boolean copyAsset(Context context, String rawFileName, String writePath) {
        boolean result = false;
        try {
            InputStream localInputStream = context.getResources().getAssets().open(rawFileName);
            OutputStream localOutputStream = new BufferedOutputStream(new FileOutputStream(writePath));
            byte[] arrayOfByte = new byte[8192];
            int i;
            while ((i = localInputStream.read(arrayOfByte)) != -1) {
                localOutputStream.write(arrayOfByte, 0, i);
            }
            localInputStream.close();
            localOutputStream.close();
            return true;
        } catch (Exception localException) {
        }
        return result;
    }

}
