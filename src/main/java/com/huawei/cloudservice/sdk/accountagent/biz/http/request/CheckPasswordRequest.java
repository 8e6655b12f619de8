/*
 * Sends a CheckPasswordReq that holds the account, password, account type and client type, in that
 * element order after the version. The setters fill fields that packRequest reads, so they must be
 * called first. accountType and reqClientType keep their defaults "0" and "7" when not set. A
 * successful reply carries nothing this class keeps: parseResponse reads resultCode, and errorCode
 * and errorDesc only when the code is not 0.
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
 * Checks the password of the signed-in account again (CheckPasswordReq).
 */
public class CheckPasswordRequest extends NetworkResult {
    private String userAccount;
    private String password;
    private String accountType = "0";
    /**
     * Sent as reqClientType unless setReqClientType replaces it.
     */
    private String reqClientType = "7";
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/checkPassword";

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setReqClientType(String reqClientType) {
        this.reqClientType = reqClientType;
    }



    /**
     * Reads the reply: the result tag's resultCode, then on success the fields, else errorCode
     * and errorDesc.
     */
    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // When this is 0, the empty branch below swallows every later tag, so a
                    // success reply never fills errorCode or errorDesc.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {

                } else if ("errorCode".equals(tagName)) {
                    // Reached only when resultCode is non-zero. Non-numeric text makes
                    // Integer.valueOf throw NumberFormatException.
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
            serializer.startTag(null, "CheckPasswordReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
            SmsCountryParser.writeTag(serializer, "password", this.password);
            SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
            SmsCountryParser.writeTag(serializer, "reqClientType", this.reqClientType);
            serializer.endTag(null, "CheckPasswordReq");
            serializer.endDocument();
            // Decoded with the UTF-8 declared in startDocument, then masked by LogMasker.maskXml
            // before the debug log.
            String packedString = baos.toString("UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:CheckPasswordRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:CheckPasswordRequest", "pack failed:" + e.toString(), e);
            // Returns null after logging the IOException rather than throwing it.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
