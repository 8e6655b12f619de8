/*
 * Callback interface that receives one success-or-failure flag for a call-log operation.
 */
package com.huawei.phoneplus.logic.calllog;

public interface CallLogCallback {
	
	public void onResult(boolean success);

}
