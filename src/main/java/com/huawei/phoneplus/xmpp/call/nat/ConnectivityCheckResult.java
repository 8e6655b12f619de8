/*
 * Holds the local and remote IPv4 address and port that a connectivity check settled on, plus
 * whether the path is relayed. The addresses are stored as longs packed the way HuaweiNat.ip2Long
 * packs them, and getNetInfo turns them back into dotted text with HuaweiNat.long2Ip.
 */
package com.huawei.phoneplus.xmpp.call.nat;

public class ConnectivityCheckResult
{
    private long mLocalChoseIp;
    
    private int mLocalChosePort;
    
    private long mRemoteChoseIp;
    
    private int mRemoteChosePort;
    
    private boolean mRelayTransport;
    
    public static final int TRANSPORT_TYPE_UNESTABLISHED = 0;
    
    public static final int TRANSPORT_TYPE_RELAY = 1;
    
    public static final int TRANSPORT_TYPE_P2P = 2;
    
    public ConnectivityCheckResult()
    {
    }
    
    public ConnectivityCheckResult(long localChoseIp, int localChosePort, long remoteChoseIp, int remoteChosePort,
            boolean relayTransport)
    {
        mLocalChoseIp = localChoseIp;
        mLocalChosePort = localChosePort;
        mRemoteChoseIp = remoteChoseIp;
        mRemoteChosePort = remoteChosePort;
        mRelayTransport = relayTransport;
    }
    
    /**
     * Yields only RELAY (1) or P2P (2); this method never returns TRANSPORT_TYPE_UNESTABLISHED.
     */
    public int getNetType()
    {
        return mRelayTransport ? TRANSPORT_TYPE_RELAY : TRANSPORT_TYPE_P2P;
    }
    
    public String getNetInfo()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(",");
        builder.append(HuaweiNat.long2Ip(mLocalChoseIp));
        builder.append(":");
        builder.append(String.valueOf(mLocalChosePort));
        builder.append(";");
        builder.append(HuaweiNat.long2Ip(mRemoteChoseIp));
        builder.append(":");
        builder.append(String.valueOf(mRemoteChosePort));
        return builder.toString();
    }
    
    public long getmLocalChoseIp()
    {
        return mLocalChoseIp;
    }
    
    public void setmLocalChoseIp(long mLocalChoseIp)
    {
        this.mLocalChoseIp = mLocalChoseIp;
    }
    
    public int getmLocalChosePort()
    {
        return mLocalChosePort;
    }
    
    public void setmLocalChosePort(int mLocalChosePort)
    {
        this.mLocalChosePort = mLocalChosePort;
    }
    
    public long getmRemoteChoseIp()
    {
        return mRemoteChoseIp;
    }
    
    public void setmRemoteChoseIp(long mRemoteChoseIp)
    {
        this.mRemoteChoseIp = mRemoteChoseIp;
    }
    
    public int getmRemoteChosePort()
    {
        return mRemoteChosePort;
    }
    
    public void setmRemoteChosePort(int mRemoteChosePort)
    {
        this.mRemoteChosePort = mRemoteChosePort;
    }
    
    public boolean ismRelayTransport()
    {
        return mRelayTransport;
    }
    
    public void setmRelayTransport(boolean mRelayTransport)
    {
        this.mRelayTransport = mRelayTransport;
    }
    
}
