/*
 * Callback that receives an Intent once one has been prepared.
 */
package com.huawei.phoneplus.db.contact;

import android.content.Intent;

public interface ContactIntentListener {
	
	void onIntentReady(Intent intent);
}
