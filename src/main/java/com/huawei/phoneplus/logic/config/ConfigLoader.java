/*
 * Keeps the downloaded server config in the Config shared preferences and refreshes it at most
 * once a day. refreshIfNeeded compares the saved timestamp with the clock and, when it is stale,
 * starts a ConfigDownloadThread. That thread calls download, parses the bytes and hands the
 * resulting map back to save. save writes every entry as a string together with a fresh timestamp,
 * which the next expiry check reads. A single instance holds the Context used to reach the
 * preferences.
 */
package com.huawei.phoneplus.logic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Config loader 
 */
public final class ConfigLoader
{	
	/**
	 * Shared by all download threads to run refreshes one at a time; it is public static so that
	 * ConfigDownloadThread can take and release it.
	 */
	public static ReentrantLock LOCK = new ReentrantLock();
	
	/**
	 * Only the Context passed on the first call is kept; later arguments are ignored.
	 */
	public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null)
        {
            instance = new ConfigLoader(context);
        }
        
        return instance;
    }
    
    private ConfigLoader(Context c)
    {
    	context = c;
    }
    
    /**
     * Download config through http get
     */
    public ByteArrayOutputStream download()
    {
	    // The body is collected in memory; any status other than 200, including -1 from a failed
	    // request, discards it and returns null.
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    int statuscode = fetch(ServerUrls.get(ServerUrls.CONFIG, configUrl), output);
	    PhonePlusLog.logInfo("statuscode is " + statuscode);
	    
        if (statuscode != HTTP_OK) {
        	return null;
        }
        return output;
    }
    
    /**
     * Fetch config url resource
     */
    private int fetch(String resourceURL, OutputStream output)
    {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(resourceURL);
        
        // Both the socket and the connection timeout are 9000 ms.
        get.getParams().setIntParameter("http.socket.timeout", SOCKET_TIMEOUT);
        get.getParams().setIntParameter("http.connection.timeout", CONNECT_TIMEOUT);
        
        // Stays -1 when execute fails; every exception is logged and none is thrown.
        int statuscode = -1;
        try
        {
        	HttpResponse response = client.execute(get);
            statuscode = response.getStatusLine().getStatusCode();
            PhonePlusLog.logInfo("statusCode is: " + statuscode);
             
            //Write content
            if(output != null)
            	response.getEntity().writeTo(output);
        }
        catch (ClientProtocolException e)
        {
        	PhonePlusLog.logError(8, ConfigLoader.class, e.toString());
        }
        catch (IOException e)
        {
        	PhonePlusLog.logError(8, ConfigLoader.class, e.toString());
        }
        catch(Exception e)
        {
        	PhonePlusLog.logError(8, ConfigLoader.class, e.toString());
        }

        return statuscode;
    }
    
    /**
     * Save config items to KV SharedPreferences
     */
    public void save(Map c) {
    	SharedPreferences prefs = context.getSharedPreferences(ConfigKeys.PREFS_NAME, 0);
        Editor editor = prefs.edit();
    	
    	// Each value is cast to String, so the map may hold only strings; ConfigParser stores only
    	// text values.
    	Set s = c.keySet();
    	Iterator it = s.iterator();
    	while (it.hasNext()) {
    		String key = (String) it.next();
    		editor.putString(key, (String) c.get(key));
    		PhonePlusLog.logInfo("config.xml key is " + key);
    	}
    	// The timestamp is written in the same commit, so the expiry clock resets only when the
    	// items are saved.
    	editor.putLong(ConfigKeys.KEY_TIME, System.currentTimeMillis());
    	editor.commit();
    }
    
    /**
     * Retrieve last updated timestamp
     */
    public long getLastUpdateTime()
    {
    	SharedPreferences prefs = context.getSharedPreferences(ConfigKeys.PREFS_NAME, 0);
    	// Returns 0 when nothing was ever saved, which makes isExpired true on first use.
    	return prefs.getLong(ConfigKeys.KEY_TIME, 0);
    }

    /**
     * Is expired
     */
    public boolean isExpired()
    {
        long prev = getLastUpdateTime();
        PhonePlusLog.logInfo("last time: " + prev);
        long now = System.currentTimeMillis();
        long gap = now - prev;
        PhonePlusLog.logInfo("gap time: " + gap);
        // DAY_IN_MILLISECONDS is 86,400,000: a save 25 hours ago gives a gap of 90,000,000 and
        // returns true. A clock set back gives a negative gap and returns false.
        return gap > DAY_IN_MILLISECONDS; // 1 day
    }

    /**
     * Start download thread if is expired
     */
    public void refreshIfNeeded()
    {
    	boolean needupdate = isExpired();
    	PhonePlusLog.logInfo("need to download again ? " + needupdate);
    	// Each call made while the config is stale starts a new thread; the shared lock runs those
    	// threads one after another.
    	if (needupdate) {
    		ConfigDownloadThread t = new ConfigDownloadThread(this);
    		t.start();
    	}
    }
    
    private static ConfigLoader instance = null;
    
    private Context context = null;
    private String configUrl = "http://config.example:8080/config/config.xml";
    
    private static final String TAG = "LoadConfigManager";
    private static final int HTTP_OK = 200;
    private static final int CONNECT_TIMEOUT = 9000;
    private static final int SOCKET_TIMEOUT = 9000;
    
    private static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
}
