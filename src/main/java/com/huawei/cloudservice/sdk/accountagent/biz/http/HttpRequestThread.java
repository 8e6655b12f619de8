/*
 * Sends a request described by a NetworkResult as an HTTP POST and stores the outcome back on that
 * same object. requestWithRetry is the entry point: it calls sendRequest with a redirect count of
 * zero and retries on a null response or an exception until its attempt budget runs out.
 * sendRequest handles 307 redirects itself by rewriting the URL on networkResult and calling
 * itself again. Only a 200 produces a body; every other outcome is reported to the caller as null.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestThread extends Thread
{
    /**
     * 由于使用多线程通过异步任务发送请求，每个请求都需要通过sendRequest方法发送请求到服务器
     */
    public String sendRequest(Context context, NetworkResult networkResult, int redirectTimes) throws IOException
    {
        // 自定义HTTP连接工具
        HttpPost httpPost = new HttpPost(networkResult.getUri()); 
        LogUtil.info("HwID_SDK_log[1.3.7.17]:BaseThread", "the URI is:"+networkResult.getUri());
        String requestName = networkResult.getClass().getName();
        // lastIndexOf returns -1 when the name has no dot, so adding 1 gives 0 and the whole name
        // is logged.
        LogUtil.info("HwID_SDK_log[1.3.7.17]:BaseThread","GlobalSiteId = "+networkResult.getGlobalSiteId()+", request = " + requestName.substring(requestName.lastIndexOf(".")+1));
        HttpClient httpclient = null;
		try {
			// If building the custom connection manager throws, a plain DefaultHttpClient is used
			// instead, so the request is still sent.
			httpclient = new DefaultHttpClient(HttpLogger.createConnectionManager(context), null);
		} catch (Exception e) {
			httpclient = new DefaultHttpClient();
		}

        //Connection表示是否保持这个HTTP连接
        httpPost.addHeader("Connection", "Keep-Alive");

        httpPost.addHeader("Content-Type", "text/html; charset=UTF-8");

        //Timeout 传输超时时间10s
        httpPost.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);

        //socket 连接超时时间10s
        httpPost.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);

        RequestHeaderUtil.addHeaders(context, httpPost, networkResult);
        // Automatic redirects are off, so a 307 reaches the code below instead of being followed
        // by the client.
        HttpClientParams.setRedirecting(httpPost.getParams(), false); // 设置不自动跳转

        String requestBody = networkResult.getRequestBody();
        // With a null or empty body no entity is attached, and the POST goes out with no content.
        if (!TextUtils.isEmpty(requestBody))
        {
            httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        }

        //启用HTTP连接发送请求并获取响应数据
        HttpResponse httpResponse = httpclient.execute(httpPost);

        int httpResponseCode = 0;

        String responseContent = null;
        httpResponseCode = httpResponse.getStatusLine().getStatusCode();

        LogUtil.info("HwID_SDK_log[1.3.7.17]:BaseThread","httpResponseCode = "+httpResponseCode);
        // 307 重定向
        if (307 == httpResponseCode)
        {
            // Called from requestWithRetry with 0, so redirects are followed at counts 0, 1 and 2.
            // A fourth consecutive 307 arrives with redirectTimes 3 and returns null.
            if (redirectTimes > 2)
            {
                // 当重定向超过两次，则退出，本次流程结束
                return responseContent;
            }else{
                Header header = httpResponse.getFirstHeader("location");
                if (header != null)
                {
                    String redirectUrl = header.getValue();
                    if (!TextUtils.isEmpty(redirectUrl))
                    {
                        // The new address is written into networkResult rather than passed as an
                        // argument; the recursive call builds its request from
                        // networkResult.getUri().
                        networkResult.setUrl(redirectUrl);
                        // 重定向，重新发送请求，并且重定向次数加1
                        return sendRequest(context, networkResult, redirectTimes + 1);
                    }
                }
                // A 307 without a usable location header ends as null, which requestWithRetry
                // treats as a failed attempt.
                return responseContent;
            }
        }
        else if (HttpStatus.SC_OK == httpResponseCode)
        {
            // 获得返回的数据
            responseContent = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            LogUtil.info("HwID_SDK_log[1.3.7.17]:BaseThread","responseXMLContent="+LogMasker.maskText(responseContent, true));
        }
        // Null for every status other than 200, and for a redirect chain that was cut off.
        return responseContent;
    }

    
    /**
     * 该方法用来处理服务器返回的消息
     * @param context	上下文
     * @param networkResult 请求返参
     * @param times	任务执行的次数
     */
    public void requestWithRetry(Context context, NetworkResult networkResult, int times)
    {
    	// times is the number of attempts left. With times = 3, three requests are sent; if all
    	// fail, the fourth call sees 0 and sets error code 1005. The error code is set only in
    	// that case.
    	LogUtil.info("HwID_SDK_log[1.3.7.17]:BaseThread", "times:" + times + ", request:" + networkResult.getDescription());
    	// 用来记录重复发送的次数，当次数超限，则直接返回错误
    	if (times <= 0)
    	{
    		networkResult.setErrorCode(1005);
    		return;
    	}
    	else
    	{
    		times--;
    	}
    	// 定义接收服务器返回的消息内容
    	String responseContent = null;
    	try
		{
    		//发送请求
			responseContent = sendRequest(context, networkResult, 0);
			// A null response counts as a failure and uses up one attempt, just as an exception
			// does.
			if (responseContent != null)
			{
				// 将返回的数据交给请求对象处理
				networkResult.setResult(responseContent);
			}
			else
			{
				//多次执行该方法，直到请求成功或次数用完
				requestWithRetry(context, networkResult, times);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.error("HwID_SDK_log[1.3.7.17]:BaseThread", " Background thread Error,BaseThread catch Exception :" + e.toString(), e);
			// Exceptions from sendRequest, including I/O errors, are logged and retried with the
			// reduced count instead of reaching the caller.
			requestWithRetry(context, networkResult, times);
		}
    }

}
