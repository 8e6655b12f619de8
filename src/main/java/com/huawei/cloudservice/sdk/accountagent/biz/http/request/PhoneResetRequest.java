/*
 * Builds the XML body of a request asking the server to send an SMS code, and reads the XML reply
 * into the resultCode, errorCode and errorDesc fields inherited from NetworkResult. The setters
 * only store strings. packRequest then writes all of them under GetSMSAuthCodeReq in a fixed tag
 * order, and parseResponse walks the reply tag by tag. Every setter must be called before
 * packRequest runs, because values set afterwards never reach the body it already returned.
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
 * Asks the server to send an SMS verification code to a phone (GetSMSAuthCodeReq); operationType tells what for (register, reset password ...).
 */
public class PhoneResetRequest extends NetworkResult {
    private String userAccount;
    private String languageCode;
    /**
     * Sent as the reqClientType tag, not under its own name.
     */
    private String reqType;
    private String accountDigest;
    private String realmDigest;
    private String callingCode;
    private String deviceInfo;
    private String accountType;
    private String phoneNumber;
    private String operationType;
    private String regionCode;
    private String plmn;
    /**
     * Fixed endpoint returned by getUrl; no setter changes it.
     */
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getSMSAuthCode";

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setRequestType(String reqType) {
        this.reqType = reqType;
    }

    public void setAccountDigest(String accountDigest) {
        this.accountDigest = accountDigest;
    }

    public void setRealmDigest(String realmDigest) {
        this.realmDigest = realmDigest;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }



    /**
     * Reads the reply: the result tag's resultCode, then on success the fields, else errorCode
     * and errorDesc.
     */
    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        // The reply string is turned back into UTF-8 bytes for the pull parser that
        // SmsCountryParser builds.
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        // XmlPullParser event 1 is END_DOCUMENT and 2 is START_TAG, so the loop looks at each
        // start tag once until the document ends.
        while (1 != eventType) {
            // getName is null for text and other non-tag events; the comparisons below put the
            // constant first, so a null name just fails every match.
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // A missing or non-numeric resultCode attribute makes Integer.valueOf throw
                    // NumberFormatException, which leaves this method. Example: resultCode="1"
                    // stores 1, so the errorCode and errorDesc tags after it are read.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {

                } else if ("errorCode".equals(tagName)) {
                    // Reached only while resultCode is nonzero, because once it is 0 every other
                    // tag falls into the empty branch above. nextText moves the parser to the
                    // closing tag, so next() below continues after this element.
                    this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                } else if ("errorDesc".equals(tagName)) {
                    // Stored as it came; a repeated errorDesc tag overwrites the earlier value.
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
            // The serializer writes straight into baos, and endDocument closes open tags and
            // flushes, so the bytes are complete only after it.
            XmlSerializer serializer = SmsCountryParser.createSerializer(baos);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "GetSMSAuthCodeReq");
            // The protocol version is fixed; every other tag takes a field exactly as it was set.
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "userAccount", this.userAccount);
            SmsCountryParser.writeTag(serializer, "languageCode", this.languageCode);
            SmsCountryParser.writeTag(serializer, "reqClientType", this.reqType);
            SmsCountryParser.writeTag(serializer, "accountDigest", this.accountDigest);
            SmsCountryParser.writeTag(serializer, "realmDigest", this.realmDigest);
            SmsCountryParser.writeTag(serializer, "callingCode", this.callingCode);
            SmsCountryParser.writeTag(serializer, "deviceInfo", this.deviceInfo);
            SmsCountryParser.writeTag(serializer, "accountType", this.accountType);
            SmsCountryParser.writeTag(serializer, "phoneNumber", this.phoneNumber);
            SmsCountryParser.writeTag(serializer, "operationType", this.operationType);
            SmsCountryParser.writeTag(serializer, "regionCode", this.regionCode);
            SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
            serializer.endTag(null, "GetSMSAuthCodeReq");
            serializer.endDocument();
            // Decoded with the same charset that startDocument declared.
            String packedString = baos.toString("UTF-8");
            // Only the logged copy goes through LogMasker.maskXml; the returned string is
            // unmasked.
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:PhoneResetRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PhoneResetRequest", "pack failed:" + e.toString(), e);
            // Returns null instead of throwing, so the code that sends the body has to check for
            // it.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
