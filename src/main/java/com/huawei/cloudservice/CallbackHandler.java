/*
 * Delivers results to a CloudRequestHandler on the thread of this Handler's Looper: message what 1
 * carries an ErrorStatus for onError, what 2 carries a Bundle for onFinish, and any other what is
 * ignored.
 */
package com.huawei.cloudservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class CallbackHandler extends Handler
{
    private CloudRequestHandler callback;

    public CallbackHandler(CloudRequestHandler callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what){
        case 1:
            ErrorStatus errorStatus = (ErrorStatus) msg.obj;
            this.callback.onError(errorStatus);
            break;
        case 2:
            Bundle bundle = (Bundle) msg.obj;
            this.callback.onFinish(bundle);
            break;
        }

        super.handleMessage(msg);
    }
}
