/*
 * Packs a user login into an XML body and parses the server's reply. The reply yields the user ID,
 * TGC, site ID, service token and, when requested, a list of the account's devices. Callers set
 * account, credential, device and environment fields through the setters. packRequest then writes
 * them under UserLoginAuthReq, with a nested deviceInfo block and fallbacks for an empty terminal
 * type or app ID. parseResponse reads the result code first. On success it fills the fields
 * returned by getUserId, getSiteId, getSessionId and getServiceToken; on failure it fills the
 * inherited error fields instead. getUrl returns the fixed login endpoint.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserLoginAuthRequest extends NetworkResult {
    private String accountType = "0";
    private String appId = null;
    private String clientIp;
    /**
     * Device records collected from the reply; replaced with a new empty list at the start of each
     * parse.
     */
    private List deviceInfoList;
    private String deviceAliasName;
    private String deviceId;
    private String deviceType;
    /**
     * Sent as the ifGetDeviceInfoList tag and also consulted by parseResponse; only the value "1"
     * makes it read the device list.
     */
    private String ifGetDeviceInfoList = "0";
    private String loginChannel;
    private String mhid;
    private String osVersion;
    private String password;
    private String plmn;
    private String reqClientType = "7";
    private String serviceToken = null;
    private String siteId;
    private String uuid;
    private String userAccount;
    private String userId;
    private String terminalType;
    private String appVersion;
    private String language;
    private String simOperator;
    private String networkType;
    private String deviceModel;
    private String imei;
    private String imsi;
    private String macAddress;
    private String serialNumber;
    private boolean fromRegister;
    private boolean autoLogin;

    private String userLoginAuthUrl = "https://setting.hicloud.com/AccountServer/IUserInfoMng/userLoginAuth";

    public UserLoginAuthRequest() {
        // Marks this request with the inherited requestType 0.
        this.requestType = 0;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMhid(String mhid) {
        this.mhid = mhid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setDeviceAliasName(String deviceAliasName) {
        this.deviceAliasName = deviceAliasName;
        // Only the masked alias is written to the log.
        LogUtil.debug("HwID_SDK_log[1.3.7.17]:LoginRequest", "setDeviceAliasName: " + LogMasker.mask(this.deviceAliasName));
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Turns the siteID text from the reply into a number. Empty or null gives 0, "5" gives 5, and
     * non-numeric text such as "x" is logged and also gives 0.
     */
    public int getSiteId() {
        int siteId = 0;
        if (TextUtils.isEmpty(this.siteId)) {
            return 0;
        }
        try {
            siteId = Integer.valueOf(this.siteId);
        } catch (NumberFormatException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:LoginRequest", "getSiteId NumberFormatException:" + e.toString(), e);
        }
        return siteId;
    }

    /**
     * The TGC of the reply, the token preferred over ServiceToken; null when the server sent none.
     */
    public String getSessionId() {
        return this.tgc;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * The login follows a registration just made on this device.
     */
    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    /**
     * The login is made by the SDK itself, not typed by the user.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setServiceTokenType(String serviceTokenType) {
        // Writes the same field as setAppId, so whichever of the two is called last supplies the
        // appID tag.
        this.appId = serviceTokenType;
    }

    public String getServiceToken() {
        return this.serviceToken;
    }

    @Override
    protected void parseResponse(String resultString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(resultString.getBytes("UTF-8"));
        int dateEventType = xmlPullParser.getEventType();
        // The device entry being filled: created at each deviceInfo start tag and appended at its
        // end tag.
        DeviceInfo deviceInfo = null;
        // True between the deviceIDList start and end tags, so only tags inside that list reach
        // parseDeviceInfo.
        boolean isDeviceIdList = false;
        while (1 != dateEventType) {
            String tagName = xmlPullParser.getName();
            switch (dateEventType) {
                case 0:
                    // START_DOCUMENT (0) fires once per parse, so devices from an earlier parse of
                    // this object are dropped here.
                    this.deviceInfoList = new ArrayList<>();
                    break;
                case 2:
                    if ("result".equals(tagName)) {
                        this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                    }
                    // In a successful result, only these four tag names change fields; any other
                    // name leaves them as they were.
                    if (this.resultCode == 0) {
                        if ("userID".equals(tagName)) {
                            this.userId = xmlPullParser.nextText();
                        } else if ("TGC".equals(tagName)) {
                            // The TGC goes into an inherited field, and getSessionId returns it.
                            this.tgc = xmlPullParser.nextText();
                        } else if ("siteID".equals(tagName)) {
                            this.siteId = xmlPullParser.nextText();
                        } else if ("ServiceToken".equals(tagName)) {
                            this.serviceToken = xmlPullParser.nextText();
                        }
                        // Device-list handling runs only when the list was requested. Every branch
                        // ends with break, so control never falls into the end-tag case.
                        if ("1".equals(this.ifGetDeviceInfoList)) {
                            if ("deviceIDList".equals(tagName)) {
                                isDeviceIdList = true;
                                break;
                            } else if ("deviceInfo".equals(tagName)) {
                                deviceInfo = new DeviceInfo();
                                break;
                            } else if (isDeviceIdList) {
                                // Any other tag inside the list is handed, together with the
                                // current entry and the tag name, to
                                // SmsCountryParser.parseDeviceInfo.
                                SmsCountryParser.parseDeviceInfo(xmlPullParser, deviceInfo, tagName);
                                break;
                            } else {
                                break;
                            }
                        }
                        break;
                    } else {
                        // Failure path: errorCode must be numeric text, or Integer.valueOf throws
                        // NumberFormatException out of the parse.
                        if ("errorCode".equals(tagName)) {
                            this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("errorDesc".equals(tagName)) {
                            this.errorDesc = xmlPullParser.nextText();
                        }
                        // Ends the start-tag case on the failure path; without it, control would
                        // fall into the END_TAG (3) handling below.
                        break;
                    }
                case 3:
                    if ("deviceInfo".equals(tagName)) {
                        // Each closing deviceInfo tag appends the entry opened by the latest
                        // deviceInfo start tag, so two entries in the reply give a list of two.
                        this.deviceInfoList.add(deviceInfo);
                    } else if ("deviceIDList".endsWith(tagName)) {
                        isDeviceIdList = false;
                    }
                    break;
                default:
                    break;
            }
            // Also steps past the end tag left behind by any nextText call in this iteration.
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
                serializer.startTag(null, "UserLoginAuthReq");
                SmsCountryParser.writeTag(serializer, "version", "01.01");
                SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
                SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
                SmsCountryParser.writeTag(serializer, "password", this.password);
                SmsCountryParser.writeTag(serializer, "ifGetDeviceInfoList", this.ifGetDeviceInfoList);
                SmsCountryParser.writeTag(serializer, "reqClientType", this.reqClientType);
                SmsCountryParser.writeTag(serializer, "clientIP", this.clientIp);
                SmsCountryParser.writeTag(serializer, "osVersion", this.osVersion);
                SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
                SmsCountryParser.writeTag(serializer, "mhid", this.mhid);
                SmsCountryParser.writeTag(serializer, "uuid", this.uuid);
                SmsCountryParser.writeTag(serializer, "loginChannel", this.loginChannel);
                SmsCountryParser.writeTag(serializer, "appVersion", this.appVersion);
                SmsCountryParser.writeTag(serializer, "languageCode", this.language);
                SmsCountryParser.writeTag(serializer, "simOperator", this.simOperator);
                SmsCountryParser.writeTag(serializer, "networkType", this.networkType);
                SmsCountryParser.writeTag(serializer, "deviceModel", this.deviceModel);
                SmsCountryParser.writeTag(serializer, "imei", this.imei);
                SmsCountryParser.writeTag(serializer, "imsi", this.imsi);
                SmsCountryParser.writeTag(serializer, "macAddress", this.macAddress);
                SmsCountryParser.writeTag(serializer, "serialNumber", this.serialNumber);
                // Booleans are sent as "1" or "0", so a login right after registration sends
                // fromRegister as 1.
                SmsCountryParser.writeTag(serializer, "fromRegister", this.fromRegister ? "1" : "0");
                SmsCountryParser.writeTag(serializer, "autoLogin", this.autoLogin ? "1" : "0");
                // The alias, ID, type and terminal type are nested in their own deviceInfo element
                // rather than placed at the top level.
                serializer.startTag(null, "deviceInfo");
                SmsCountryParser.writeTag(serializer, "deviceAliasName", this.deviceAliasName);
                SmsCountryParser.writeTag(serializer, "deviceID", this.deviceId);
                SmsCountryParser.writeTag(serializer, "deviceType", this.deviceType);
                // An empty or unset terminal type falls back to the value that
                // DeviceInfoUtil.getTerminalType reports.
                SmsCountryParser.writeTag(serializer, "terminalType",
                        TextUtils.isEmpty(this.terminalType) ? DeviceInfoUtil.getTerminalType() : this.terminalType);
                serializer.endTag(null, "deviceInfo");
                // If neither setAppId nor setServiceTokenType supplied a non-empty value, the app
                // ID sent is the literal com.huawei.accountagent.
                SmsCountryParser.writeTag(serializer, "appID",
                        TextUtils.isEmpty(this.appId) ? "com.huawei.accountagent" : this.appId);
                serializer.endTag(null, "UserLoginAuthReq");
                serializer.endDocument();
                packedString = baos.toString("UTF-8");
                LogUtil.debug("HwID_SDK_log[1.3.7.17]:LoginRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            } finally {
                if (baos != null) {
                    baos.close();
                }
            }
            return packedString;
        } catch (Throwable throwable) {
            // Rethrows the original exception unchanged, checked or not, so callers see its real
            // type.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getUrl() {
        return this.userLoginAuthUrl;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
