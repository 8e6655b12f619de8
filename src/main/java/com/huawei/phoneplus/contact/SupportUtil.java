/*
 * Detects legacy platforms (SDK below ICS) and wraps AsyncTask so tasks run on a chosen executor
 * only where executeOnExecutor exists. The result of isLegacyAndroid is cached in a static field
 * after the first call, and both the executor getters and executeTask depend on it.
 */
package com.huawei.phoneplus.contact;

import android.os.AsyncTask;
import android.os.Build;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.concurrent.Executor;

public class SupportUtil {
    /**
     * Null means the check has not run yet; after the first call it holds the cached result.
     */
    private static Boolean cachedLegacy = null;

    /**
     * Here "legacy" means android level less than 14, ICS.
     *
     * @return true if current version of android is less than level 14
     */
    public static boolean isLegacyAndroid() {

        if (cachedLegacy != null) {
            return cachedLegacy;
        }

        int androidLevel = getSdkVersion();
        PhonePlusLog.logInfo("[Supprot.Util]:: Android OS Version Codes is " + androidLevel);
        cachedLegacy = androidLevel < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        return cachedLegacy;
    }

    public static Executor getSerialExecutor() {
        // Legacy platforms get null because executeTask ignores the executor there.
        return isLegacyAndroid() ? null : AsyncTask.SERIAL_EXECUTOR;
    }

    public static Executor getThreadPoolExecutor() {
        return isLegacyAndroid() ? null : AsyncTask.THREAD_POOL_EXECUTOR;
    }

    @SuppressWarnings( {"unchecked", "rawtypes"})
    public static AsyncTask executeTask(Executor executor, @SuppressWarnings("rawtypes") AsyncTask task,
            Object... params) {
        // On legacy platforms the executor argument is ignored and the task runs through plain
        // execute.
        return isLegacyAndroid() ? task.execute(params) : task.executeOnExecutor(executor, params);
    }

    public static int getSdkVersion() {
        int androidLevel = 0;
        try {
            // The deprecated SDK string is parsed; a value that is not a number leaves 0, which
            // isLegacyAndroid treats as legacy.
            androidLevel = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return androidLevel;
    }

}
