/*
 * A started service that, on each start, fills an account request with request parameters and a
 * country request with the device PLMN. It then starts a CountryInfoTask and a CookieSaveTask with
 * those requests and stops itself. onBind returns null, so the service cannot be bound.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.cloudservice.sdk.accountagent.biz.task.CookieSaveTask;
import com.huawei.cloudservice.sdk.accountagent.biz.task.CountryInfoTask;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountRequest;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

public class CountryListService extends Service
{

    AccountRequest accountRequest;
    CountryListRequest countryRequest;

    public CountryListService()
    {
        accountRequest = new AccountRequest(this);
        countryRequest = new CountryListRequest();
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onStart(Intent intent, int startId)
    {
        accountRequest.setRequestParameter(AccountAgentUtil.getRequestParameter(this));
        countryRequest.setPlmn(DeviceInfoUtil.getPlmn(this, -999));
        (new CountryInfoTask(countryRequest, this)).start();
        (new CookieSaveTask(this, accountRequest)).start();
        // stopSelf runs right after the tasks are started, without waiting for them to finish;
        // both tasks were given this service.
        stopSelf();
    }
}
