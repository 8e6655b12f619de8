/*
 * Starts the intent held by the MenuItem2 stored as the clicked view's tag, and shows a short
 * notice if that fails.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;
import android.widget.Toast;

import com.huawei.phoneplus.R;

class ActivityStartClickListener implements View.OnClickListener {

    final CallDetailActivity activity;

    ActivityStartClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            MenuItem2 item = (MenuItem2) view.getTag();
            activity.startActivity(item.intent);
        } catch (Exception ex) {
            // A missing or wrongly typed tag, a null intent or no activity for the intent all end
            // here.
            Toast.makeText(activity, R.string.noMsgApp, 1000).show();
        }
    }
}
