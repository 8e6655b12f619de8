/*
 * Holds one connectivity-check outcome: the chosen local and remote IP (stored as longs) and
 * ports, plus whether the path is relayed. Separately, two static fields keep the last reported
 * result for the whole process. The private static callback writes them, the static getters read
 * them, and resetConnCheckResult clears them.
 */
package com.huawei.phoneplus.xmpp.call.nat;

public class ConnCheckResult
{
  public static final int TRANSPORT_TYPE_RELAY = 1;
  public static final int TRANSPORT_TYPE_P2P = 2;
  /**
   * Null until the callback or resetConnCheckResult first assigns it, so getNetInfo can return
   * null before then.
   */
  private static String tmpNetInfo;
  private static int tmpNetType = 0;
  
  public static final int TRANSPORT_TYPE_UNESTABLISHED = 0;
  
  private long mLocalChoseIp = 0L;
  private int mLocalChosePort = 0;
  
  private long mRemoteChoseIp = 0L;
  private int mRemoteChosePort = 0;
  
  private boolean mRelayTransport = false;
  
  public ConnCheckResult() {}
  
  public ConnCheckResult(long localChoseIp, int localChosePort, long remoteChoseIp, int remoteChosePort, boolean relayTransport)
  {
    mLocalChoseIp = localChoseIp;
    mLocalChosePort = localChosePort;
    
    mRemoteChoseIp = remoteChoseIp;
    mRemoteChosePort = remoteChosePort;
    
    mRelayTransport = relayTransport;
  }
  
  public boolean getRelayTransport()
  {
    return mRelayTransport;
  }
  
  public long getLocalChoseIp()
  {
    return mLocalChoseIp;
  }
  
  public long getLocalChosePort()
  {
    return mLocalChosePort;
  }
  
  public long getRemoteChoseIp()
  {
    return mRemoteChoseIp;
  }
  
  public long getRemoteChosePort()
  {
    return mRemoteChosePort;
  }
  
  public static int getNetType()
  {
    return tmpNetType;
  }
  
  public static String getNetInfo()
  {
    return tmpNetInfo;
  }
  
  /**
   * Clears to an empty summary and type 0, which matches TRANSPORT_TYPE_UNESTABLISHED.
   */
  public static void resetConnCheckResult()
  {
    tmpNetInfo = "";
    tmpNetType = 0;
  }
  
  /**
   * Sets type 1 (RELAY) for a relayed path and 2 (P2P) otherwise. The summary is a comma, local
   * ip:port, a semicolon, then remote ip:port; for example, ports 4000 and 5000 give
   * ",a.b.c.d:4000;w.x.y.z:5000", with each address from long2Ip.
   */
  private static void connCheckResultCallback(ConnCheckResult connCheckResult)
  {
    if (connCheckResult.getRelayTransport()) {
      tmpNetType = 1;
    } else {
      tmpNetType = 2;
    }
    tmpNetInfo = "";
    tmpNetInfo += "," + HuaweiNat.long2Ip(connCheckResult.getLocalChoseIp());
    tmpNetInfo += ":" + connCheckResult.getLocalChosePort();
    tmpNetInfo += ";" + HuaweiNat.long2Ip(connCheckResult.getRemoteChoseIp());
    tmpNetInfo += ":" + connCheckResult.getRemoteChosePort();
  }
}
