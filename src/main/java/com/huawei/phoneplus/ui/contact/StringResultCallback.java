/*
 * Callback interface that delivers a single String result through onResult.
 */
package com.huawei.phoneplus.ui.contact;

public interface StringResultCallback {

	void onResult(String value);

}
