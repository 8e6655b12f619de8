/*
 * Wraps the native ICE and NAT libraries as static JNI methods, with helpers around them. The
 * helpers convert IPv4 addresses between dotted strings and longs, pick a free local port, and
 * load the libraries. init_net_carrier_info runs one complete carrier-information pass. It
 * resolves the STUN host on a background thread, waiting at most 10 s. It then opens a native
 * session, polls flags in ICEErrorType through the timer methods, collects carrier info, and frees
 * the media and session handles. Its DNS result is passed between threads through two static
 * fields. loadLibrary must succeed before any native method is called.
 */
package com.huawei.phoneplus.protocol.nat;

import com.huawei.phoneplus.protocol.b.h;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.jingle.nat.ICECandidate;

public final class HuaweiNat {
    /**
     * Calling any of these before loadLibrary has loaded the libraries throws
     * UnsatisfiedLinkError. Return values of 0 or more are handles or success, as
     * init_net_carrier_info treats them.
     */
    public native static int ice_log_reg();
    public native static int ice_media_rec_reg();
    public native static int ice_init();
    public native static int ice_session_alloc(String stunAddr, int port, String user, String passwd, char role, ICETokenAuth token_auth, Carrier carrier ,int[] specNet, CarrierCandidate[] carrierCandidate, int candNum);
    public native static int ice_session_free(int sessionId);
    public native static int ice_media_alloc(int sessionId, int comp_number, int port, int mode, long[] ip, int ip_number, String user, boolean exNat);
    public native static int ice_media_free(int mediaId);
    public native static int ice_conncheck_start(int sessionId, ICECandidate[] remoteCands, int remoteCandsNum, String remoteUser);
    public native static int ice_data_send(int mediaId, int compId); 
    public native static int ice_data_recv_suspend(int mediaId, int compId);
    public native static int nat_log_path_set(String path, int logSize);
    public native static int ice_statistic_get();
    public native static int collect_carrier_info(int sessionId, int type, int port, long[] ip, int ip_number);
    public native static int nat_net_carrier_infor_collect();
    public native static int init_intelligent_dns(String addr, int port, String user, String passwd, ICETokenAuth token_auth);
    public native static void reset_global_var();
    
    private final static String TAG = "HuaweiNat";
    
    /**
     * Shared with the resolver thread in init_net_carrier_info and overwritten on each call. It
     * ends up as either the resolved address or the original host string.
     */
    static String resolvedStunAddr = null;
    static Semaphore dnsResolveSemaphore = null;
    
    public static String long2Ip(long ip){
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(ip >> 24));
		sb.append(".");
		sb.append(String.valueOf((ip & 0x00ffffff) >> 16));
		sb.append(".");
		sb.append(String.valueOf((ip & 0x0000ffff) >> 8));
		sb.append(".");
		sb.append(String.valueOf((ip & 0x000000ff)));
		return sb.toString();    
    }
    
    public static long ip2Long(String ip){
		long[] ips = new long[4];
		int position1 = ip.indexOf(".");
		int position2 = ip.indexOf(".", position1 + 1);
		int position3 = ip.indexOf(".", position2 + 1);
		ips[0] = Long.parseLong(ip.substring(0, position1));
		ips[1] = Long.parseLong(ip.substring(position1 + 1, position2));
		ips[2] = Long.parseLong(ip.substring(position2 + 1, position3));
		ips[3] = Long.parseLong(ip.substring(position3 + 1));
		return (ips[0] << 24) + (ips[1] << 16) + (ips[2] << 8) + ips[3];  
    }
    
    public static int getFreePort(){
    	// try up to 10 random even ports, then fall back to a system-assigned one
    	int port = 0;
    	for(int i = 0; i < 10; i++){
    		// Math.random gives a value in [0, 1), so the port is in 10000..60000. An odd value is
    		// bumped up by one, so 59999 becomes 60000.
    		port = (int) (10000 + Math.round(Math.random() * 50000));
    		if(port % 2 == 1){
    			port ++;
    		}
	    	try{
	    		// Binding shows the port is free at this moment. Closing the socket releases it
	    		// again before returning.
	    		ServerSocket serverSocket = new ServerSocket(port);
	    		port = serverSocket.getLocalPort();
	    		serverSocket.close();
	    		return port;
	    	}catch(IOException e){
	    		e.printStackTrace();
	    		continue;
	    	}
    	}
    	// The system-assigned port from ServerSocket(0) is not forced to be even.
    	try{
    		ServerSocket serverSocket = new ServerSocket(0);
    		port = serverSocket.getLocalPort();
    		serverSocket.close();
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	return port;
    }
    
    /**
     * Tries three locations in turn: the app's private lib directory, /system/lib, and then the
     * default library path. Each stage loads ice first. A failure anywhere in a stage moves on to
     * the next one. The result is 0 if any stage loads both libraries, and -1 only if all three
     * fail.
     */
    public static int loadLibrary(String filePath){
    	int ret = 0;
    	try{
    		System.load("/data/data/" + filePath + "/lib/" + "libice.so");
    		System.load("/data/data/" + filePath + "/lib/" + "libHuaweiNat.so");
    	}catch(Throwable e){
    		h.e(HuaweiNat.TAG, "error when load library", e);
    		try{
    			System.load("/system/lib/" + "libice.so");
        		System.load("/system/lib/" + "libHuaweiNat.so");
    		}catch(Throwable t){
    			h.e(HuaweiNat.TAG, "error when load library", t);
    			try{
    				System.loadLibrary("ice");
    				System.loadLibrary("HuaweiNat");
    			}catch(Throwable x){
    				h.e(HuaweiNat.TAG, "error when load library", x);
    				ret = -1;
    			}
    		}
    	}
    	return ret;
    }
    
    /**
     * cellularIP must be a dotted IPv4 string, because ip2Long throws otherwise. Each step runs
     * only if the one before it succeeded.
     */
    public static void init_net_carrier_info(String stunIp, int stunPort, String cellularIP){
		long[] carrier_pub_ip = {0};
		long ip = HuaweiNat.ip2Long(cellularIP);
		carrier_pub_ip[0] = ip;
		int carrier_session = -1;
		int carrier_med = -1;
    	int cellular_type = 17;
		int cellular_port = HuaweiNat.getFreePort();

		ICETokenAuth token_auth = new ICETokenAuth();
                
        //Determine whether the real STUN server address has been resolved. 
        //If resolved, we specify stunAddr in libice with IP; 
        //otherwise, we initialize the session with domain name 
        //and let libice do DNS resolving.
        HuaweiNat.resolvedStunAddr = stunIp;
        // The single permit is taken at once. The tryAcquire further down then blocks until the
        // resolver thread releases it, or until 10 s pass.
        HuaweiNat.dnsResolveSemaphore = new Semaphore(1);
        h.b(HuaweiNat.TAG, "Before resolvedStunAddr = " + HuaweiNat.resolvedStunAddr);
        try{
        	dnsResolveSemaphore.acquire();
	    }catch(InterruptedException e){
	    }
	        
	    new Thread(new Runnable(){
	        @Override
	        public void run() {	           
	            try {
	                // stunIp is read from the inner class, so it must stay effectively final.
	                InetAddress inetAddr = InetAddress.getByName(stunIp);
	                HuaweiNat.resolvedStunAddr = inetAddr.getHostAddress();
	                dnsResolveSemaphore.release();
	            } catch (UnknownHostException e) {
	                HuaweiNat.resolvedStunAddr = stunIp;
	                h.e(HuaweiNat.TAG, "STUN DNS resolve failed, pass it to be resolved in libice.so");
	                dnsResolveSemaphore.release();
	            } 
	        }
	    }).start();
                
        // On timeout, resolvedStunAddr still holds stunIp from the earlier assignment, so the
        // native layer gets the host name. The thread may still overwrite it later.
        try{
            dnsResolveSemaphore.tryAcquire(10000, TimeUnit.MILLISECONDS);
        }catch(InterruptedException e){
        }        
        h.b(HuaweiNat.TAG, "End resolvedStunAddr = " + HuaweiNat.resolvedStunAddr);
        
        //reset global var of this module, this action should be called once before init session each time
        ICEErrorType.resetCarrierFlag();
        
        // The session is created with the resolved address when DNS succeeded, or with the
        // original name when it did not.
        carrier_session = HuaweiNat.init_intelligent_dns(HuaweiNat.resolvedStunAddr, stunPort, "test" , "test", token_auth);
		if(carrier_session >= 0){
			boolean timeout = startDnsTimer();
			if(!timeout){
			    // Uses one cellular IP and a port from getFreePort. The length argument is 1.
			    carrier_med = HuaweiNat.collect_carrier_info(carrier_session, cellular_type, cellular_port, carrier_pub_ip, carrier_pub_ip.length);
			    if(carrier_med >= 0){
    		        boolean Ntimeout = startCollectCarrierTimer();
    				if(Ntimeout || !ICEErrorType.isCollectCarrierSuccessed()){
    					h.e(HuaweiNat.TAG, "ERROR: collecting carrier isn't successed.");
    				}
			    }
			}else{
				h.e(HuaweiNat.TAG, "ERROR: dns resolving isn't successed before collecting carrier information");
			}
		}
		// The media handle is freed before the session that owns it, and only handles that were
		// actually allocated are freed.
		if(carrier_med >= 0){
			HuaweiNat.ice_media_free(carrier_med);
		}
		if(carrier_session >= 0){
			HuaweiNat.ice_session_free(carrier_session);
		}
    }
    
        
    /**
     * Polls isDnsFinished every 100 ms, 100 times, for about 10 s. It returns false as soon as DNS
     * has finished, and true on timeout. An interrupt is printed and the polling goes on.
     */
    public static boolean startDnsTimer(){
		boolean timeout = false;
		for(int time = 0; time < 100; time ++){
			if(ICEErrorType.isDnsFinished()){
				return timeout;
			}
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		timeout = true;
		return timeout;
	}

	/**
	 * Same polling as startDnsTimer, but it waits for carrier collection and allows 150 polls,
	 * about 15 s.
	 */
	public static boolean startCollectCarrierTimer(){
		boolean timeout = false;
		for(int time = 0; time < 150; time ++){
			if(ICEErrorType.isCollectCarrierFinished()){
				return timeout;
			}
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		timeout = true;
		return timeout;
	}

	/**
	 * Same polling for candidate gathering, with 150 polls of 100 ms, about 15 s.
	 */
	public static boolean startGatherAddrTimer(){
		boolean timeout = false;
		for(int time = 0; time < 150; time ++){
			if(ICEErrorType.isGatherCandFinished()){
				return timeout;
			}
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
		timeout = true;
		return timeout;
	}
}
