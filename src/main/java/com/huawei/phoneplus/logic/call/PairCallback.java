/*
 * Callback receiving one name and value pair through onResult.
 */
package com.huawei.phoneplus.logic.call;

public interface PairCallback {
	
	public void onResult(String argName, String argValue);

}
