/*
 * Decides whether this device can run a video call, and at what quality, using Linux sysfs/procfs
 * files, Android connectivity and Wi-Fi services, and the video engine. isLocalHasVideoCapacity
 * checks the CPU (maximum frequency plus NEON), then the network type, then the cameras, and
 * returns the code of the first check that fails. getSupportedVideoQuality combines the connection
 * type, CPU frequency, core count and the first codec's hardware flag into a low, mid or high
 * level. selectedNetType is shared static state: any value other than -1 replaces the detected
 * network type for every caller of getConnectionType.
 */
package com.huawei.phoneplus.xmpp.call.utils;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.phoneplus.xmpp.call.video.VideoCodec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.Enumeration;

import org.jivesoftware.smack.util.LogUtils;

/**
 * Some utilities about Device information and device capacities.
 *
 */
public class DeviceUtil {

    /**
     * Levels returned by getSupportedVideoQuality, which starts at MID and moves up or down from
     * there; it returns -1 instead when the engine reports no codecs.
     */
    public static final int VIDEO_SUPPORT_QUALITY_LOW = 1;

    public static final int VIDEO_SUPPORT_QUALITY_MID = 2;

    public static final int VIDEO_SUPPORT_QUALITY_HIGH = 3;

    /**
     * Result codes of isLocalHasVideoCapacity; the checks run in the order CPU, network, camera,
     * so a device failing several of them gets the CPU code.
     */
    public static final int VIDEO_CAPACITY_OK = 0;

    public static final int VIDEO_CAPACITY_UNSATISFY_NETWORK = 1;

    public static final int VIDEO_CAPACITY_UNSATISFY_CPU = 2;

    public static final int VIDEO_CAPACITY_UNSATISFY_CAMERA = 3;

    /**
     * Compared against cpuinfo_max_freq, which is in kHz, so 800000 means 800 MHz; it is also the
     * value getCPUFreq returns when the file cannot be read or parsed.
     */
    public static final int VIDEO_CAPACITY_MIN_CPU_FREQ = 800000; // kHz

    private static final String TAG = "DeviceUtil";

    /**
     * getSupportedVideoQuality tests connectionType >= CONNECTION_TYPE_WIFI, so WIFI has to stay
     * the highest of these codes.
     */
    public static final int CONNECTION_TYPE_NONE = 0;

    public static final int CONNECTION_TYPE_UNKNOWN = 1;

    public static final int CONNECTION_TYPE_2G = 2;

    public static final int CONNECTION_TYPE_3G = 3;

    public static final int CONNECTION_TYPE_4G = 4;

    public static final int CONNECTION_TYPE_WIFI = 5;

    /**
     * Override for getConnectionType: -1 means detect from the system, any other value is returned
     * unchanged; it is a public mutable static with no synchronization.
     */
    public static int selectedNetType = -1;

    /**
     * Get cpu capacity.
     *
     * @return the frequency in kilo hertz
     */
    public static int getCPUFreq() {
        // Starts at the minimum so that a failed read leaves a value that still passes the
        // frequency test, leaving isCPUSatisfyVideoCapacity to depend on NEON alone.
        int freq = VIDEO_CAPACITY_MIN_CPU_FREQ;

        FileReader fileReader = null;

        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

            bufferedReader = new BufferedReader(fileReader, 256);

            String line = bufferedReader.readLine();

            // trim drops surrounding whitespace, so "1500000\n" gives 1500000 kHz; an empty file
            // yields null, Integer.valueOf throws NumberFormatException, and the catch below keeps
            // the default.
            freq = Integer.valueOf(line != null ? line.trim() : line);

            Log.d(TAG, "max cpu freq:" + freq);
        } catch (Exception e) {
            LogUtils.e(TAG, "exception occured when get cup freq", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }

        return freq;
    }

    /**
     * Counts the lines of /proc/cpuinfo whose label is "processor", i.e. one per logical CPU entry
     * listed there.
     */
    public static int getCPUCoreTotal() {
        int cores = 0;

        FileReader fileReader = null;

        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader("/proc/cpuinfo");

            bufferedReader = new BufferedReader(fileReader, 1024);

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                String[] str = line.split(": ");

                // A line without ": " splits into one element holding the whole line, and an empty
                // line gives "", so neither matches; trim handles labels padded with tabs such as
                // "processor\t".
                if ("processor".equals(str[0].trim())) {
                    cores += 1;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }

        // Zero (unreadable file or no processor lines) becomes 1, so callers that test coreTotal <
        // 2 treat the device as single-core.
        cores = (cores == 0) ? 1 : cores;

        Log.d(TAG, "cpu cores:" + cores);

        return cores;
    }

    /**
     * check whether device support neon.
     */
    public static boolean isSupportNeon() {
        final String fileName = "/proc/cpuinfo";

        FileReader fileReader = null;

        BufferedReader bufferedReader = null;

        boolean isSupport = false;

        try {
            fileReader = new FileReader(fileName);

            bufferedReader = new BufferedReader(fileReader, 1024);

            String line;

            // Scans every line and marks support when one contains both "features" and "neon" in
            // any case, e.g. "Features : half thumb vfp neon"; on an IOException, whatever was
            // found so far is returned.
            while ((line = bufferedReader.readLine()) != null) {
                String temp = line.toLowerCase();

                if (temp.contains("neon") && temp.contains("features")) {
                    isSupport = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }

        LogUtils.i(TAG, "isSupportNeon:" + isSupport);

        return isSupport;
    }

    /**
     * The && short-circuits, so /proc/cpuinfo is not read for NEON when the frequency is below
     * 800000 kHz.
     */
    public static boolean isCPUSatisfyVideoCapacity() {
        return (getCPUFreq() >= VIDEO_CAPACITY_MIN_CPU_FREQ) && isSupportNeon();
    }

    /**
     * Get the type of Network.
     *
     * @return connection type code
     */
    public static int getConnectionType(Context context) {
        if (selectedNetType != -1) {
            return selectedNetType;
        } else {
            // context must be non-null here; getActiveNetworkInfo can return null when no network
            // is active, and getNetType maps that to CONNECTION_TYPE_NONE.
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            return getNetType(ni);
        }
    }

    public static int getNetType(NetworkInfo ni) {
        int netType = CONNECTION_TYPE_NONE;

        if (ni == null) {
            LogUtils.i(TAG, "none");
            netType = CONNECTION_TYPE_NONE;
        } else {
            // Only a type name equal to "mobile" (any case) is split by subtype; every other
            // non-null type name is classed as CONNECTION_TYPE_WIFI.
            String netName = ni.getTypeName();
            LogUtils.i(TAG, "network type:" + netName);
            if ("mobile".equalsIgnoreCase(netName)) {
                LogUtils.i(TAG, "mobile network type:" + ni.getSubtypeName());
                // Subtypes outside these lists fall to CONNECTION_TYPE_UNKNOWN, which
                // isNetworkSatisfyVideoCapacity rejects.
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        LogUtils.i(TAG, "2g");
                        netType = CONNECTION_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        LogUtils.i(TAG, "3g");
                        netType = CONNECTION_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        LogUtils.i(TAG, "4g");
                        netType = CONNECTION_TYPE_4G;
                        break;
                    default:
                        LogUtils.i(TAG, "unknown");
                        netType = CONNECTION_TYPE_UNKNOWN;
                        break;
                }
            } else {
                LogUtils.i(TAG, "wifi");
                netType = CONNECTION_TYPE_WIFI;
            }
        }
        return netType;
    }

    public static boolean isNetworkSatisfyVideoCapacity(Context context) {
        boolean res = false;

        int networkType = getConnectionType(context);

        LogUtils.i(TAG, "net type:" + networkType);

        // Only 3G, 4G and Wi-Fi pass; 2G, unknown, none and any other code give false.
        switch (networkType) {
            case CONNECTION_TYPE_3G:
            case CONNECTION_TYPE_4G:
            case CONNECTION_TYPE_WIFI:
                res = true;

                break;
            case CONNECTION_TYPE_2G:
            case CONNECTION_TYPE_UNKNOWN:
            case CONNECTION_TYPE_NONE:
            default:
                res = false;
        }

        return res;
    }

    public static int isLocalHasVideoCapacity(Context context) {
        if (!isCPUSatisfyVideoCapacity()) {
            LogUtils.i(TAG, "CPU capacity unsatisfied");
            return VIDEO_CAPACITY_UNSATISFY_CPU;
        } else if (!isNetworkSatisfyVideoCapacity(context)) {
            LogUtils.i(TAG, "Network Capacity unsatisfied");
            return VIDEO_CAPACITY_UNSATISFY_NETWORK;
        } else {
            // Reached only after the CPU and network checks pass; either the front or the back
            // camera is enough, and any Throwable from the engine counts as no camera.
            try {
                if (!HuaweiVideoEngine.isCameraAvailable(Camera.CameraInfo.CAMERA_FACING_FRONT)
                        && !HuaweiVideoEngine.isCameraAvailable(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    LogUtils.i(TAG, "Camera Capacity unsatisfied");
                    return VIDEO_CAPACITY_UNSATISFY_CAMERA;
                }
            } catch (Throwable e) {
                LogUtils.i(TAG, "Camera Capacity unsatisfied");
                return VIDEO_CAPACITY_UNSATISFY_CAMERA;
            }

            LogUtils.i(TAG, "Video Capacity satisfied");

            return VIDEO_CAPACITY_OK;
        }
    }

    /**
     * 获得系统属性.
     */
    public static String getSystemProperty(String name) {
        // Calls the hidden static android.os.SystemProperties.get(String) by reflection, hence the
        // null receiver; any failure returns null.
        String value = null;
        try {
            Class sysClass = Class.forName("android.os.SystemProperties");
            Method get = sysClass.getMethod("get", new Class[]{String.class});
            Object o = null;
            value = (String) get.invoke(o, name);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getWifiIP(WifiManager wifiMgr) {
        if (wifiMgr == null) {
            return null;
        }

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        long ips = wifiInfo.getIpAddress();

        LogUtils.i(TAG, "Wifi get long ip = " + ips);

        // 0 means no address is assigned; getLocalIP then falls back to scanning interfaces.
        if (ips == 0) {
            return null;
        }

        return (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) ?
                String.format("%d.%d.%d.%d", (ips & 0xff), (ips >> 8 & 0xff), (ips >> 16 & 0xff),
                        (ips >> 24 & 0xff)) : // little endian


                String.format("%d.%d.%d.%d", (ips >> 24), (ips & 0xffffff) >> 16, (ips & 0xffff) >> 8,
                        (ips & 0xff)); // big endian
    }

    /**
     * Walks every network interface, not just the mobile one, and returns the first address whose
     * text has a dot and no colon (IPv4) and is not loopback; returns null when none is found or
     * enumeration throws.
     */
    public static String get3GIP() {
        Enumeration<NetworkInterface> niEnum = null;

        try {
            niEnum = NetworkInterface.getNetworkInterfaces();
            while (niEnum != null && niEnum.hasMoreElements()) {
                NetworkInterface ni = niEnum.nextElement();

                Enumeration<InetAddress> intfEnum = ni.getInetAddresses();
                while (intfEnum.hasMoreElements()) {
                    InetAddress ia = intfEnum.nextElement();
                    // filter out the inet6 addr
                    if (!ia.toString().contains(":") && ia.toString().contains(".") && !ia.isLoopbackAddress()) {
                        return ia.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Get 3G ip failed", e);
        }

        return null;
    }

    public static String getLocalIP(Context context) {
        if (context == null) {
            return null;
        }

        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // Even with Wi-Fi enabled, a zero Wi-Fi address falls back to the interface scan.
        if (wifiMgr != null && wifiMgr.isWifiEnabled()) {
            String ip = getWifiIP(wifiMgr);

            return ip != null ? ip : get3GIP();
        } else {
            // For 3G
            return get3GIP();
        }
    }

    /**
     * According to current CPU and Network status to query the supported video
     * quality.
     */
    public static int getSupportedVideoQuality(Context context) {
        LogUtils.i(TAG, "getSupportedVideoQuality begin");
        // Worked cases: Wi-Fi, hardware codec, 1500000 kHz, 4 cores gives HIGH; Wi-Fi, hardware,
        // 1000000 kHz, 1 core gives LOW; hardware with 1000000 kHz and 4 cores, or 1500000 kHz and
        // 1 core, stays MID.
        int videoQuality = VIDEO_SUPPORT_QUALITY_MID;

        // Only the first codec in the list is consulted, and only for its hardware-codec flag.
        VideoCodec[] supportedCodecs = HuaweiVideoEngine.getCodecCapability();

        if (supportedCodecs != null && supportedCodecs.length > 0) {
            VideoCodec codecInfo = supportedCodecs[0];
            int connectionType = getConnectionType(context);
            int frequency = DeviceUtil.getCPUFreq();
            int coreTotal = DeviceUtil.getCPUCoreTotal();
            boolean isSupportHardCodec = codecInfo.getisSupportHardCodec();
            
            // Any mobile connection, including 4G, and no connection give LOW; selectedNetType can
            // steer this branch.
            if (connectionType >= DeviceUtil.CONNECTION_TYPE_WIFI) {
                if (isSupportHardCodec) {
                    if (frequency >= 1200 * 1000) {
                        if (coreTotal >= 2) {
                            videoQuality = VIDEO_SUPPORT_QUALITY_HIGH;
                        }
                    } else {
                        if (coreTotal < 2) {
                            videoQuality = VIDEO_SUPPORT_QUALITY_LOW;
                        }
                    }
                } else {
                    // Without a hardware codec the core count is ignored: below 1200000 kHz gives
                    // LOW, otherwise MID.
                    if (frequency < 1200 * 1000) {
                        videoQuality = VIDEO_SUPPORT_QUALITY_LOW;
                    }
                }
            } else {
                videoQuality = VIDEO_SUPPORT_QUALITY_LOW;
            }
            
            LogUtils.i(TAG, "getSupportedVideoQuality =" + videoQuality);
        } else {
            // codecs list is null or empty.
            LogUtils.e(TAG, "getSupportedVideoQuality supportedCodecs is null or empty");
            // -1 lies outside the three levels so callers can tell "no codecs" apart from a
            // quality.
            videoQuality = -1;
        }

        return videoQuality;
    }

    /**
     * Any Throwable from the engine, including native linkage errors, is swallowed, so the call
     * can silently have no effect.
     */
    public static void setVideoQuality(int quality) {
        try {
            HuaweiVideoEngine.setVideoQuality(quality);
        } catch (Throwable t) {

        }
    }

    /**
     * Falls back to LOW when the engine call throws.
     */
    public static int getVideoQuality () {
        try {
            return HuaweiVideoEngine.getVideoQuality();
        } catch (Throwable t) {
            return VIDEO_SUPPORT_QUALITY_LOW;
        }
    }
}
