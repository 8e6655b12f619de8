/*
 * Bridges Java to the native ICE and NAT libraries and adds the Java helpers those calls rely on:
 * loading the libraries, picking a free port, resolving host names under time limits, and
 * converting IPv4 text to and from a long. loadLibrary has to succeed before any native method is
 * called, or the JVM throws UnsatisfiedLinkError. init_net_carrier_info shows the order the native
 * calls need. It resolves the STUN host (cached in the ICETokenAuth singleton), opens a native DNS
 * session and blocks on a DnsOrCarrierListener until a callback or a timeout. It then collects
 * carrier data and frees the media and the session. routeStrategy and tlsEnabled are process-wide
 * static settings that any code can change.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleConfiguration;
import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportNegotiator;

public final class HuaweiNat
{
    
    private static final String TAG = "HuaweiNat";
    
    /**
     * Starts as ROUTE_STRATEGY_DEFAULT (-1). That constant is a compile-time constant, so it still
     * reads as -1 here even though it is declared further down.
     */
    public static int routeStrategy = HuaweiNat.ROUTE_STRATEGY_DEFAULT;
    
    public static boolean tlsEnabled = true;
    
    public static final int ROUTE_STRATEGY_DEFAULT = -1;
    
    public static final int ROUTE_STRATEGY_P2P_FIRST = 0;
    
    public static final int ROUTE_STRATEGY_RELAY_FIRST = 1;
    
    public static final int ROUTE_STRATEGY_H2H_FIRST = 2;
    
    public static final int ROUTE_STRATEGY_P2P_NORELAY = 3;
    
    public static final int LOG_LEVEL_NONE = 0;
    
    public static final int LOG_LEVEL_INFO = 6;
    
    public static final int LOG_LEVEL_NOTICE = 5;
    
    public static final int LOG_LEVEL_WARNING = 4;
    
    public native static int ice_log_reg();
    
    public native static int ice_init();
    
    public native static int ice_media_rec_reg();
    
    public native static void reset_global_var();
    
    public native static int ice_session_alloc(String stunIp, int stunPort, String initail, String respond,
            char controlling_yn, int routeStrategy, ICETokenAuth tokenAuth, Carrier inCarrier, int[] outSid,
            CarrierCandidate[] outCarrierCandi, RouteRules routeRules, DnsOrCarrierListener listener);
    
    public native static int ice_session_free(int sessionId);
    
    public native static int carrier_collect_ice_session_free(int sessionId);
    
    public native static int ice_media_alloc(int sessionId, int componentCount, int streamId, int rtpPort,
            long[] localIpArr, int arrLen, int routePort, String mediaName, boolean rtcp_mux, ICEResolver.CandidatesGatherListener listener);
    
    public native static int ice_media_free(int mediaId);
    
    public native static int carrier_collect_ice_media_free(int mId);
    
    public native static int ice_conncheck_start(int mediaId, ICECandidate[] remote_cands, int cand_number,
            String mediaName, TransportNegotiator.ConnectivityCheckListener listener);
    
    public native static int ice_data_recv_suspend(int mediaId, int sid);
    
    public native static int ice_data_send(int mediaId, int sesId);
    
    public native static int ice_statistic_get(StunTransportInfo outStat);
    
    public native static int init_intelligent_dns(String stunIp, int stunPort, String initail, String respond,
            ICETokenAuth tokenAuth, DnsOrCarrierListener listener);
    
    public native static int collect_carrier_info(int sessionId, int carrierPorts, int carrierReqPort,
            long[] localIpArray, int arrLen, DnsOrCarrierListener listener);
    
    public native static int nat_net_carrier_infor_collect();
    
    private native static int nat_log_path_set(String logPath, int logLevel);
    
    /**
     * Tries three places in turn: the lib folder under the app's data directory, then /system/lib,
     * then the default library path by name. In each place libice is loaded before libHuaweiNat,
     * and if the second one fails the next place starts again with libice. Throwable is caught
     * because a failed load raises UnsatisfiedLinkError, which is an Error rather than an
     * Exception. Returns 0 once one place loads both libraries, and -1 when all three fail.
     */
    public static int loadLibrary(Context ctx)
    {
        String path = ctx.getApplicationInfo().dataDir + "/lib";
        try
        {
            System.load(path + "/libice.so"); 
            System.load(path + "/libHuaweiNat.so"); 
        }
        catch (Throwable e)
        {
            LogUtils.e(TAG, "error when load library", e);
            try
            {
                System.load("/system/lib/libice.so"); 
                System.load("/system/lib/libHuaweiNat.so"); 
            }
            catch (Throwable e2)
            {
                LogUtils.e(TAG, "error when load library", e2);
                try
                {
                    System.loadLibrary("ice"); 
                    System.loadLibrary("HuaweiNat"); 
                }
                catch (Throwable e3)
                {
                    LogUtils.e(TAG, "error when load library", e3);
                    return -1;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Makes up to ten attempts with a random even port and keeps the first one a ServerSocket can
     * bind. After that it falls back to a port the system picks, which may be odd. If that bind
     * fails too, it returns the last random candidate. Each socket is closed before the port is
     * returned, so the caller can bind the port itself.
     */
    public static int getFreePort()
    {
        int tryCount = 10;
        int port = 0;
        for (int j = 0; j < tryCount; j++)
        {
            // Math.round(Math.random() * 50000) lies in 0..50000, so candidates run from 10000 to
            // 60000. For example, a draw of 0.12345 gives 6173, so port 16173, which the next step
            // bumps to 16174.
            port = (int) (10000 + Math.round(Math.random() * 50000));
            if (port % 2 != 0)
            {
                port = port + 1;
            }
            ServerSocket serverSocket = null;
            try
            {
                serverSocket = new ServerSocket(port);
                port = serverSocket.getLocalPort();
                serverSocket.close();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                continue;
            }
            return port;
        }
        ServerSocket serverSocket = null;
        try
        {
            serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            serverSocket.close();
            return port;
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        return port;
    }
    
    /**
     * Tries two resolvers one after the other, each on its own thread with a 5000 ms limit, so a
     * caller can block for about ten seconds. Returns null for a null or empty host, or when
     * neither resolver produced an address in time.
     */
    public static String resolveServerDns(final String host)
    {
        String resolvedAddr = null;
        if (host == null || "".equals(host))
        {
            return null;
        }
        
        // 1)DNS will be used firstly
        final String[] resolvedServerAddr = new String[1];
        // The one-element arrays let the anonymous Runnable write the result and share the
        // semaphore, because captured locals must be final.
        final Semaphore[] dnsResolveSemaphore = new Semaphore[1];
        dnsResolveSemaphore[0] = new Semaphore(1);
        resolvedServerAddr[0] = null;
        LogUtils.i(TAG, "(Step 1)Before resolvedServerAddr = " + resolvedServerAddr[0]);
        try
        {
            // Taking the single permit first makes the tryAcquire below block until the resolver
            // thread releases it or 5000 ms pass.
            dnsResolveSemaphore[0].acquire();
        }
        catch (InterruptedException e1)
        {
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // An IP literal needs no lookup here. On a failure the catch still releases
                    // the permit, so the waiting caller wakes at once instead of waiting out the
                    // timeout.
                    resolvedServerAddr[0] = InetAddress.getByName(host).getHostAddress();
                    dnsResolveSemaphore[0].release();
                }
                catch (Exception e)
                {
                    LogUtils.e(TAG, "(Step 1)DNS resolve failed", e);
                    dnsResolveSemaphore[0].release();
                }
            }
        }).start();
        
        try
        {
            // The boolean result is ignored. After a timeout the slot is read as it stands,
            // usually still null, and a lookup that finishes later does not change the return
            // value.
            dnsResolveSemaphore[0].tryAcquire(5000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
        }
        
        LogUtils.i(TAG, "(Step 1)End resolvedServerAddr = " + resolvedServerAddr[0]);
        if (resolvedServerAddr[0] != null)
        {
            resolvedAddr = resolvedServerAddr[0];
        }
        
        // 2) DnsUtil will be executed after DNS failed
        if (resolvedAddr == null)
        {
            // Step 2 runs only when step 1 gave nothing. It uses Smack's
            // DNSUtil.resolveXMPPDomain, takes the host of the returned entry, and waits on the
            // same permit-and-timeout pattern.
            final String[] resolvedServerAddr2 = new String[1];
            final Semaphore[] dnsResolveSemaphore2 = new Semaphore[1];
            dnsResolveSemaphore2[0] = new Semaphore(1);
            resolvedServerAddr2[0] = null;
            
            LogUtils.i(TAG, "(Step 2)Before resolvedServerAddr = " + resolvedServerAddr2[0]);
            try
            {
                dnsResolveSemaphore2[0].acquire();
            }
            catch (InterruptedException e1)
            {
            }
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    resolvedServerAddr2[0] = DNSUtil.resolveXMPPDomain(host).getHost();
                    dnsResolveSemaphore2[0].release();
                }
            }).start();
            
            try
            {
                dnsResolveSemaphore2[0].tryAcquire(5000, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e)
            {
            }
            
            LogUtils.i(TAG, "(Step 2)End resolvedServerAddr = " + resolvedServerAddr2[0]);
            
            if (resolvedServerAddr2[0] != null)
            {
                resolvedAddr = resolvedServerAddr2[0];
            }
        }
        
        return resolvedAddr;
    }
    
    /**
     * Whenever the ICETokenAuth singleton holds a resolved address, that address is returned
     * whatever stunIp is passed. Only a non-null result from resolveServerDns is stored, so a
     * failed lookup is tried again on the next call.
     */
    public static String resolveStunServerDns(String stunIp)
    {
        if (stunIp == null || "".equals(stunIp))
        {
            return null;
        }
        String resolvedStunIp = ICETokenAuth.getInstance().getResolvedStunIp();
        if (resolvedStunIp != null)
        {
            return resolvedStunIp;
        }
        resolvedStunIp = resolveServerDns(stunIp);
        if (resolvedStunIp != null)
        {
            ICETokenAuth.getInstance().setResolvedStunIp(resolvedStunIp);
        }
        return resolvedStunIp;
    }
    
    /**
     * Runs synchronously and can block through the DNS lookups plus both JingleConfiguration
     * timeouts. ICETokenAuth.startCollectCarrierInfo therefore calls it from a background thread.
     */
    public static void init_net_carrier_info(String stunIp, int stunPort, String localIp)
    {
        long startTs = System.currentTimeMillis();
        LogUtils.i(TAG, "init_net_carrier_info begin, begin time:" + startTs);
        
        long[] localIps = new long[1];
        // A null or empty localIp becomes 0, while a string with fewer than three dots makes
        // ip2Long throw before any native call.
        localIps[0] = ip2Long(localIp);
        
        // -2 means nothing is allocated. The frees at the end run only for ids of 0 or more, so
        // they also skip negative codes returned by the native calls.
        int useSessionID = -2;
        int useMediaID = -2;
        
        int carrierCollectReqPort = HuaweiNat.getFreePort();
        
        String dnsServerAddr = stunIp;
        String resolvedStunIp = resolveStunServerDns(dnsServerAddr);
        // If resolution fails, the host string itself is passed on to the native DNS init.
        dnsServerAddr = (resolvedStunIp == null) ? dnsServerAddr : resolvedStunIp;
        
        DnsOrCarrierListener listener = new DnsOrCarrierListener();
        useSessionID = HuaweiNat
                .init_intelligent_dns(dnsServerAddr, stunPort, "test", "test", ICETokenAuth.getInstance(), listener);
        LogUtils.i(TAG, "init_intelligent_dns sid=" + useSessionID);
        
        // A negative session id skips both waits and both frees, so the method then only logs its
        // timing.
        if (useSessionID >= 0)
        {
            //wait for dns resolve
            if (listener.guardOperation(JingleConfiguration.getDnsResolveTimeout()) && listener.isOperationSuccessed())
            {
                //collect carrier
                DnsOrCarrierListener cListener = new DnsOrCarrierListener();
                // Reached only when guardOperation returned true and onSuccess set the success
                // flag. A timeout or an onFailed call goes to the else branch that logs the DNS
                // error. A fresh listener is needed because the DNS listener's permit is already
                // free again, so waiting on it a second time would return at once.
                useMediaID = HuaweiNat.collect_carrier_info(useSessionID, 17, carrierCollectReqPort, localIps,
                        localIps.length, cListener);
                LogUtils.i(TAG, "collect_carrier_info mid=" + useMediaID);
                
                if (useMediaID >= 0)
                {
                    if (cListener.guardOperation(JingleConfiguration.getCarrierCollectTimeout()) && cListener.isOperationSuccessed())
                    {
                        LogUtils.i(TAG, "collecting carrier is successed.");
                    }
                    else
                    {
                        LogUtils.e(TAG, "ERROR: collecting carrier isn't successed.");
                    }
                }
            }
            else
            {
                LogUtils.e(TAG, "ERROR: dns resolving isn't successed before collecting carrier information");
            }
        }
        
        // The media id is freed before the session id. This runs whether or not the waits
        // succeeded, so whatever was allocated is released.
        if (useMediaID >= 0)
        {
            carrier_collect_ice_media_free(useMediaID);
        }
        
        //free session
        if (useSessionID >= 0)
        {
            carrier_collect_ice_session_free(useSessionID);
        }
        
        long curTs = System.currentTimeMillis();
        LogUtils.i(TAG, "init_net_carrier_info finished, end time:" + curTs + ", total time:" + (curTs - startTs));
    }
    
    /**
     * guardOperation returns true as soon as either callback releases the permit.
     * isOperationSuccessed tells the two outcomes apart because only onSuccess sets successFlag,
     * while onFailed stores errorType as the failure reason.
     */
    public static class DnsOrCarrierListener extends ICEOperationGuarder implements IDnsOrCarrierListener
    {
        
        private static final String TAG = "DnsOrCarrierListener";
        
        @Override
        public void onSuccess()
        {
            LogUtils.i(TAG, "onSuccess:" + this);
            successFlag = true;
            releaseSemaphore();
        }
        
        @Override
        public void onFailed(int errorType, String reason)
        {
            LogUtils.i(TAG, "onFailed:" + this);
            failureReason = errorType;
            releaseSemaphore();
        }
    }
    
    /**
     * Maps the caller's level onto the native scale: 1 or 2 become LOG_LEVEL_INFO (6), 3 or 4
     * become LOG_LEVEL_WARNING (4), and anything else, including 0 and 5, becomes LOG_LEVEL_NONE
     * (0). For example, levelIn 3 passes 4 to nat_log_path_set.
     */
    public static int nat_log_path_set_if(String path, int levelIn)
    {
        int levelOut;
        if (levelIn == 1 || levelIn == 2)
        {
            levelOut = LOG_LEVEL_INFO;
        }
        else if (levelIn == 3 || levelIn == 4)
        {
            levelOut = LOG_LEVEL_WARNING;
        }
        else
        {
            levelOut = LOG_LEVEL_NONE;
        }
        
        return nat_log_path_set(path, levelOut);
    }
    
    public static long ip2Long(String strIp)
    {
        if (strIp == null || "".equals(strIp))
        {
            return 0;
        }
        long[] ip = new long[4];
        
        int position1 = strIp.indexOf(".");
        int position2 = strIp.indexOf(".", position1 + 1);
        int position3 = strIp.indexOf(".", position2 + 1);
        ip[0] = Long.parseLong(strIp.substring(0, position1));
        ip[1] = Long.parseLong(strIp.substring(position1 + 1, position2));
        ip[2] = Long.parseLong(strIp.substring(position2 + 1, position3));
        ip[3] = Long.parseLong(strIp.substring(position3 + 1));
        return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
    }
    
    public static String long2Ip(long longIp)
    {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf(longIp >> 24));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x00FFFFFF) >> 16));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x0000FFFF) >> 8));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x000000FF)));
        return sb.toString();
    }
    
}
