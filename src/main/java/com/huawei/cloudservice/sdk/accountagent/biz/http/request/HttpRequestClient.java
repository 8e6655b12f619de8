/*
 * Sends a GetAgreementReq with the language, the anonymous flag and the request type, and keeps
 * what the reply returns. setLanguageCode must be called before both packRequest and
 * parseResponse, because packRequest sends the code and parseResponse uses it to name the zip
 * file. The decoded agreement content is written to disk during parsing through AccountAgentUtil,
 * and agreementVersion is kept for its getter. The Context from the constructor is used only to
 * find and write that file.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Downloads the privacy statement (GetAgreementReq): the reply carries its version and the statement pages as a base64 zip, which is written to files/privaces/<language>.zip for RequestPolicyWorker to unpack.
 */
public class HttpRequestClient extends NetworkResult {
    private String languageCode;
    /**
     * Starts as "0", and setAnonymous maps true to "1" and false to "0".
     */
    private String anonymous = "0";
    private String agreementVersion;
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getAgreement";
    private Context context;

    public HttpRequestClient(Context context) {
        this.context = context;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous ? "1" : "0";
    }

    /**
     * Sets the requestType field declared in NetworkResult, which packRequest writes as the
     * reqType text.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getAgreementVersion() {
        return this.agreementVersion;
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
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {
                    if ("agreementVersion".equals(tagName)) {
                        this.agreementVersion = xmlPullParser.nextText();
                    }
                    if ("agreementContent".equals(tagName)) {
                        // The text is trimmed of surrounding whitespace, and its UTF-8 bytes are
                        // then base64-decoded into the zip bytes.
                        byte[] zip = AccountAgentUtil.base64Decode(AccountAgentUtil.toUtf8Bytes(xmlPullParser.nextText().trim()));
                        // The file name is languageCode plus ".zip", for example "en.zip". String
                        // concatenation makes it "null.zip" when no language was set. The write
                        // happens while parsing, so it has already happened even if a later tag
                        // throws.
                        AccountAgentUtil.writeAgreementFile(context, AccountAgentUtil.getPrivacyDirPath(context), this.languageCode + ".zip", zip);
                    }
                } else if ("errorCode".equals(tagName)) {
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
            serializer.startTag(null, "GetAgreementReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "languageCode", this.languageCode);
            SmsCountryParser.writeTag(serializer, "anonymous", this.anonymous);
            // String.valueOf turns the int into text, for example 2 into "2".
            SmsCountryParser.writeTag(serializer, "reqType", String.valueOf(this.requestType));
            serializer.endTag(null, "GetAgreementReq");
            serializer.endDocument();
            String packedString = baos.toString("UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:HttpRequestClient", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:HttpRequestClient", "pack failed:" + e.toString(), e);
            // Returns null after logging the IOException rather than throwing it.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
