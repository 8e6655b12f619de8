/*
 * Activity that shows a list of country calling codes to pick from. onCreate inflates the layout
 * first, then initViews attaches the click listener and starts a loading thread. fillCountryData
 * turns the SMS country list into maps keyed country_code and country_name.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCountryActivity extends Activity {
    ListView countryListView = null;
    SimpleAdapter countryAdapter = null;
    Thread loadThread = null;
    /**
     * Created at construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler();
    AdapterView.OnItemClickListener itemClickListener;

    public SelectCountryActivity() {
        // The click listener is created in the constructor, so it exists before initViews attaches
        // it.
        itemClickListener = new SelectCountryItemClickListener(this);
    }

    /**
     * Appends one map per country to the given list and returns that same list; an empty country
     * list leaves it unchanged.
     */
    final ArrayList fillCountryData(ArrayList countryList) {
        ArrayList infoList = AccountAgentUtil.getSmsCountryList(this);
        int i;
        HashMap listItemMap;
        if (infoList.size() > 0) {
            for (i = 0; i < infoList.size(); i++) {
                listItemMap = new HashMap();
                listItemMap.put("country_code", ((SMSCountryInfo) infoList.get(i)).getCallingCode());
                listItemMap.put("country_name", ((SMSCountryInfo) infoList.get(i)).getCountryName());
                countryList.add(listItemMap);
            }
        }
        return countryList;
    }

    private void initViews() {
        // The lookup needs the layout set in onCreate first; otherwise findViewById returns null.
        countryListView = (ListView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_country_list"));
        countryListView.setOnItemClickListener(itemClickListener);
        // Loading runs on a separate thread, started only after the list view and its listener are
        // ready.
        loadThread = new SelectCountryLoadThread(this);
        loadThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_select_country_code"));
        initViews();
    }

}
