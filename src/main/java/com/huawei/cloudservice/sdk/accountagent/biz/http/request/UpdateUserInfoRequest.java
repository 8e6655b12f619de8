/*
 * Describes a user-info update call: getUrl returns a fixed endpoint, packXml serializes the
 * values held in fields into an UpdateUserInfoReq XML body, and parseResponse fills the inherited
 * resultCode, errorCode and errorDesc from the reply. Each call passes version, userID,
 * reqClientType and clientIP to addTag. The userInfo, emailList and mobilePhoneList elements are
 * added only when their fields are non-null, and for the lists also non-empty. The setters have to
 * run before packXml. A successful reply yields nothing beyond the result code.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UpdateUserInfoRequest extends NetworkResult {

    private String reqClientType = "7";

    private String userId;

    /**
     * Holds a one-element array once setMobilePhone is called; serialized as mobilePhoneList.
     */
    private String[] mobilePhones;

    private String clientIp;

    private UserInfo userInfo;

    /**
     * Serialized as an emailList element when non-null and non-empty.
     */
    private String[] emails;

    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/updateUserInfo";

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void parseResponse(String xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = SmsCountryParser.createPullParser(xml.getBytes("UTF-8"));
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(tag)) {
                        String resultCodeStr = parser.getAttributeValue(null, "resultCode");
                        // Throws NumberFormatException when resultCode is absent or not numeric,
                        // which stops parsing.
                        resultCode = Integer.valueOf(resultCodeStr);
                    }
                    // Error fields are read only after a nonzero resultCode has been parsed, so
                    // they count only when they follow the result tag; on success no further
                    // element is read.
                    if (resultCode != 0) {
                        if ("errorCode".equals(tag)) {
                            String errorCodeStr = parser.nextText();
                            errorCode = Integer.valueOf(errorCodeStr);
                        } else if ("errorDesc".equals(tag)) {
                            errorDesc = parser.nextText();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Moves past the end tag that nextText left the parser on.
            eventType = parser.next();
        }
    }

    @Override
    protected String packXml() {
        try {
            String packedString = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                XmlSerializer serializer = SmsCountryParser.createSerializer(bos);
                serializer.startDocument("UTF-8", true);
                String rootTag = "UpdateUserInfoReq";
                serializer.startTag(null, rootTag);

                String version = "01.01";
                SmsCountryParser.addTag(serializer, "version", version);

                SmsCountryParser.addTag(serializer, "userID", userId);
                SmsCountryParser.addTag(serializer, "reqClientType", reqClientType);
                // clientIP goes to addTag whether or not clientIp holds a value.
                SmsCountryParser.addTag(serializer, "clientIP", clientIp);

                // The userInfo wrapper is written only when a UserInfo was set; its children come
                // from packUserInfo.
                if (null != userInfo) {
                    serializer.startTag(null, "userInfo");
                    SmsCountryParser.packUserInfo(serializer, userInfo);
                    serializer.endTag(null, "userInfo");
                }

                // A null or empty array skips the whole element rather than writing size 0; e.g.
                // two addresses give size="2" followed by two email children in array order.
                if (null != emails && emails.length > 0) {
                    String emailListTag = "emailList";
                    serializer.startTag(null, emailListTag);
                    serializer.attribute(null, "size", String.valueOf(emails.length));

                    for (int i = 0; i < emails.length; i++) {
                        SmsCountryParser.addTag(serializer, "email", emails[i]);
                    }
                    serializer.endTag(null, emailListTag);
                }

                // Follows the same pattern as emailList; once setMobilePhone has been called, size
                // is 1.
                if (null != mobilePhones && mobilePhones.length > 0) {
                    serializer.startTag(null, "mobilePhoneList");
                    serializer.attribute(null, "size", String.valueOf(mobilePhones.length));

                    for (int i = 0; i < mobilePhones.length; i++) {
                        SmsCountryParser.addTag(serializer, "mobilePhone", mobilePhones[i]);
                    }
                    serializer.endTag(null, "mobilePhoneList");
                }

                serializer.endTag(null, rootTag);
                serializer.endDocument();

                // Decoded with the serializer's UTF-8 encoding, then masked before logging.
                packedString = bos.toString("UTF-8");
                LogUtil.e("HwID_SDK_log[1.3.7.17]:UpdateUserInfoRequest",
                        "packedString:" + LogMasker.mask(packedString, true));
            } finally {

                if (null != bos) {
                    bos.close();
                }
            }

            return packedString;
        } catch (Throwable throwable) {
            // Checked exceptions from serialization propagate unwrapped despite packXml declaring
            // none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces any earlier list, so only the most recent number is sent.
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhones = new String[] { mobilePhone };
    }

    // Rethrows any exception, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
