package com.huawei.phoneplus.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * NavigationBroadcastReceiver : BroadcastReceiver extension to handle
 * incoming navigation bar broadcasts.
 */
public class NavigationBroadcastReceiver extends BroadcastReceiver
{
	private Handler handler;
	private boolean firstTime = true;
	
	private static final int DELAY_MS = 500;
	private static final String TAG = "NavigationBroadcastReceiver";
    /**
     * handler must be set through setHandler before the first matching broadcast arrives, because
     * it is used without a null check.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        boolean set = intent.getBooleanExtra("minNavigationBar", false);
        // check if the broadcast is the navigation bar change intent
        if (action.equals("com.huawei.navigationbar.statuschange")) {
        	
        	Log.i(TAG,"navigationbar Change :" + set);
        	
        	// instantiate a new message and populate it
			Message msg = new Message();
			msg.what = 1506;
			// arg1 is 0 when minNavigationBar is true and 1 otherwise, including when the extra is
			// absent.
			msg.arg1 = set ? 0 : 1;
			
			// Both branches post the same message after DELAY_MS (500 ms); firstTime only records
			// that a broadcast has been seen.
			if(firstTime){
				 Log.i(TAG,"First Time");
				
				// first time a broadcast is being received
	        	handler.sendMessageDelayed(msg, DELAY_MS);
	        	firstTime = false;
			}else {
				Log.i(TAG,"Not First Time");
	        	handler.sendMessageDelayed(msg, DELAY_MS);
			}
        	
        }
    }
    
    /**
     * This method can be used for the NavigationBroadcastReceiver to alert/notify the 
     * handler to handle the message on the receipt of a broadcast.
     */
    public void setHandler(Handler handler) {
    	this.handler = handler;
    }
    
}
