/*
 * Describes the outcome of an ICE connectivity check. An instance holds the chosen local and
 * remote IPv4 addresses (as longs) and ports, plus a relay flag. connCheckResultCallback copies
 * one result into two static fields. Those fields are read through getNetType and getNetInfo, and
 * cleared by resetConnCheckResult. The static state is shared across the process and holds only
 * the latest result.
 */
package com.huawei.phoneplus.protocol.nat;

public class ConnCheckResult {
    /**
     * Values stored in tmpNetType. 0 means no result has been recorded since the last reset.
     */
    public static final int TRANSPORT_TYPE_UNESTABLISHED = 0;
    public static final int TRANSPORT_TYPE_RELAY = 1;
    public static final int TRANSPORT_TYPE_P2P = 2;
    
    public ConnCheckResult(){
        mLocalChoseIp = 0;
        mLocalChosePort = 0;
        mRemoteChoseIp = 0;
        mRemoteChosePort = 0;
        mRelayTransport = false;
    }
    
    public ConnCheckResult(long mLocalChoseIp, int mLocalChosePort, long mRemoteChoseIp, int mRemoteChosePort, boolean mRelayTransport){
        this.mLocalChoseIp = mLocalChoseIp;
        this.mLocalChosePort = mLocalChosePort;
        this.mRemoteChoseIp = mRemoteChoseIp;
        this.mRemoteChosePort = mRemoteChosePort;
        this.mRelayTransport = mRelayTransport;
    }
    
    public boolean getRelayTransport(){
        return mRelayTransport;
    }
    
    public long getLocalChoseIp(){
        return mLocalChoseIp;
    }
    
    /**
     * The port is an int field, widened to long on return.
     */
    public long getLocalChosePort(){
        return mLocalChosePort;
    }
    
    public long getRemoteChoseIp(){
        return mRemoteChoseIp;
    }
    
    public long getRemoteChosePort(){
        return mRemoteChosePort;
    }
    
    public static int getNetType() {
        return tmpNetType;
    }
    
    /**
     * Null until resetConnCheckResult or the callback has set it, because the static field has no
     * initialiser.
     */
    public static String getNetInfo() {
        return tmpNetInfo;
    }
    
    public static void resetConnCheckResult() {
        tmpNetInfo = "";
        tmpNetType = TRANSPORT_TYPE_UNESTABLISHED;
    }
    
    private static void connCheckResultCallback(ConnCheckResult result){
        if(result.getRelayTransport()){
            tmpNetType = TRANSPORT_TYPE_RELAY;
        } else {
            tmpNetType = TRANSPORT_TYPE_P2P;
        }
        
        tmpNetInfo = "";
        tmpNetInfo = tmpNetInfo + "," + HuaweiNat.long2Ip(result.getLocalChoseIp());  
        tmpNetInfo = tmpNetInfo + ":" + String.valueOf(result.getLocalChosePort());
        tmpNetInfo = tmpNetInfo + ";" + HuaweiNat.long2Ip(result.getRemoteChoseIp());
        tmpNetInfo = tmpNetInfo + ":" + String.valueOf(result.getRemoteChosePort());
    }
    
    private boolean mRelayTransport;
    private long mLocalChoseIp;
    private int mLocalChosePort;
    private long mRemoteChoseIp;
    private int mRemoteChosePort;
    
    private static int tmpNetType;
    private static String tmpNetInfo;
}
