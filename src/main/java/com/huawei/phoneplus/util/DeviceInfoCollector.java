/*
 * Runnable that gathers the app version, model, SDK level, total and available memory and CPU text
 * through CommonUtil, stores them in its fields, and logs each one.
 * CommonUtil.startDeviceInfoCollection runs it on a fresh thread.
 */
package com.huawei.phoneplus.util;

import android.content.Context;

class DeviceInfoCollector implements Runnable
{
    /**
     * Bytes, from /proc/meminfo via getTotalMemory.
     */
    private long totalMemory;

    /**
     * Bytes, from ActivityManager.MemoryInfo.availMem.
     */
    private long availMemory;

    private String appVersion;

    private String model;

    private int sdkVersion;

    private String cpuInfo;

    /**
     * Used only for the available-memory query.
     */
    private final Context context;

    DeviceInfoCollector(Context context)
    {
        this.context = context;
    }

    /**
     * The fields are filled here and read only for the log lines below.
     */
    public void run()
    {
        // 获取项目版本
        appVersion = CommonUtil.getAppVersion();
        // 手机型号
        model = CommonUtil.getModel();
        // Android系统的SDK版本
        sdkVersion = CommonUtil.getSdkVersion();
        // 系统总内存
        totalMemory = CommonUtil.getTotalMemory();
        // 现有系统可用内存
        availMemory = CommonUtil.getAvailMemory(context);
        // CPU信息
        cpuInfo = CommonUtil.getCpuInfo();

        PhonePlusLog.logInfo("项目版本号:" + appVersion + "\n");
        PhonePlusLog.logInfo("手机型号:" + model + "\n");
        PhonePlusLog.logInfo("Android系统的SDK版本号:" + sdkVersion + "\n");
        PhonePlusLog.logInfo("系统总内存:" + totalMemory + "\n");
        PhonePlusLog.logInfo("当前系统可用内存:" + availMemory + "\n");
        PhonePlusLog.logInfo("CPU信息:" + cpuInfo + "\n");

    }
}
