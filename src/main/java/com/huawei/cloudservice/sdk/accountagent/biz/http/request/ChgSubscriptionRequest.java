/*
 * Builds the XML body for a change-subscription call from four caller-set fields and reads the
 * reply's ServiceFlag value and error details. The setters must run before packRequest, which
 * writes userId, serviceId, subscriptionFlag and reqClientType into a ChgSubscriptionReq document
 * with version 02.01. parseResponse then sets the inherited resultCode, errorCode and errorDesc,
 * and stores ServiceFlag text for getServiceFlag. Checked I/O failures in packRequest leave
 * through sneakyThrow.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

public class ChgSubscriptionRequest extends NetworkResult {

    private String chgSubscriptionUrl = "https://setting.cloudservice.example/AccountServer/IUserInfoMng/chgSubscription";

    /**
     * The request fields start as empty strings rather than null, so any setter left uncalled
     * still yields an element with empty text.
     */
    private String userId = "";

    private String serviceId = "";

    private String subscriptionFlag = "";

    private String reqClientType = "";

    /**
     * Filled only from a ServiceFlag element in a reply whose resultCode is 0; it stays ""
     * otherwise and is never sent in the request.
     */
    private String serviceFlag = "";

    @Override
    protected String packRequest() {
        ByteArrayOutputStream baos = null;
        String packedString = null;
        String tag = "[1.3.7.17]:ChgSubscription";
        XmlSerializer serializer = null;

        try {
            baos = new ByteArrayOutputStream();
            serializer = SmsCountryParser.createSerializer(baos);
            serializer.startDocument("UTF-8", true);

            serializer.startTag(null, "ChgSubscriptionReq");

            SmsCountryParser.writeTag(serializer, "version",
                    "02.01");

            SmsCountryParser.writeTag(serializer, "userID", userId);
            SmsCountryParser.writeTag(serializer, "serviceID", serviceId);
            SmsCountryParser.writeTag(serializer, "subscriptionFlag", subscriptionFlag);
            SmsCountryParser.writeTag(serializer, "reqClientType", reqClientType);

            serializer.endTag(null, "ChgSubscriptionReq");

            serializer.endDocument();

            // 原始字符串
            packedString = baos.toString("UTF-8");

            // The body is masked before logging because it carries the user and service
            // identifiers.
            LogUtil.logError("HwID_SDK_log" + tag, "packedString:" + LogMasker.maskText(packedString, true));
        } catch (IOException e) {
            // Rethrows the IOException without a throws clause on packRequest.
            throw sneakyThrow(e);
        } finally {

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }
        return packedString;
    }

    @Override
    protected void parseResponse(String respone) throws IOException, XmlPullParserException {
        XmlPullParser parser = SmsCountryParser
                .createParser(respone.getBytes("UTF-8"));
        int type = parser.getEventType();
        // 解析返回的XML
        while (XmlPullParser.END_DOCUMENT != type) {
            String name = parser.getName();
            switch (type) {

            case XmlPullParser.START_TAG:
                if ("result".equals(name)) {
                    // Integer.valueOf throws NumberFormatException if the resultCode attribute is
                    // absent or non-numeric.
                    resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
                }

                // The result element must appear before ServiceFlag or the error elements, since
                // each tag is checked against resultCode as it stands at that point.
                if (resultCode == 0) {
                    // The match is case-sensitive, so a serviceFlag element is ignored.
                    if ("ServiceFlag".equals(name)) {
                        serviceFlag = parser.nextText();
                    }
                } else {
                    if ("errorCode".equals(name)) {
                        errorCode = Integer.valueOf(parser.nextText());
                    } else if ("errorDesc".equals(name)) {
                        errorDesc = parser.nextText();
                    }
                }
                break;
            default:
                break;
            }
            // After nextText the parser sits on the element's end tag, and this call moves it to
            // the next event.
            type = parser.next();
        }
    }

    /**
     * 获取请求的url
     * 
     * @return 请求的url
     */
    @Override
    public String getUrl() {
        return chgSubscriptionUrl;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSubscriptionFlag(String subscriptionFlag) {
        this.subscriptionFlag = subscriptionFlag;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass as T, which is inferred as
        // RuntimeException at the call site.
        throw (T) thrown;
    }

}
