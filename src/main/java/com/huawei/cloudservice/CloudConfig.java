/*
 * Holds process-wide SDK settings in a lazily created singleton. getInstance is synchronized so
 * only one instance is ever made, but the setters and getters themselves are not.
 */
package com.huawei.cloudservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置项
 */
public class CloudConfig {
	
	private static CloudConfig instance = null;
	private Map<String,Object> values = null;
	private Map<String,List<String>> listValues = null;
	private Map<String,String> stringValues = null;
	
	private CloudConfig(){
		this.values = new HashMap<String,Object>();
		this.listValues = new HashMap<String,List<String>>();
		this.stringValues = new HashMap<String,String>();
	}
	
	public static synchronized CloudConfig getInstance(){
		if(instance == null){
			instance = new CloudConfig();
		}
		return instance;
	}
	
	
	public void setSecretKey(String key){
		stringValues.put("secretkey", key);
	}
	
	public void setPackageNamesNotUseApk(List<String> list){
		listValues.put("packageNamesNotUseApk", list);
	}
	
	/**
	 * Returns null until setPackageNamesNotUseApk has been called, and otherwise the stored list
	 * object itself rather than a copy.
	 */
	public List<String> getPackageNamesNotUseApk(){
		return listValues.get("packageNamesNotUseApk");
	}
	
	public String getSecretKey(){
		return stringValues.get("secretkey");
	}
	
	
}
