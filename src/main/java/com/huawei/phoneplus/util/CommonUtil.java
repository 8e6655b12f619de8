/*
 * Static helpers shared across the app. They read device facts (memory, CPU text, SDK level,
 * model, SIM state and line number), check which app is on top, and build identity values for
 * login. They also manage the cached Message queue in AppState.pendingMessages. Each message
 * helper locks on that queue for its single operation, and releaseMessages hands draining to
 * MessageCacheReleaser on its own thread. isAppOnForeground runs ForegroundChecker on a new thread
 * and waits for it, while startDeviceInfoCollection starts DeviceInfoCollector and returns at
 * once.
 */
package com.huawei.phoneplus.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.util.sim.MtkSimInfo;
import com.huawei.phoneplus.util.sim.SimInfo;
import com.huawei.phoneplus.util.sim.SingleSimInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CommonUtil
{
    private static final String TAG = "[ CommonUtil ]";
    /**
     * Finishes every activity held in AppState.logQueue, on the caller's thread.
     */
    public static void exitApp ()
    {
        PhonePlusLog.logInfo("PhonePlus will exit!!!");
        // The raw logQueue is cast to List<Activity>, so every element must be an Activity or the
        // loop fails with ClassCastException.
        for (Activity activity : (List<Activity>) AppState.logQueue)
        {
            PhonePlusLog.logInfo("Activity : " + activity.getComponentName()
                    + " will be finished!!!");
            activity.finish();
        }
    }

    public static void init ()
    {

    }
    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppOnForeground (Context context)
    {
        // The check runs on a new thread, but get() below blocks the caller until it ends, so this
        // method still returns synchronously.
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(
                new ForegroundChecker(context));
        (new Thread(futureTask)).start();
        // This stays false if the wait is interrupted or the checker throws, so any failure reads
        // as background.
        Boolean ret = false;
        try
        {
            ret = futureTask.get();
        }
        catch (InterruptedException e)
        {
            PhonePlusLog.logError("isAppOnForeground:: " + Log.getStackTraceString(e));
        }
        catch (ExecutionException e)
        {
        	PhonePlusLog.logError("isAppOnForeground:: " + Log.getStackTraceString(e));
        }
        PhonePlusLog.logInfo("isAppOnForeground:: PhonePlus is running in the "
                + (ret ? "foregroud" : "background"));
        return ret;
    }

    /**
     * 判断topActivity是否为指定Activity
     */
    public static boolean isTopActivity(Context context, String topActivityName)
    {
        ActivityManager activityManager = (ActivityManager)  context.getSystemService(context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; a null or empty list is treated as not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if(runningTaskInfoList == null || runningTaskInfoList.isEmpty())
            return false;
        String topActivityClassName = runningTaskInfoList.get(0).topActivity.getClassName();
        // The full class name is compared exactly, so topActivityName must be the fully qualified
        // name and must be non-null, since equals is called on it.
        return  topActivityClassName != null && topActivityName.equals(topActivityClassName);

    }

    /**
     * 缓存消息
     */
    public static void cacheMessage(Message msg)
    {
        // When the queue is null, the message is dropped without any log.
        if(AppState.pendingMessages != null)
        {
            synchronized (AppState.pendingMessages)
            {
                AppState.pendingMessages.add(msg);
            }
        }
    }

    /**
     * 清空缓存消息队列
     */
    public static void clearMessages()
    {
        if(AppState.pendingMessages != null)
        {
            synchronized (AppState.pendingMessages)
            {
                AppState.pendingMessages.clear();
            }
        }
        else
        {
            Log.i(TAG, "AppState.callQueue == null");
        }

    }

    /**
     * 获取缓存消息
     */
    public static Message pollMessage()
    {
        Message message = null;
        // getMessageCount returns -1 for a null queue and 0 for an empty one, so both cases return
        // null here.
        if(AppState.pendingMessages != null && getMessageCount() > 0)
        {
            synchronized (AppState.pendingMessages)
            {
                message = (Message) AppState.pendingMessages.poll();
            }
        }
        return message;
    }

    /**
     * 获取缓存消息的个数
     */
    public static int getMessageCount()
    {
        // -1 marks a missing queue, kept distinct from 0 for an empty one.
        int messageCount = -1;

        if(AppState.pendingMessages != null)
        {
            synchronized (AppState.pendingMessages)
            {
                messageCount = AppState.pendingMessages.size();
            }
        }

        return messageCount;
    }

    /**
     * 发送缓存消息
     */
    public static void releaseMessages()
    {
        PhonePlusLog.logInfo(TAG + "The size of message cache queuy is:" + getMessageCount());

        // Draining runs on a new thread so the caller is not blocked; a count of -1 or 0 starts no
        // thread.
        if(getMessageCount() > 0)
        {
            (new Thread(new MessageCacheReleaser())).start();
        }

    }

	/**
	 * Runs cat on /proc/cpuinfo and returns true when the output contains the lowercase substring
	 * neon anywhere. An IOException leaves the text empty, which gives false.
	 */
	public static Boolean hasNeon() {
		String result = "";
		InputStream is = null;
		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			is = process.getInputStream();
			byte[] re = new byte[1024];
			int len;
			while ((len = is.read(re)) != -1) {
				// Each chunk of up to 1024 bytes is decoded separately and appended to the result.
				result += new String(re, 0, len);
			}

			PhonePlusLog.logInfo(TAG + result);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (result.contains("neon")) {
			return true;
		}

		return false;
	}

    // 系统总内存
    public static long getTotalMemory()
    {
        long mTotal = 0;

        try
        {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The first line of /proc/meminfo is split on whitespace, and its second token, in kB,
            // is scaled to bytes: MemTotal: 2048000 kB gives 2048000 * 1024 = 2097152000. The L
            // suffix keeps the product long, so it does not overflow int.
            mTotal = Integer.valueOf(
                    localBufferedReader.readLine().split("\\s+")[1]).intValue() * 1024L;
            localBufferedReader.close();
        }
        catch (IOException e)
        {
            // If the file cannot be read, the result is 0.
            return mTotal;
        }

        return mTotal;
    }

    // 现有系统可用内存
    public static long getAvailMemory(Context context)
    {
        // activity is the string value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // This is the free byte count reported by the system service, not a /proc read.
        return mi.availMem;
    }

    //获取sdk版本号
    public static int getSdkVersion()
    {
        int version = 0;

        try
        {
            // Build.VERSION.SDK is a string; if it cannot be parsed, the result stays 0.
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {
            //Ignore exception.
        }

        return version;
    }

    //获取手机型号
    public static String getModel()
    {
        return android.os.Build.MODEL;
    }

    //获取应用版本号
    public static String getAppVersion()
    {
        String version = "";

        // Relies on AppState.appContext being set before the call; an empty string is returned
        // when no package info comes back.
        PackageInfo info = UpdateHelper.getPackageInfo(AppState.appContext);

        if (info != null)
        {
            version = info.versionName;
        }

        return version;
    }

    //获取cpu信息
    public static String getCpuInfo()
    {
        // Uses the same cat read as hasNeon but returns the whole text, which is empty when the
        // process cannot be started or read.
        String result = "";
        InputStream is = null;

        try
        {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            is = process.getInputStream();
            byte[] re = new byte[1024];
            int len;

            while ((len = is.read(re)) != -1)
            {
                result = result + new String(re, 0, len);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }



    //启动线程收集设备信息
    public static void startDeviceInfoCollection(Context context)
    {
        (new Thread(new DeviceInfoCollector(context))).start();
    }

    public static ContactIdentity wrap(Object obj)
    {
        // Each call wraps obj in a new ContactIdentity.
        return new ContactIdentity(obj);
    }

    /**
     * Null or empty values fall through to the next source, so the result is never null or empty.
     */
    public static String getDeviceId2() {

        String deviceId = null;

        //用户登录后，先返回ticket, 如果为空再返回imei
        if (AppState.currentLoginInfo != null && AppState.currentLoginInfo.get() != null) {
            deviceId = AppState.currentLoginInfo.get().getTicket();
            if(deviceId != null && !"".equals(deviceId)) {
                return deviceId;
            }
        }

        deviceId = ((TelephonyManager) AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if(deviceId == null || "".equals(deviceId)) {
            // This fixed value is returned when the telephony id is null or empty.
            deviceId = "123456789123456";
        }
        return deviceId;
    }

    /**
     * Uses the same fallback order as getDeviceId2, so the result is never null.
     */
    public static String getPhoneType2() {
        String phoneType;
        //用户登录后，先返回SessionKey, 如果为空再按电话类型返回 "2"(CDMA) 或 "0"
        if (AppState.currentLoginInfo != null && AppState.currentLoginInfo.get() != null) {
            phoneType = AppState.currentLoginInfo.get().getSessionKey();
            if(phoneType != null && !"".equals(phoneType)) {
                return phoneType;
            }
        }

        // Any phone type other than CDMA, including GSM and none, maps to 0.
        if(TelephonyManager.PHONE_TYPE_CDMA == (((TelephonyManager) AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType())) {
            phoneType = "2";
        }else {
            phoneType = "0";
        }
        return phoneType;
    }

    /**
     * Check whether using SMS way to do login.
     * @return the logic result
     */
    public static boolean isSmsLogin() {
        boolean isSMSLogin = false;
        TelephonyManager tm = (TelephonyManager) AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        SharedPreferences sharedPreferences = AppState.appContext.getSharedPreferences("phoneplus", 0);
        String promptMsg = sharedPreferences.getString("loginType_ByUser", "");
        boolean showSMSDialog = true;

        // A missing or empty stored choice keeps SMS login enabled; any stored value other than
        // smslogin disables it.
        if (!TextUtils.isEmpty(promptMsg)) {
            showSMSDialog = (promptMsg.equals("smslogin"));
        }

        // SMS login also requires a ready SIM; for example, a stored smslogin with the SIM absent
        // gives false.
        if (showSMSDialog && simState == TelephonyManager.SIM_STATE_READY) {
            isSMSLogin = true;
        }

        PhonePlusLog.logInfo("isSMSLogin = " + isSMSLogin + ", SIM status = " + simState);
        return isSMSLogin;
    }

    /**
     * The MTK dual-SIM reader where the MTK telephony classes exist, the single-SIM one elsewhere.
     */
    private static SimInfo getSimInfo() {
        try {
            // Only the class's presence is tested; it is not used otherwise.
            Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            return new MtkSimInfo();
        } catch (ClassNotFoundException e) {
            return new SingleSimInfo();
        }
    }

    public static String getNetworkName() {
        SimInfo headsetManager = getSimInfo();
        // A null slot array returns an empty name.
        int[] subIds = headsetManager.getAvailableSlots();
        if (subIds == null) {
            return "";
        }

        int defaultSubId;
        // With exactly two slots the default subscription is used; any other length takes the
        // first entry.
        if (2 == subIds.length) {
            defaultSubId = headsetManager.getDefaultSubId();
        } else {
            defaultSubId = subIds[0];
        }

        // The result is whatever getImsi returns for the chosen id.
        return headsetManager.getImsi(defaultSubId);
    }

	/**
	 * 获取本机号码
	 * 
	 * @return phoneNumber
	 */
	public static String getPhoneNumber() {
		String number = null;
		TelephonyManager tm = (TelephonyManager) AppState.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

			// The line number is read only when the SIM is ready; otherwise, or when none is
			// reported, an empty string is returned.
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				number = tm.getLine1Number();
			}
		if (number == null) {
			number = "";
		}

		return number;
	}

    /**
     * 处理Zygote socket queue.
     * @return the result of ctrlSockets, 0 on failure
     */
    public static int ctrlZygoteSockets(int isStop, int isClearReg) {
        int ret = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class zygotClazz = Class.forName("dalvik.system.Zygote");
            @SuppressWarnings("unchecked")
            Method ctrlSocketsFunc = zygotClazz.getMethod(
                    "ctrlSockets", new Class[]{int.class, int.class});
            // ctrlSockets is static, so the target is null; the int arguments are boxed for invoke
            // and the Integer result is unboxed.
            ret = (Integer) ctrlSocketsFunc.invoke(null, isStop, isClearReg);
        } catch (Exception e) {
            // Any failure, in lookup or in invocation, is logged and leaves ret at 0.
            PhonePlusLog.logError("ctrlSockets:: " + e.toString());
        }
        return ret;
    }
}
