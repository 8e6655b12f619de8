/*
 * Builds a GetUserInfoReq body for one user id and turns the XML reply into a UserInfo, a
 * UserLoginInfo and lists of DeviceInfo and UserAccountInfo. Parsing is a single pull-parser pass
 * whose state lives in fields: block names the section currently open, device and account point at
 * the list entry being filled, and loginField counts the login values read so far. readField runs
 * for each start tag after a successful result tag and either opens a section or stores a value
 * into the open one; that section's end tag closes it again.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads a user's data (GetUserInfoReq): queryRange is four 0/1 flags for user info, login info, devices and account names.
 */
public class AccountInfoRequest extends NetworkResult {
    private String userId;
    /**
     * The default "1111" sets all four flags; setQueryAll(true) restores it, and
     * setQueryAll(false) leaves the current value.
     */
    private String queryRange = "1111";
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getUserInfo";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQueryRangeFlag(String queryRange) {
        this.queryRange = queryRange;
    }

    public void setQueryRange(String queryRange) {
        this.queryRange = queryRange;
    }


    private UserInfo userInfo;
    private UserLoginInfo userLoginInfo;
    private ArrayList<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
    private ArrayList<UserAccountInfo> accountInfoList = new ArrayList<UserAccountInfo>();
    /**
     * Name of the section tag last opened, null between sections; it decides which object a value
     * tag fills.
     */
    private String block;
    /**
     * Position of the next login value; reset to 0 each time a userLoginInfo section opens.
     */
    private int loginField;
    private DeviceInfo device;
    private UserAccountInfo account;

    public void setQueryAll(boolean all) {
        if (all) {
            this.queryRange = "1111";
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public ArrayList<UserAccountInfo> getUserAccountInfoList() {
        return accountInfoList;
    }

    public List<UserAccountInfo> getAccountInfoList() {
        return accountInfoList;
    }

    private void readField(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        if ("userInfo".equals(tag)) {
            userInfo = new UserInfo();
            block = tag;
        } else if ("userLoginInfo".equals(tag)) {
            userLoginInfo = new UserLoginInfo();
            loginField = 0;
            block = tag;
        } else if ("deviceInfo".equals(tag)) {
            // Entries join their list as soon as their tag opens and are filled afterwards through
            // this field, so a section with no known fields still leaves an empty entry.
            device = new DeviceInfo();
            deviceInfoList.add(device);
            block = tag;
        } else if ("userAcctInfo".equals(tag)) {
            account = new UserAccountInfo();
            accountInfoList.add(account);
            block = tag;
        } else if ("userInfo".equals(block)) {
            // nextText reads the element's text and leaves the parser on its end tag; unknown tags
            // in this section are consumed and ignored.
            String value = parser.nextText();
            if ("nickName".equals(tag)) {
                userInfo.setNickName(value);
            } else if ("gender".equals(tag)) {
                userInfo.setGender(value);
            } else if ("birthDate".equals(tag)) {
                userInfo.setBirthDate(value);
            } else if ("nationalCode".equals(tag)) {
                userInfo.setNationalCode(value);
            } else if ("languageCode".equals(tag)) {
                userInfo.setLanguageCode(value);
            }
        } else if ("userLoginInfo".equals(block)) {
            // Login values are stored by position, not by tag name: the first child goes to index
            // 0, the second to 1 and so on, so their order in the reply matters.
            userLoginInfo.setValue(loginField++, parser.nextText());
        } else if ("deviceInfo".equals(block)) {
            // Device fields are left to SmsCountryParser, which receives the parser and the
            // current entry.
            SmsCountryParser.parseDeviceInfo(parser, device, tag);
        } else if ("userAcctInfo".equals(block)) {
            String value = parser.nextText();
            if ("userAccount".equals(tag)) {
                account.setUserAccount(value);
            } else if ("accountType".equals(tag)) {
                account.setAccountType(value);
            } else if ("accountState".equals(tag)) {
                account.setAccountState(value);
            } else if ("mobilePhone".equals(tag)) {
                account.setMobilePhone(value);
            }
        }
    }

    /**
     * Reads the reply: the result tag's resultCode, then on success the fields, else errorCode
     * and errorDesc.
     */
    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        // Loops until END_DOCUMENT (1); 2 and 3 are XmlPullParser's START_TAG and END_TAG.
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // A missing or non-numeric attribute throws here; setResult catches it and
                    // marks the parse as failed.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {
                    readField(xmlPullParser, tagName);
                } else if ("errorCode".equals(tagName)) {
                    this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                } else if ("errorDesc".equals(tagName)) {
                    this.errorDesc = xmlPullParser.nextText();
                }
            } else if (eventType == 3 && tagName != null && tagName.equals(block)) {
                block = null;
            }
            eventType = xmlPullParser.next();
        }
    }

    @Override
    protected String packRequest() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = SmsCountryParser.createSerializer(baos);
            // The XML header declares standalone as true; the body is built in memory and decoded
            // back as UTF-8.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "GetUserInfoReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "userID", this.userId);
            SmsCountryParser.writeTag(serializer, "queryRangeFlag", this.queryRange);
            serializer.endTag(null, "GetUserInfoReq");
            serializer.endDocument();
            String packedString = baos.toString("UTF-8");
            // The body is masked before logging because it carries the user id.
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:AccountInfoRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:AccountInfoRequest", "pack failed:" + e.toString(), e);
            // On a serializer failure the body is null, and getRequestBody passes that null on to
            // its caller.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
