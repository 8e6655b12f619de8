/*
 * Runs a country list request in the background, passing a retry count of 5, and turns its answer
 * into four values: calling code, native name, English name and country code. Any value that is
 * missing or empty falls back to a fixed default. All four are then saved through the shared
 * utility, so every run overwrites what was saved before.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.CountryListRequest;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class CountryInfoTask extends HttpRequestThread{
    private CountryListRequest request ;
    private Context context ;
    
    public CountryInfoTask(CountryListRequest request,Context context){
        this.request =request ; 
        this.context=context ;
    }
    
    @Override
    public void run(){
        requestWithRetry(context, request, 5);
        String callingcode=null ;
        String nativename=null ;
        String englishname=null ;
        String countrycode=null ;
        
        // Any non-zero result code leaves all four values null, so every default below applies.
        if (request.getResultCode() == 0) {
            callingcode = request.getCallingCode();
            nativename = request.getNativeName();
            englishname = request.getEnglishName();
            countrycode = request.getCountryCode();
            if (callingcode != null) {
                // Logs the calling code with everything up to and including the first '+' cut off,
                // e.g. "+44" logs "44"; with no '+', indexOf gives -1 and the whole string is
                // logged.
                LogUtil.error("HwID_SDK_log[1.3.7.17]:GetIpThread","GetIpThread:STR ="+callingcode.substring(callingcode.indexOf("+")+1));
            }
        } 
        
        // Each field falls back on its own, so a response with only a calling code still gets the
        // other three defaults.
        if (callingcode == null || "".equals(callingcode)) {
            callingcode = "+86" ;
        }
        if (nativename == null || "".equals(nativename)) {
            nativename = "中国" ;
        }
        if (englishname == null || "".equals(englishname)) {
            englishname = "CHINA" ;
        }
        if (countrycode == null || "".equals(countrycode)) {
            countrycode="cn" ;
        }

        
        // Saved on every run, whether the values came from the response or from the defaults.
        AccountAgentUtil.saveIpCallingCode(context,callingcode) ;
        AccountAgentUtil.saveIpNativeName(context, nativename);
        AccountAgentUtil.saveIpEnglishName(context, englishname);
        AccountAgentUtil.saveIpCountryCode(context, countrycode);
    }
}
