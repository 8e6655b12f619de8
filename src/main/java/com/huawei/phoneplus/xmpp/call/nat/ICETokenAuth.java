/*
 * Holds, in one process-wide instance, the identifiers and endpoints used around the native ICE
 * calls: service token, device and app ids, user id, local IP, STUN host and port, initiator,
 * responder, session id, and the STUN address resolved by HuaweiNat.resolveStunServerDns.
 * HuaweiNat passes the instance into its native DNS init and uses it to read and write the cached
 * STUN address. startCollectCarrierInfo reads stunHost, stunPort and localIp, so those setters
 * have to be called before it.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.jivesoftware.smack.util.StringUtils;

public final class ICETokenAuth
{
    private String serviceToken;
    
    private String deviceType;
    
    private String deviceID;
    
    private String appID;
    
    private String userID;
    
    /**
     * This field and the two below are package-private and are read directly by the collection
     * thread in startCollectCarrierInfo. A null localIp makes that thread do nothing.
     */
    String localIp;
    
    String stunHost;
    
    int stunPort;
    
    private String initiator;
    
    private String responder;
    
    private String sid;
    
    /**
     * Cache for HuaweiNat.resolveStunServerDns. While it is non-null it is returned for any STUN
     * host, and setting it back to null makes the next call resolve again.
     */
    private String resolvedStunIp;
    
    /**
     * Created eagerly during class initialization, so getInstance only returns it and its
     * synchronized modifier guards no lazy creation.
     */
    public static final ICETokenAuth instance = new ICETokenAuth();
    
    public String getServiceToken()
    {
        return serviceToken;
    }
    
    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }
    
    public String getDeviceType()
    {
        return deviceType;
    }
    
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }
    
    public String getDeviceID()
    {
        return deviceID;
    }
    
    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }
    
    public String getAppID()
    {
        return appID;
    }
    
    public void setAppID(String appID)
    {
        this.appID = appID;
    }
    
    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }
    
    public String getLocalIp()
    {
        return localIp;
    }
    
    public void setLocalIp(String localIp)
    {
        this.localIp = localIp;
    }
    
    public String getResolvedStunIp()
    {
        return resolvedStunIp;
    }
    
    public void setResolvedStunIp(String resolvedStunIp)
    {
        this.resolvedStunIp = resolvedStunIp;
    }
    
    public int getStunPort()
    {
        return stunPort;
    }
    
    public void setStunPort(int stunPort)
    {
        this.stunPort = stunPort;
    }
    
    public String getStunHost()
    {
        return stunHost;
    }
    
    public void setStunHost(String stunHost)
    {
        this.stunHost = stunHost;
    }
    
    public String getInitiator()
    {
        return initiator;
    }

    /**
     * The stored value is StringUtils.parseBareAddress(initiator), so getInitiator can differ from the argument.
     * setResponder works the same way.
     */
    public void setInitiator(String initiator)
    {
        this.initiator = StringUtils.parseBareAddress(initiator);
    }

    public String getResponder()
    {
        return responder;
    }

    public void setResponder(String responder)
    {
        this.responder = StringUtils.parseBareAddress(responder);
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public static synchronized ICETokenAuth getInstance()
    {
        return instance;
    }
    
    /**
     *  Collects carrier information on a background thread
     *  when the native layer allows it.
     */
    public void startCollectCarrierInfo()
    {
        try
        {
            // Only a native result of 0 starts the thread. Any Throwable, including
            // UnsatisfiedLinkError when the libraries are not loaded, is swallowed by the outer
            // catch and nothing runs.
            if (HuaweiNat.nat_net_carrier_infor_collect() == 0)
            {
                final Thread t = new Thread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        // The fields are read when the thread runs, not when it is started. The
                        // work then blocks through DNS resolution and both native waits, away from
                        // the caller's thread.
                        if (ICETokenAuth.this.localIp != null)
                        {
                            try
                            {
                                //collect carrier info
                                HuaweiNat.init_net_carrier_info(ICETokenAuth.this.stunHost,
                                        ICETokenAuth.this.stunPort, ICETokenAuth.this.localIp);
                            }
                            catch (Throwable e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t.start();
            }
        }
        catch (Throwable th)
        {
        }
    }
}
