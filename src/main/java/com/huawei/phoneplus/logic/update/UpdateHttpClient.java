/*
 * Wraps the Apache HTTP client for the update flow. It POSTs the device description to the update
 * server, fetches the file list and changelog, uploads logs and GETs arbitrary files. Each request
 * uses a fresh DefaultHttpClient with 9-second connect and read timeouts. Each also goes through
 * applyProxy, which sends non-Wi-Fi traffic through the system proxy and leaves Wi-Fi traffic
 * direct. Response bodies are buffered whole into a ByteArrayOutputStream, and the public fetch
 * methods return null instead of the buffer when the status is not 200, so callers must check for
 * null.
 */
package com.huawei.phoneplus.logic.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.huawei.phoneplus.logic.beans.DeviceInfo2;
import com.huawei.phoneplus.logic.config.ServerUrls;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class UpdateHttpClient
{
    
    private static final String	TAG				= "CheckNewVersionRequest";
    
    Context						context;
    
    public UpdateHttpClient(Context context)
    {
        this.context = context;
    }
    
    /**
     * The same DeviceInfo2 JSON is sent as the body and written to the log. ServerUrls.get
     * receives the UPDATE key together with a built-in address.
     */
    public ByteArrayOutputStream requestVersionInfo() throws IOException
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        DeviceInfo2 deviceInfo = new DeviceInfo2(context);
        PhonePlusLog.logInfo(8, UpdateHttpClient.class, "send versionfilter.json: \n" + deviceInfo.toJson().toString());
        String url = ServerUrls.get(ServerUrls.UPDATE, "http://query.update-server.example/callplus/v2/CheckEx.action?latest=true");
        int responseStatus = postRequest(url, new ByteArrayEntity(deviceInfo.toJson().toString().getBytes()), outStream);
        PhonePlusLog.logInfo(8, UpdateHttpClient.class, "response statusCode:" + responseStatus);
        if (responseStatus == HttpStatus.SC_OK)
        {
            PhonePlusLog.logInfo(8, UpdateHttpClient.class, "retrieve newversioninfo.json: \n" + outStream.toString());
        }
        else
        {
            outStream = null;
        }
        return outStream;
    }
    
    /**
     * The body is always copied into outStream, whatever the status, and callers that get a
     * non-200 reply drop that buffer. A null entity sends an empty POST, and a null outStream
     * leaves the body unread.
     */
    private int postRequest(String url, ByteArrayEntity entity, OutputStream outStream) throws IOException
    {
        PhonePlusLog.logInfo("服务器地址url:" + url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        applyProxy(httpPost, httpClient);
        if (entity != null)
        {
            // Turning off chunking makes the client send a Content-Length header for the fixed
            // byte array.
            entity.setChunked(false);
            entity.setContentEncoding("UTF-8");
            httpPost.setEntity(entity);
        }
        // Timeouts are set after applyProxy because it may replace the request's params with the
        // client's, which would discard values set earlier.
        httpPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 9000);
        httpPost.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 9000);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        int responseStatus = httpResponse.getStatusLine().getStatusCode();
        if (outStream != null)
        {
            httpResponse.getEntity().writeTo(outStream);
        }
        return responseStatus;
    }
    
    public ByteArrayOutputStream fetchUrl(String url) throws IOException
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int responseStatus = postRequest(url, null, outStream);
        if (responseStatus == HttpStatus.SC_OK)
        {
            PhonePlusLog.logInfo(8, UpdateHttpClient.class, "retrieve newversioninfo.json: \n" + outStream.toString());
        }
        else
        {
            outStream = null;
        }
        return outStream;
    }
    
    /**
     * Only the status matters here; the body is never read because no output stream is passed.
     */
    public boolean sendLog(String url, ByteArrayEntity entity) throws IOException
    {
        int responseStatus = postRequest(url, entity, null);
        PhonePlusLog.logInfo("sendlog to server response code:" + responseStatus);
        return responseStatus == HttpStatus.SC_OK ? true : false;
    }
    
    public ByteArrayOutputStream downloadFile(String server) throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int responseStatus = executeGet(server, outputStream);
        PhonePlusLog.logInfo(8, UpdateHttpClient.class, "server is:" + server);
        return responseStatus != HttpStatus.SC_OK ? null : outputStream;
    }
    
    private int executeGet(String url, OutputStream outStream) throws IOException
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        applyProxy(httpGet, httpClient);
        httpGet.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 9000);
        httpGet.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 9000);
        HttpResponse httpResponse = httpClient.execute(httpGet);
        int responseStatus = httpResponse.getStatusLine().getStatusCode();
        if (outStream != null)
        {
            httpResponse.getEntity().writeTo(outStream);
        }
        return responseStatus;
    }
    
    private void applyProxy(HttpRequest request, HttpClient client)
    {
        String proxyHost = getProxyHost();
        int proxyPort = getProxyPort();
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // Wi-Fi connections always go direct. Any other active network, or no network at all,
        // falls through to the proxy check.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return;
        }
        // A proxy is used only when a non-empty host and a port other than -1 are known. The
        // request then shares the client's params, so the default proxy applies to it.
        if (null != proxyHost && proxyHost.length() > 0 && proxyPort != -1)
        {
            HttpParams params = client.getParams();
            ConnRouteParams.setDefaultProxy(params, new HttpHost(getProxyHost(), getProxyPort()));
            request.setParams(params);
        }
        return;
    }
    
    public NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        
    }
    
    public String getProxyHost()
    {
        String host = Proxy.getHost(context);
        PhonePlusLog.logInfo(8, UpdateHttpClient.class, "proxyHost:" + host);
        return isProxyIgnored() ? null : host;
    }
    
    public int getProxyPort()
    {
        int port = Proxy.getPort(context);
        PhonePlusLog.logInfo(8, UpdateHttpClient.class, "proxyPort:" + port);
        // isProxyIgnored always returns false, so the host and port from android.net.Proxy pass
        // through unchanged.
        return isProxyIgnored() ? 5060 : port;
    }
    
    public boolean isProxyIgnored()
    {
        return false;
    }
	
}
