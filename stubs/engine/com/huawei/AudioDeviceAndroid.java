/*
 * Stand-in for the Java half of the native HME audio device (com.huawei.AudioDeviceAndroid, shipped
 * with libHME-Audio, which is not available here). The native engine would open the audio streams
 * through this class; here nothing plays or records. It keeps the route and Bluetooth/headset state
 * that AudioDeviceAndroidService and AudioRouteReceiver read and write, and hands out the receiver
 * that the service registers for plug and Bluetooth broadcasts.
 */
package com.huawei;

import android.content.BroadcastReceiver;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class AudioDeviceAndroid
{
    private static final String TAG = "iMedia HME AD java";

    /** Route the engine last chose (HMEAudioManager.ROUTE_MODE_* numbering). */
    public static final int ROUTE_SPEAKER = 1;
    public static final int ROUTE_BLUETOOTH = 2;
    public static final int ROUTE_EARPIECE = 3;
    public static final int ROUTE_HEADSET = 4;

    public static final String BT_STAT_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
    public static final String BT_EXTRA = "android.bluetooth.headset.extra.STATE";
    public static int STATE_DISCONNECTED = 0;
    public static int STATE_CONNECTED = 2;

    public static int _APILEVEL = Build.VERSION.SDK_INT;
    public static boolean _blueToothStatus = false;
    public static boolean _BlueToothInuseStatus = false;
    public static boolean _BlueToothConnectStatus = false;
    public static boolean _HeadSetConnectStatus = false;
    public static boolean _isPlaying = false;
    public static boolean _isRecording = false;
    public static boolean _JavaInitialized = false;
    public static int notifyFlag = 0;
    public static int _RouteStatusNow = ROUTE_EARPIECE;

    public final int Type_JustUpdateRoute = 0;
    public final int Type_BlueToothUnUse = 1;
    public final int Type_BlueToothInUse = 2;
    public final int Type_BlueToothConnect = 3;
    public final int Type_BlueToothDisconnect = 4;
    public final int Type_HeadSetPlugIn = 5;
    public final int Type_HeadSetPlugOut = 6;

    public AudioManager _audioManager = null;

    public BroadcastReceiver broadcastReceiver = new AudioRouteReceiver(this);

    private boolean bluetoothRouted = false;

    public void DoLogErr(String msg)
    {
        Log.e(TAG, msg);
    }

    /** 1 while a Bluetooth headset is connected, else 0. */
    public int isBluetoothAvailable()
    {
        return _BlueToothConnectStatus ? 1 : 0;
    }

    /** Routes audio to (1) or away from (0) the Bluetooth headset through SCO. */
    public void enableBluetooth(int enable)
    {
        bluetoothRouted = (enable == 1);
        if (_audioManager != null)
        {
            _audioManager.setBluetoothScoOn(bluetoothRouted);
        }
    }

    public boolean checkDevice_MODE_IN_COMMUNICATION()
    {
        return _audioManager != null && _audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Recomputes the route after a plug or Bluetooth event. */
    public void updateRouteStatusNow(int type)
    {
        _RouteStatusNow = GetJavaRouteStatus();
        Log.i(TAG, "route event " + type + ", route now " + _RouteStatusNow);
    }

    /** Bluetooth in use wins, then a wired headset, then the speaker, else the earpiece. */
    public int GetJavaRouteStatus()
    {
        if (bluetoothRouted && _BlueToothConnectStatus)
        {
            return ROUTE_BLUETOOTH;
        }
        if (_HeadSetConnectStatus)
        {
            return ROUTE_HEADSET;
        }
        if (_audioManager != null && _audioManager.isSpeakerphoneOn())
        {
            return ROUTE_SPEAKER;
        }
        return ROUTE_EARPIECE;
    }
}
