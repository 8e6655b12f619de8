/*
 * Background task that runs one account request, passing a retry count of 5, and afterwards stores
 * the SMS country list from the request in the shared utility if the request filled one in.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountRequest;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

public class CookieSaveTask extends HttpRequestThread {
	    private AccountRequest request;
	    private Context context ;
	    
	    public CookieSaveTask(Context context, AccountRequest cooiekRequest) {
	        this.request=cooiekRequest ;
	        this.context=context ;
	    }
	    
	    @Override
	    public void run() {
	        requestWithRetry(context, this.request, 5);
	        // A null or empty list skips the store, so whatever list the utility already holds is
	        // kept.
	        if(request.getSmsCountryList()!=null&&request.getSmsCountryList().size()>0){
	        	 AccountAgentUtil.setSmsCountryList(request.getSmsCountryList());
	
	        }
	    }
	}
