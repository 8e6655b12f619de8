/*
 * Callback receiving one text message through onMessage.
 */
package com.huawei.phoneplus.logic.call;

public interface StringCallback
{
	public void onMessage(String message);
}
