/*
 * Packs a phone-based password reset into the XML body ResetPwdByPhoneReq and reads the server's
 * XML reply into the inherited resultCode, errorCode and errorDesc. The setters only store values.
 * packRequest reads all six fields in one pass, so they must be set before it runs, and
 * parseResponse walks the reply tag by tag. getUrl always returns the endpoint held in url.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Sets a new password with the SMS code sent to the account's phone (ResetPwdByPhoneReq).
 */
public class ResetPasswordRequest extends NetworkResult {
    private String accountType;
    private String userAccount;
    /**
     * Written as the newPassword tag; the debug log shows only the masked copy of the body.
     */
    private String password;
    private String authCode;
    private String deviceId;
    private String deviceType;
    /**
     * Fixed endpoint; no setter changes it.
     */
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/resetPwdByPhone";

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }



    /**
     * Reads the reply: the result tag's resultCode, then on success the fields, else errorCode
     * and errorDesc.
     */
    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        // Loops until XmlPullParser END_DOCUMENT (1); only START_TAG (2) events are examined.
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // Throws NumberFormatException if the attribute is absent or not a number. A
                    // nonzero value, for example 1, lets the errorCode and errorDesc tags that
                    // follow be read.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {

                } else if ("errorCode".equals(tagName)) {
                    // Reached only while resultCode is nonzero, since tags are ignored once it is
                    // 0; nextText consumes the element's text and its end tag.
                    this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                } else if ("errorDesc".equals(tagName)) {
                    this.errorDesc = xmlPullParser.nextText();
                }
            }
            eventType = xmlPullParser.next();
        }
    }

    @Override
    protected String packRequest() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = SmsCountryParser.createSerializer(baos);
            // The UTF-8 declared here must match the charset used for baos.toString below.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "ResetPwdByPhoneReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
            SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
            SmsCountryParser.writeTag(serializer, "newPassword", this.password);
            SmsCountryParser.writeTag(serializer, "authCode", this.authCode);
            // The tag is spelled deviceID, unlike the field.
            SmsCountryParser.writeTag(serializer, "deviceID", this.deviceId);
            SmsCountryParser.writeTag(serializer, "deviceType", this.deviceType);
            serializer.endTag(null, "ResetPwdByPhoneReq");
            serializer.endDocument();
            String packedString = baos.toString("UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:ResetPasswordRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:ResetPasswordRequest", "pack failed:" + e.toString(), e);
            // On an IOException the body is null, and the exception reaches only the log.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
