/*
 * Builds the XML body of a UserSMSAuthReq from values stored by its setters, and reads the account
 * name, tokens, user and site IDs, phone number and register flag back out of the reply. Every
 * setter must run before packRequest, because packRequest reads the fields and writes them in a
 * fixed element order under one root element. If serializing fails, packRequest returns null.
 * parseResponse overrides NetworkResult's hook and fills both the fields behind the getters and
 * the inherited resultCode, errorCode and errorDesc, so one instance carries the request input and
 * the reply output.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One-tap sign-in by up-link SMS (UserSMSAuthReq): the session sent in the SMS (set as device alias name by RequestFactory) proves the phone number. The reply carries the account, its tokens and whether the account is new ("1") or existed ("0"). Until the SMS reached the server it answers 70002039.
 */
public class AccountLoginResult extends NetworkResult {
    private String userAccount;
    private String smsSession;
    /**
     * Starts at "0", as ifRegister does, so both elements have a value even when no setter ran.
     */
    private String accountType = "0";
    private String plmn;
    private String appId;
    private String password;
    /**
     * Only setEnabled changes this, mapping true to "1" and false to "0".
     */
    private String ifRegister = "0";
    private String accountName;
    private String serviceToken;
    private String secondaryToken;
    private String userId;
    private String siteId;
    private String originalPhoneNumber;
    private String registerFlag;
    /**
     * getUrl returns this fixed endpoint, and no setter changes it.
     */
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/userSMSAuth";

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Stores the value that packRequest writes as smsSessionID.
     */
    public void setDeviceAliasName(String smsSession) {
        this.smsSession = smsSession;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    /**
     * Stores the value that packRequest writes as appID.
     */
    public void setDeviceInfoText(String appId) {
        this.appId = appId;
    }

    /**
     * Stores the value that packRequest writes as password.
     */
    public void setDeviceType(String password) {
        this.password = password;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getServiceToken() {
        return this.serviceToken;
    }

    public String getSecondaryToken() {
        return this.secondaryToken;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Converts the siteID text on each call. For example, "12" gives 12, while a missing tag
     * (null) or text such as "x1" makes parseInt throw NumberFormatException and gives 0.
     */
    public int getSiteId() {
        try {
            return Integer.parseInt(this.siteId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getOriginalPhoneNumber() {
        return this.originalPhoneNumber;
    }

    public String getRegisterFlag() {
        return this.registerFlag;
    }

    private DeviceInfo deviceInfo;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * True lets the server create the account when the phone has none.
     */
    public void setEnabled(boolean enabled) {
        this.ifRegister = enabled ? "1" : "0";
    }

    /**
     * Reads the reply: the result tag's resultCode, then on success the fields, else errorCode
     * and errorDesc.
     */
    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        // The reply string is turned back into UTF-8 bytes for SmsCountryParser.createPullParser.
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        // Loops until XmlPullParser.END_DOCUMENT (1) and looks only at START_TAG events (2).
        // next() steps over text and end tags.
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // Later tags are read as account fields while resultCode is 0 and as error
                    // tags otherwise, so the position of this tag decides how the rest is read. A
                    // missing attribute makes Integer.valueOf throw NumberFormatException out of
                    // parseResponse.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {
                    if ("userName".equals(tagName)) {
                        // nextText returns the element's text and leaves the parser on the end
                        // tag, which the next() call at the bottom of the loop steps past.
                        this.accountName = xmlPullParser.nextText();
                    }
                    if ("ServiceToken".equals(tagName)) {
                        this.serviceToken = xmlPullParser.nextText();
                    }
                    if ("TGC".equals(tagName)) {
                        this.secondaryToken = xmlPullParser.nextText();
                    }
                    if ("userID".equals(tagName)) {
                        this.userId = xmlPullParser.nextText();
                    }
                    if ("siteID".equals(tagName)) {
                        // Kept as text, and getSiteId converts it when asked.
                        this.siteId = xmlPullParser.nextText();
                    }
                    if ("phoneNumber".equals(tagName)) {
                        this.originalPhoneNumber = xmlPullParser.nextText();
                    }
                    if ("registerFlag".equals(tagName)) {
                        this.registerFlag = xmlPullParser.nextText();
                    }
                } else if ("errorCode".equals(tagName)) {
                    // Reached only when resultCode is non-zero. The errorCode text must be a whole
                    // number, or Integer.valueOf throws.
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
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "UserSMSAuthReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
            SmsCountryParser.writeTag(serializer, "smsSessionID", this.smsSession);
            SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
            SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
            SmsCountryParser.writeTag(serializer, "appID", this.appId);
            SmsCountryParser.writeTag(serializer, "password", this.password);
            SmsCountryParser.writeTag(serializer, "ifRegister", this.ifRegister);
            // The deviceInfo element is written only when setDeviceInfo gave a non-null value.
            // SmsCountryParser.packDeviceInfo writes its children.
            if (this.deviceInfo != null) {
                serializer.startTag(null, "deviceInfo");
                SmsCountryParser.packDeviceInfo(serializer, this.deviceInfo);
                serializer.endTag(null, "deviceInfo");
            }
            serializer.endTag(null, "UserSMSAuthReq");
            serializer.endDocument();
            // Decoded with the same UTF-8 that startDocument declared. The debug log gets the text
            // only after LogMasker.maskXml.
            String packedString = baos.toString("UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:AccountLoginResult", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:AccountLoginResult", "pack failed:" + e.toString(), e);
            // Callers get null instead of an exception when serializing fails, and the error is
            // logged with its cause.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
