/*
 * Keeps session credentials (service token, device type and ID, app ID, user ID) and the STUN
 * server address with the local IP in static fields shared by the whole process, and starts native
 * carrier information collection. The setters simply overwrite the shared values, and the user ID
 * is the only value read back here.
 */
package com.huawei.phoneplus.protocol.nat;

public final class ICETokenAuth {

    /**
     * These public fields must hold their values before the worker thread in
     * startCollectCarrierInfo runs, because it reads them when it runs, not when the method is
     * called.
     */
    public static String mLocalIp;
    public static String stunIp;
    public static int stunPort;
    private static String mServiceToken = null;
    private static String mDeviceType = null;
    private static String mDeviceID = null;
    private static String mAppID = null;
    private static String mUserID = null;

	public static void setServiceToken(String serviceToke) {
        
        mServiceToken = serviceToke;
	}

    public static void setDeviceType(String mDeviceType) {
        
        ICETokenAuth.mDeviceType = mDeviceType;
    }

    public static void setDeviceID(String deviceID) {
        
        mDeviceID = deviceID;
    }

    public static void setAppID(String appID) {
     
        mAppID = appID;
    }
    
    public static void setUserID(String userID) {
      
        mUserID = userID;
    }
    
    public static String getUserId() {
        
        return mUserID;
    }
	
	/**
	 * The native init runs on a new thread only when nat_net_carrier_infor_collect returns 0, and
	 * only if mLocalIp is non-null at that point. Every Throwable, from the check or from the
	 * init, is swallowed, so the caller gets no sign of failure.
	 */
	public static void startCollectCarrierInfo() {

	    try {
	    
            if (0 == HuaweiNat.nat_net_carrier_infor_collect()) {
                
                new Thread(new Runnable() {
                    
                    public void run() {
                        
                        if (mLocalIp != null) {
                            
                            try {
                                
                                HuaweiNat.init_net_carrier_info(stunIp, stunPort, mLocalIp);
                            } catch (Throwable e) {
                                
                            }
                        }
                    }
                }).start();
            }
	    } catch (Throwable e) {
	        
	    }
	}
}
