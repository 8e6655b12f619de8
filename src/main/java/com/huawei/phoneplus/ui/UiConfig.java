/*
 * Holds process-wide UI switches and in-call screen state as plain static fields with no locking.
 * Every screen in the process reads and writes the same values, and they return to their defaults
 * only when the process starts again. Two derived tests sit on top of them: whether the guide
 * pages show, and whether the call screen has one of its dialogs up.
 */
package com.huawei.phoneplus.ui;

import android.os.Build;

import com.huawei.phoneplus.util.AppState;

/**
 * 界面全局配置与状态
 * <p>
 * Process-wide UI flags held in static fields, like AppState. PhoneApp fills hasMenuKey at start;
 * the screens set and read the rest.
 */
public class UiConfig {

    /**
     * True when the device has a permanent menu key. The popup menus then open from the bottom
     * through the menu key and the on-screen overflow buttons are hidden.
     */
    public static boolean hasMenuKey = false;

    /** Android 4.0 (ICS, API 14) or newer. */
    public static final boolean isAndroid40 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /** A build preinstalled in the system image: it shows no guide pages. */
    public static boolean isPreBuildVersion = false;

    /** Tablet layout of the call log. */
    public static boolean largeLayout = false;

    /** "1" account login, "2" SMS quick login. */
    public static String loginMode = "1";

    /** The user left the main screen through HOME. */
    public static boolean backFromHome = false;

    /** The version check ran in this process. */
    public static boolean versionChecked = false;

    // ---------------------------------------------------------------------
    // 功能开关
    // ---------------------------------------------------------------------

    public static boolean phonePlusEnabled = true;

    /**
     * Feature switch, on by default like the other two.
     */
    public static boolean isVideoCallEnabled = true;

    public static boolean messageEnabled = true;

    // ---------------------------------------------------------------------
    // 通话界面状态
    // ---------------------------------------------------------------------

    public static boolean isMuted = false;

    /**
     * Mirrors the speaker toggle of the call screen. CallPlusActivity sets it in toggleSpeaker,
     * and finishCallScreen clears it together with isMuted.
     */
    public static boolean isSpeakerOn = false;

    public static boolean isSpeakerOpening = false;

    public static boolean isMoreVisible = false;

    public static boolean isTransitioning = false;

    /** Number of the last call offered through CallPlusDialog. */
    public static String callNumber = null;

    /** Number the dial pad shows when it comes back. */
    public static String pendingDialNumber = null;

    public static Object cachedSession = null;

    public static Object cachedState = null;

    public static Object currentPage = null;

    /**
     * Guide pages and the dial-pad masking are shown only by a build that is not preinstalled.
     */
    public static boolean shouldShowGuide() {
        // The negation of isPreBuildVersion, so with the default false the guide is shown.
        return !isPreBuildVersion;
    }

    /**
     * True while the call screen shows one of its dialogs (video invitation, go to call log).
     */
    public static boolean isDialogShowing() {
        // Reads two AppState flags that CallPlusActivity sets when it shows its video invitation
        // and its pending-call dialog; when both are false, no dialog is showing.
        return AppState.isVideoInviteDialogShowing
                || AppState.isCalllogDialogShowing;
    }
}
