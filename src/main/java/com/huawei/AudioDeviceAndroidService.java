/*
 * Runs as a started Android service whose only work is wiring audio-route broadcasts into a shared
 * AudioDeviceAndroid object. onCreate first passes a JNI class path to native code, then registers
 * that object's broadcastReceiver for SCO audio, wired-headset and Bluetooth headset actions, and
 * onDestroy unregisters the same receiver. Static fields hold the running instance so other code
 * can reach it through getInstance.
 */
package com.huawei;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class AudioDeviceAndroidService extends Service
{
    private native void setAndroidObjects(String jniName);
    
    private static Service service = null;
    /**
     * Starts as an object built directly rather than by the system; onCreate replaces it with the
     * running service.
     */
    private static AudioDeviceAndroidService instance = new AudioDeviceAndroidService();
    /**
     * Static so the receiver registered in onCreate is the same object unregistered in onDestroy.
     */
    private static AudioDeviceAndroid audioDevice = new AudioDeviceAndroid();
    
    public static AudioDeviceAndroidService getInstance()  
    {  
        if (instance != null)
        {
            return instance;  
        }
        else
        {
            return null;
        }  
    }   

    public void onCreate()
    {
        Log.i("VoipService","AudioDeviceAndroidService onCreate in");

		// Runs before the receiver is registered, so native code is set up before any broadcast
		// can arrive.
		setAndroidObjects("com/huawei/AudioDeviceAndroid");
		
        service = this;
        instance = this;

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        localIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
        localIntentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");

        // register broadcast receiver
        this.registerReceiver(audioDevice.broadcastReceiver, localIntentFilter);

        Log.i("VoipService","AudioDeviceAndroidService onCreate out");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("VoipService","AudioDeviceAndroidService onStartCommand");

        // If the system kills the process, it does not restart this service until another start
        // request arrives.
        return Service.START_NOT_STICKY;
    }

    public void onDestroy()
    {
        Log.i("VoipService","AudioDeviceAndroidService onDestroy in");

        // unregister broadcast receiver
        this.unregisterReceiver(audioDevice.broadcastReceiver);

        Log.i("VoipService","AudioDeviceAndroidService onDestroy out");
    }

    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; clients can only start the service.
        return null;
    }
}
