/*
 * Packs a cloud-account registration into an XML body and reads the server's reply. On success it
 * keeps the new user ID; on failure it keeps the error code and description. Callers fill the
 * account, password, channel, device and region fields through the setters before the request is
 * packed. packRequest writes these fields in a fixed order under RegisterCloudAccountReq, adding
 * the nested userInfo and mobilePhoneList blocks only when they hold data. getUrl supplies the
 * fixed endpoint, and getUserId returns null until a successful reply has been parsed.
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

public class RegisterCloudAccountRequest extends NetworkResult {
    /**
     * Account type sent when setAccountType is never called.
     */
    private String accountType = "0";
    private String authCode;
    private String clientIp;
    private String[] mobilePhoneList;
    private String osVersion;
    private String password;
    private String plmn;
    private String registerChannel;
    private String registerCloudAccountUrl = "https://setting.hicloud.com/AccountServer/IUserInfoMng/registerCloudAccount";
    private String reqClientType = "7";
    private String userAccount;
    private String userId;
    private String terminalType;
    private String verifyType;
    private String regionSiteId;
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Stored as text because every tag is written as a string; for example, 2 becomes "2".
     */
    public void setVerifyType(int verifyType) {
        this.verifyType = String.valueOf(verifyType);
    }

    /**
     * Converted the same way and sent as the siteID tag, so 0 goes out as "0" rather than being
     * left unset.
     */
    public void setRegionSiteId(int regionSiteId) {
        this.regionSiteId = String.valueOf(regionSiteId);
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    protected void parseResponse(String resultString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(resultString.getBytes("UTF-8"));
        int dateEventType = xmlPullParser.getEventType();
        // Loops until END_DOCUMENT (1). START_DOCUMENT (0) needs no work, and only START_TAG (2)
        // carries data.
        while (1 != dateEventType) {
            String tagName = xmlPullParser.getName();
            switch (dateEventType) {
                case 0:
                    break;
                case 2:
                    if ("result".equals(tagName)) {
                        // Throws NumberFormatException when the attribute is missing or not
                        // numeric, which aborts the parse.
                        this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                    }
                    // Once resultCode is 0, only userID is read and the break leaves the switch,
                    // so error tags in a successful reply are ignored.
                    if (this.resultCode == 0) {
                        if ("userID".equals(tagName)) {
                            this.userId = xmlPullParser.nextText();
                        }
                        break;
                    }
                    // Reached only while resultCode is not 0; errorCode must be numeric text or
                    // Integer.valueOf throws.
                    if ("errorCode".equals(tagName)) {
                        this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                    } else if ("errorDesc".equals(tagName)) {
                        this.errorDesc = xmlPullParser.nextText();
                    }
                    break;
                default:
                    break;
            }
            dateEventType = xmlPullParser.next();
        }
    }

    @Override
    protected String packRequest() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String packedString;
            try {
                XmlSerializer serializer = SmsCountryParser.createSerializer(baos);
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "RegisterCloudAccountReq");
                // This body uses version 03.01, unlike the 01.01 written by the SMS access code
                // and login requests.
                SmsCountryParser.writeTag(serializer, "version", "03.01");
                SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
                SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
                SmsCountryParser.writeTag(serializer, "password", this.password);
                SmsCountryParser.writeTag(serializer, "reqClientType", this.reqClientType);
                SmsCountryParser.writeTag(serializer, "clientIP", this.clientIp);
                SmsCountryParser.writeTag(serializer, "authCode", this.authCode);
                SmsCountryParser.writeTag(serializer, "osVersion", this.osVersion);
                SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
                SmsCountryParser.writeTag(serializer, "registerChannel", this.registerChannel);
                SmsCountryParser.writeTag(serializer, "terminalType", this.terminalType);
                SmsCountryParser.writeTag(serializer, "verifyType", this.verifyType);
                // The region site ID set through setRegionSiteId is sent under the tag name
                // siteID.
                SmsCountryParser.writeTag(serializer, "siteID", this.regionSiteId);
                // The nested userInfo element is written only when a UserInfo has been set;
                // SmsCountryParser.writeUserInfo produces its children.
                if (this.userInfo != null) {
                    serializer.startTag(null, "userInfo");
                    SmsCountryParser.writeUserInfo(serializer, this.userInfo);
                    serializer.endTag(null, "userInfo");
                }
                // Written only for a non-null, non-empty array. The size attribute carries the
                // element count, so two numbers give size="2" followed by two mobilePhone
                // children.
                if (!(this.mobilePhoneList == null || this.mobilePhoneList.length <= 0)) {
                    serializer.startTag(null, "mobilePhoneList").attribute(null, "size", String.valueOf(this.mobilePhoneList.length));
                    for (String mobilePhone : this.mobilePhoneList) {
                        SmsCountryParser.writeTag(serializer, "mobilePhone", mobilePhone);
                    }
                    serializer.endTag(null, "mobilePhoneList");
                }
                serializer.endTag(null, "RegisterCloudAccountReq");
                serializer.endDocument();
                packedString = baos.toString("UTF-8");
                LogUtil.debug("HwID_SDK_log[1.3.7.17]:RegisterRequest", "packedString XMLContent = " + LogMasker.maskXml(packedString, true));
            } finally {
                if (baos != null) {
                    baos.close();
                }
            }
            return packedString;
        } catch (Throwable throwable) {
            // Rethrows whatever failed, such as an IOException from the serializer or the UTF-8
            // conversion, as the same exception without a checked declaration.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getUrl() {
        return this.registerCloudAccountUrl;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
