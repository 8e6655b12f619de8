/*
 * Shows the relogin toast for any message on the looper it was built with, using the context
 * captured at construction; LoginManager.reLogin sends it message 0.
 */
package com.huawei.phoneplus.logic.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.phoneplus.R;

class ReloginToastHandler extends Handler {
    private final Context context;

    ReloginToastHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(context, context.getString(R.string.need_to_relogin),
                5000).show();
    }
}
