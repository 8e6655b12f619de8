/*
 * Reacts to Bluetooth SCO audio, Bluetooth headset connection and wired-headset broadcasts by
 * updating static status flags on AudioDeviceAndroid. It toggles Bluetooth audio through
 * enableBluetooth, turns the speakerphone off and sets communication mode as needed. The result is
 * one route event code, which is forwarded through updateRouteStatusNow. Bluetooth actions are
 * handled only while _blueToothStatus is true; the headset action is always handled. Several
 * branches call Thread.sleep inside onReceive, so delivery of this broadcast blocks for up to
 * about two seconds.
 */
package com.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

class AudioRouteReceiver extends BroadcastReceiver
{
    /**
     * Shared device object; this receiver writes its _audioManager and the static flags the rest
     * of the audio code reads.
     */
    final AudioDeviceAndroid audioDevice;
    
    AudioRouteReceiver(AudioDeviceAndroid audioDevice)
    {
        this.audioDevice = audioDevice;
    }
    
    public void onReceive(Context context, Intent intent)
    {
        Log.i("iMedia HME AD java", "into BroadcastReceiver!");
        String action = intent.getAction();
        
        // Stays in place when no branch assigns a code, for example an unknown action or a
        // connection state that is neither connected nor disconnected.
        int RouteStatusNow = audioDevice.Type_JustUpdateRoute;
        // Fetches the AudioManager lazily and stores it on the shared object so later calls reuse
        // it.
        if ((audioDevice._audioManager == null) && (context != null))
        {
        	audioDevice._audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        
        // Without a manager the event is dropped entirely, including the route update at the end.
        if (audioDevice._audioManager == null)
        {
            audioDevice.DoLogErr("Could not  Receiver BroadcastReceiver - no audio manager");
            return;
        }
        
	    if ((action.equals("android.media.SCO_AUDIO_STATE_CHANGED")) && (AudioDeviceAndroid._blueToothStatus == true) )
	    {
	        // A missing extra yields -1, which falls into the else branch and is judged by
	        // isBluetoothAvailable rather than treated as off.
	        int scoStatus = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
			 
			if (scoStatus == 0)
			{
			    RouteStatusNow = audioDevice.Type_BlueToothUnUse;
			    AudioDeviceAndroid._BlueToothInuseStatus = false;
			    Log.i("iMedia HME AD java", "BroadcastReceiver BlueTooth is Unuse 1");
			}
			else
			{
			     boolean isAvaliable = (1 == audioDevice.isBluetoothAvailable());
			     if (isAvaliable == true)
			     {
			    	 AudioDeviceAndroid._BlueToothInuseStatus = true;
			    	 AudioDeviceAndroid._BlueToothConnectStatus = true;
			         RouteStatusNow = audioDevice.Type_BlueToothInUse;
			         Log.i("iMedia HME AD java", "BroadcastReceiver BlueTooth is Inuse");
			     }
			     else
			     {
			         RouteStatusNow = audioDevice.Type_BlueToothUnUse;
			         AudioDeviceAndroid._BlueToothInuseStatus = false;
			         // The SCO state reports audio, but Bluetooth is not available, so Bluetooth
			         // audio is switched off to keep the flags and the device consistent.
			         audioDevice.enableBluetooth(0);
			         Log.i("iMedia HME AD java", "BroadcastReceiver BlueTooth is Unuse 2");
			     }
			 }
	    }
	    else  if  ((action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED") ) && (AudioDeviceAndroid._blueToothStatus == true))
	    {
	        // A missing extra counts as disconnected. Only 2 and 0 are handled; any other value
	        // changes no flags and leaves the default route code.
	        int connectStatus = intent.getIntExtra("android.bluetooth.profile.extra.STATE", AudioDeviceAndroid.STATE_DISCONNECTED);
			if (connectStatus == 2)
			{
				AudioDeviceAndroid._BlueToothConnectStatus = true;
				// Bluetooth audio is reset first, then restarted only if it is available and
				// playback is running.
				audioDevice.enableBluetooth(0);
				boolean isAvaliable = (1 == audioDevice.isBluetoothAvailable());
				
				if((isAvaliable == true) && (AudioDeviceAndroid._isPlaying == true))
				{
				    if (AudioDeviceAndroid._APILEVEL >= 14)
				    {
				        if(audioDevice.checkDevice_MODE_IN_COMMUNICATION() == false)
						{
						    audioDevice._audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
						}
				    }
					
			        try
					{
					    // Waits 1000 ms above API 14 and 500 ms otherwise, before and after
					    // turning the speaker off. At API 14 exactly, communication mode is still
					    // set and each wait is 500 ms.
					    if (AudioDeviceAndroid._APILEVEL > 14)
					    {
					        Thread.sleep(1000);
					    }
						else
						{
							Thread.sleep(500);
						}
					}
					catch (InterruptedException e)
					{
						// An interrupted wait is only logged; the routing steps continue
						// regardless.
						e.printStackTrace();
					}

			        audioDevice._audioManager.setSpeakerphoneOn(false);
					
					try 
					{
					    if (AudioDeviceAndroid._APILEVEL > 14)
					    {
					        Thread.sleep(1000);
					    }
					    else
					    {
					        Thread.sleep(500);
					    }
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}					
			          audioDevice.enableBluetooth(1);
				}
			      
			      RouteStatusNow = audioDevice.Type_BlueToothConnect;
			      Log.i("iMedia HME AD java", "BroadcastReceiver OS 3.0 BlueTooth is connected");
			}
			else if (connectStatus == 0)
			{
				if (1 == audioDevice.isBluetoothAvailable())
				{
				    audioDevice.enableBluetooth(0);
				}
	      
				AudioDeviceAndroid._BlueToothConnectStatus = false;
			    AudioDeviceAndroid._BlueToothInuseStatus = false;
			    RouteStatusNow = audioDevice.Type_BlueToothDisconnect;
			    Log.i("iMedia HME AD java", "BroadcastReceiver OS 3.0 BlueTooth is disconnected");
			}
        }
        else if ((action.equals(AudioDeviceAndroid.BT_STAT_CHANGED) ) && (AudioDeviceAndroid._blueToothStatus == true))
        {
        	int connectStatus = intent.getIntExtra(AudioDeviceAndroid.BT_EXTRA, AudioDeviceAndroid.STATE_DISCONNECTED);
			 if (connectStatus == AudioDeviceAndroid.STATE_CONNECTED)
			 {
			     AudioDeviceAndroid._BlueToothConnectStatus = true;
			     audioDevice.enableBluetooth(0);
			     boolean isAvaliable = (1 == audioDevice.isBluetoothAvailable());
			     if((isAvaliable == true) && (AudioDeviceAndroid._isPlaying == true))
			     {
				    if (AudioDeviceAndroid._APILEVEL >= 14)
				    {
			            if(audioDevice.checkDevice_MODE_IN_COMMUNICATION() == false)
				        {
					        audioDevice._audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				        }
				    }

					audioDevice._audioManager.setSpeakerphoneOn(false);
				    try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				    audioDevice.enableBluetooth(1);
			     }
			      
			     RouteStatusNow = audioDevice.Type_BlueToothConnect;

			     Log.i("iMedia HME AD java", "BroadcastReceiver BlueTooth is connected");
			 }
			 else if (connectStatus == AudioDeviceAndroid.STATE_DISCONNECTED)
			 {
			     if (1 == audioDevice.isBluetoothAvailable())
			     {
			         audioDevice.enableBluetooth(0);
			     }
			      AudioDeviceAndroid._BlueToothConnectStatus = false;
			     AudioDeviceAndroid._BlueToothInuseStatus = false;
			     RouteStatusNow = audioDevice.Type_BlueToothDisconnect;
			      Log.i("iMedia HME AD java", "BroadcastReceiver BlueTooth is Disconnected ");
			 }
            }
        else if (action.equals("android.intent.action.HEADSET_PLUG"))
        {
            // A missing state extra reads as 0 and is handled as an unplug.
            int state = intent.getIntExtra("state", 0);
            if (state == 1)
            {
                // Marks that a plug-in was seen; the unplug branch does nothing while this flag is
                // 0.
                AudioDeviceAndroid.notifyFlag = 1;
                if (AudioDeviceAndroid._APILEVEL >= 14)
                {
                    // Communication mode is forced only when playback and recording are both
                    // running.
                    if((audioDevice.checkDevice_MODE_IN_COMMUNICATION() == false) && (AudioDeviceAndroid._isPlaying == true) && (AudioDeviceAndroid._isRecording == true))
                    {
                        audioDevice._audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                }
                
                // Moves audio off Bluetooth so it goes to the wired headset; below API 14 it waits
                // 500 ms first.
                if((AudioDeviceAndroid._isPlaying == true) && (AudioDeviceAndroid._blueToothStatus == true) )
                {
                    if (1 == audioDevice.isBluetoothAvailable())
                    {
                        if (AudioDeviceAndroid._APILEVEL < 14)
                        {
                            try
                            {
                                Thread.sleep(500);
                            } 
                            catch (InterruptedException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                        
                        audioDevice.enableBluetooth(0);
                    }
                }

                audioDevice._audioManager.setSpeakerphoneOn(false);
                AudioDeviceAndroid._HeadSetConnectStatus = true;
                RouteStatusNow = audioDevice.Type_HeadSetPlugIn;
                Log.i("iMedia HME AD java", "BroadcastReceiver headset plugged in!");
            }
            else 
            {
                if (AudioDeviceAndroid.notifyFlag == 0)
                {
                    // Returns before any flag or route change, so an unplug with notifyFlag at 0
                    // is ignored.
                    return;
                }
               
                // If a Bluetooth headset is still connected after the unplug, Bluetooth audio is
                // restarted after 500 ms.
                if((AudioDeviceAndroid._BlueToothConnectStatus) && (AudioDeviceAndroid._blueToothStatus == true))
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                    audioDevice.enableBluetooth(1);
                }

                AudioDeviceAndroid._HeadSetConnectStatus = false;
                RouteStatusNow= audioDevice.Type_HeadSetPlugOut;
                Log.i("iMedia HME AD java", "BroadcastReceiver headset plugged out!");
            }
        }
        
        if(AudioDeviceAndroid._JavaInitialized)//只有Java层初始化后才更新路由，否则只是单纯的插拔耳机状态
        {
            audioDevice.updateRouteStatusNow(RouteStatusNow);
        }
        else if(RouteStatusNow == audioDevice.Type_HeadSetPlugIn)
        {
            AudioDeviceAndroid._RouteStatusNow = audioDevice.GetJavaRouteStatus();
        }
    }
}
