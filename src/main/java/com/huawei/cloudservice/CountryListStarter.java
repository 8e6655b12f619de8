/*
 * Starts CountryListService and then loads the country tables on whatever thread runs it. Both
 * steps go through CloudAccountManager.appContext, which must already be set.
 */
package com.huawei.cloudservice;

import android.content.Intent;

import com.huawei.cloudservice.sdk.accountagent.biz.service.CountryListService;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class CountryListStarter implements Runnable
{
    @Override
    public void run()
    {
        Intent intent = new Intent();
        intent.setClass(CloudAccountManager.appContext, CountryListService.class);
        CloudAccountManager.appContext.startService(intent);
        AccountAgentUtil.loadCountryTables(CloudAccountManager.appContext);
    }
}
