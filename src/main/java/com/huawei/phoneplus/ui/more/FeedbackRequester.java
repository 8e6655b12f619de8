/*
 * Builds and sends a feedback request: buildRequestBody assembles the JSON, getFeedbackUrl
 * resolves the endpoint, and post sends the body over a shared HttpClient and returns the response
 * text. post returns null for a null body or a non-200 status. Any I/O or encoding exception
 * escapes unchecked.
 */
package com.huawei.phoneplus.ui.more;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.phoneplus.logic.config.ServerUrls;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class FeedbackRequester {

    /**
     * The constructor creates one DefaultHttpClient per requester, and every post call reuses it.
     */
    public HttpClient httpClient;

    final FeedbackActivity activity;

    public FeedbackRequester(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
        httpClient = new DefaultHttpClient();
    }

    public String getFeedbackUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.");
        sb.append(AppState.getXmppHost());
        sb.append("/f");
        String url = sb.toString();
        return ServerUrls.get(ServerUrls.FEEDBACK, url);
    }

    public String post(String url, JSONObject jsonObj) {
        try {
            String retStr = null;
            if (jsonObj != null) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader("charset", "UTF-8");
                httpPost.addHeader("content-Type", "application/json");
                // The JSON text is URL-encoded before it becomes the body, so the body carries the
                // percent-encoded form, where for example a space becomes +.
                String jsonString = URLEncoder.encode(jsonObj.toString(), "UTF-8");
                httpPost.setEntity(new StringEntity(jsonString, "UTF-8"));

                // The socket read timeout and the connect timeout are both 9000 ms, nine seconds.
                httpPost.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 9000);
                httpPost.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 9000);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                // Only status 200 yields a body; any other status logs the response body and
                // returns null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    retStr = EntityUtils.toString(httpResponse.getEntity());
                } else {
                    PhonePlusLog.logInfo("Getfeedback failed, response data is: "
                            + EntityUtils.toString(httpResponse.getEntity()));
                }
            }
            return retStr;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Encodes the JSON text as bytes in the platform default charset; a null object gives a null
     * entity.
     */
    public ByteArrayEntity toEntity(JSONObject jsonObj) {
        return jsonObj != null ? new ByteArrayEntity(jsonObj.toString().getBytes()) : null;
    }

    public JSONObject buildRequestBody(String sid, String serviceToken, String text, String clientVer, String platform)
            throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // && binds tighter than ||, so the body is null when text is null or when sid and
        // serviceToken are both null; one of the two credentials is enough.
        if (sid == null && serviceToken == null || text == null) {
            jsonObj = null;
        } else {
            jsonObj.put("sid", sid);
            jsonObj.put("serviceToken", serviceToken);
            jsonObj.put("content", text);
            jsonObj.put("clientVer", clientVer);
            jsonObj.put("platform", platform);
            jsonObj.put("app", 2);
            PhonePlusLog.logInfo("jsonObject created");
        }
        return jsonObj;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
