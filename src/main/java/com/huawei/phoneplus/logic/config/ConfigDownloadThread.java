/*
 * Runs one download, parse and save cycle for the shared config while holding ConfigLoader.LOCK,
 * so refreshes never overlap. The loader fetches the raw bytes, ConfigParser turns them into a key
 * map, and the loader writes that map to preferences. A failed download or parse ends the run
 * without saving.
 */
package com.huawei.phoneplus.logic.config;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Config download thread
 */
class ConfigDownloadThread extends Thread {

	ConfigDownloadThread(ConfigLoader configLoader) {
		loader = configLoader;
	}

	public void run() {
		//download
		try{
			// Blocks until any other refresh has released the lock.
			ConfigLoader.LOCK.lock();   
      
			ByteArrayOutputStream output = loader.download();
			if (output == null) 
			{
				ConfigLoader.LOCK.unlock();
				return;
			}
			
			//parse
			Map config = ConfigParser.parse(new ByteArrayInputStream(output.toByteArray()));
			// Null means the XML could not be parsed; an empty map would still be saved and would
			// renew the timestamp.
			if (config == null) 
			{
				ConfigLoader.LOCK.unlock();
				return;
			}
			//save
			loader.save(config);
		}catch (Exception e) {   
        	
            if(ConfigLoader.LOCK != null && ConfigLoader.LOCK.isLocked()){   
                try {   
                	ConfigLoader.LOCK.unlock();   
                } catch (IllegalMonitorStateException e1) {   
                	PhonePlusLog.logInfo("IllegalMonitorStateException when released lock !" );   
                }   
            }   
        }finally {
			// Every exit path tries to release the lock: the early returns unlock directly, and
			// this block unlocks while isLocked still reports it held. An
			// IllegalMonitorStateException from unlock is logged and swallowed.
			if(ConfigLoader.LOCK != null){   
            	PhonePlusLog.logInfo("finally lock is locked? " + ConfigLoader.LOCK.isLocked());   
                if(ConfigLoader.LOCK.isLocked()){   
                    try {   
                    	ConfigLoader.LOCK.unlock();        
                    } catch (IllegalMonitorStateException e) {   
                    	PhonePlusLog.logInfo("IllegalMonitorStateException when released lock !" );   
                    }   
                }   
                    
            }else{   
            	PhonePlusLog.logInfo("lock is null" );      
            }
			
		}
	}

	private final ConfigLoader loader;   

}
