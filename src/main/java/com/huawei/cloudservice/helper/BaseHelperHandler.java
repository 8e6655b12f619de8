/*
 * Routes messages with what == 1 to BaseHelper.handleResponse on this handler's thread; other
 * codes get only the default Handler handling.
 */
package com.huawei.cloudservice.helper;

import android.os.Handler;
import android.os.Message;

class BaseHelperHandler extends Handler {
    final BaseHelper helper;

    BaseHelperHandler(BaseHelper baseHelper) {
        this.helper = baseHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.helper.handleResponse(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
