/*
 * A broadcast receiver that reacts to connectivity intents by asking the shared
 * ReconnectionManager to rebuild the XMPP connection. This happens when Wi-Fi comes up, or when
 * another type connects after Wi-Fi or after no network. The last type it acted on is kept in
 * previousNetType, and the first broadcast delivered to an instance is ignored entirely. A loss of
 * all connectivity only reports an error to an authenticated connection and starts no reconnect.
 */
package org.jivesoftware.smack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jivesoftware.smack.util.LogUtils;

import com.huawei.phoneplus.xmpp.conn.ReconnectionManager;

import java.util.UUID;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ConnectivityChangeReceiver";
	
	/**
	 * A value of -1 means no known network; it is set at construction and on every no-connectivity
	 * broadcast.
	 */
	private int previousNetType;
	private boolean firstTime;
	
	public ConnectivityChangeReceiver(){
		previousNetType = -1;
		firstTime = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The first delivery neither reconnects nor updates previousNetType, so the second
		// broadcast is compared against -1.
		if(firstTime){
			LogUtils.i(TAG, "called first time");
			firstTime = false;
			return;
		}
		
		// A random id pairs the begin and end log lines of one broadcast.
		String uuid = UUID.randomUUID().toString();
		LogUtils.i(TAG, "======================begin======================" + uuid);
		
		NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

		if(noConnectivity){
			previousNetType = -1;
			LogUtils.i(TAG, "network disconnected.");
			onNetworkError(new Exception("network disconnected"));
		} else {
			LogUtils.i(TAG, "isFailover=" + isFailover);
			LogUtils.i(TAG, "networkInfo=" + networkInfo);
			LogUtils.i(TAG, "otherNetworkInfo=" + otherNetworkInfo);
			LogUtils.i(TAG, "mPreviousNetType=" + previousNetType);
			
			// Only failover broadcasts, or ones without a second network, are acted on; all others
			// are just logged.
			if(isFailover || otherNetworkInfo == null){
				if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){// wifi已连接
					// A repeated Wi-Fi broadcast while previousNetType is already Wi-Fi does
					// nothing, so Wi-Fi triggers one reconnect per switch.
					if(previousNetType != ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()){
						previousNetType = ConnectivityManager.TYPE_WIFI;
						LogUtils.i(TAG, "wifi connected.");
						reconnect("wifi connected.");
					}
				}else{
					// Any non-Wi-Fi type is recorded as TYPE_MOBILE, so a later non-Wi-Fi
					// broadcast will not reconnect until Wi-Fi or a disconnect resets the state.
					if(previousNetType == ConnectivityManager.TYPE_WIFI 
							|| previousNetType == -1){
						if(networkInfo.isConnected()){
							previousNetType = ConnectivityManager.TYPE_MOBILE;
							String str = networkInfo.getSubtypeName() + " connected.";
							LogUtils.i(TAG, str);
							reconnect(str);
						}
					}
				}
			}
		}
		
		LogUtils.i(TAG, "======================end========================" + uuid);
	}
	
	/**
	 * An authenticated connection first gets an error notification and then a reconnect request;
	 * an unauthenticated one is only reconnected. If there is no manager or no connection, nothing
	 * happens.
	 */
	private void reconnect(String msg){
		ReconnectionManager reconnectionManager = ReconnectionManager.getInstance();
		if(reconnectionManager != null){
			ServiceTokenConnection xmppConnection = reconnectionManager.getConnection();
			if(xmppConnection != null){
				if(xmppConnection.isAuthenticated()){
					xmppConnection.notifyConnectionError(new Exception(msg));
				}
				reconnectionManager.reconnect();
			}
		}
	}
	
	/**
	 * This only reports the error; recovery waits for a later connected broadcast to call
	 * reconnect.
	 */
	private void onNetworkError(Exception e){
		ReconnectionManager reconnectionManager = ReconnectionManager.getInstance();
		if(reconnectionManager != null){
			ServiceTokenConnection xmppConnection = reconnectionManager.getConnection();
			if(xmppConnection != null && xmppConnection.isAuthenticated()){
				xmppConnection.notifyConnectionError(e);
			}
		}
	}

}
