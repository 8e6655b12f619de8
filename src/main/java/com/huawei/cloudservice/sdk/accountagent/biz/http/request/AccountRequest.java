/*
 * Sends a GetSMSCountryReq that carries only the version and the value from setRequestParameter,
 * then turns the reply into a list of SMSCountryInfo objects. parseResponse keeps one current
 * entry: each CountryInfo start tag appends a new empty object to the list. The tags that follow
 * are passed, with that entry and the Context, to SmsCountryParser.parseField. The list is created
 * once per instance and never cleared here, so one instance should parse one reply.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;
import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;

import java.util.ArrayList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Downloads the list of countries whose phones can register by SMS (GetSMSCountryReq); each CountryInfo has calling code, ISO code and names.
 */
public class AccountRequest extends NetworkResult {
    private String requestParameter;
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getSMSCountry";
    private Context context;
    /**
     * getSmsCountryList returns this list itself, so callers share the same list the parser fills.
     */
    private ArrayList<SMSCountryInfo> smsCountryList = new ArrayList<SMSCountryInfo>();
    /**
     * The entry that later field tags are written into. It is null until the first CountryInfo
     * tag, so tags before that tag reach parseField with null.
     */
    private SMSCountryInfo countryInfo;

    public AccountRequest(Context context) {
        this.context = context;
    }

    public ArrayList<SMSCountryInfo> getSmsCountryList() {
        return smsCountryList;
    }

    public void setRequestParameter(String requestParameter) {
        this.requestParameter = requestParameter;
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
                    // Must come before the CountryInfo tags, because those are read only while
                    // resultCode is 0.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {

                    if ("CountryInfo".equals(tagName)) {
                        countryInfo = new SMSCountryInfo();
                        // Added to the list before its fields are parsed. The list holds the
                        // reference, so the later parseField calls fill this same entry.
                        smsCountryList.add(countryInfo);
                    } else {
                        // Every other start tag in a success reply goes here, wrapper tags
                        // included, and parseField decides which names it uses.
                        SmsCountryParser.parseField(xmlPullParser, countryInfo, tagName, context);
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
            serializer.startTag(null, "GetSMSCountryReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "reqParameter", this.requestParameter);
            serializer.endTag(null, "GetSMSCountryReq");
            serializer.endDocument();
            String packedString = baos.toString("UTF-8");
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:AccountRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:AccountRequest", "pack failed:" + e.toString(), e);
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
