/*
 * Builds the country list on a separate thread. It fills the row maps through the activity, wraps
 * them in a SimpleAdapter stored on the activity, and posts SelectCountryAdapterRunnable through
 * the activity's handler to attach the adapter.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.SimpleAdapter;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

class SelectCountryLoadThread extends Thread {
    final SelectCountryActivity activity;

    SelectCountryLoadThread(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        // fillCountryData receives an empty list, and its returned list, not necessarily the same
        // one, becomes the adapter's data.
        ArrayList<HashMap<String, String>> countryList = activity.fillCountryData(data);
        // The from keys and the to ids pair by position: country_code fills CS_country_code and
        // country_name fills CS_country_name in each row layout.
        activity.countryAdapter = new SimpleAdapter(activity, countryList,
            ResourceUtil.getResourceId(activity, "layout", "cloudservice_countrycode_list"),
            new String[] {"country_code", "country_name"}, new int[] {
            ResourceUtil.getResourceId(activity, "id", "CS_country_code"),
            ResourceUtil.getResourceId(activity, "id", "CS_country_name")});
        // countryAdapter is assigned before the runnable is posted, so the runnable finds it
        // already set; the 1 ms delay only queues the runnable.
        activity.handler.postDelayed(new SelectCountryAdapterRunnable(SelectCountryLoadThread.this), 1);
    }
}
