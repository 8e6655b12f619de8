/*
 * Sends a GetCountryInfoReq that holds only the version and the PLMN from setPlmn, and keeps the
 * country fields of a successful reply as text. parseResponse fills those fields once the result
 * tag has set resultCode to 0, and the getters return them. The two int getters convert on each
 * call and return 0 for missing or non-numeric text. A reply with a non-zero code leaves the
 * fields null and fills errorCode and errorDesc instead.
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
 * Country of the SIM (by its PLMN) or else of the caller's address: calling code, names, ISO code, the site the account lives on and how new accounts are verified (GetCountryInfoReq).
 */
public class CountryListRequest extends NetworkResult {
    /**
     * Request input only, written as the plmn element.
     */
    private String plmn;
    private String callingCode;
    private String nativeName;
    private String englishName;
    private String countryCode;
    /**
     * Holds the siteID text, which getRegionSiteId converts.
     */
    private String regionSiteId;
    private String verifyType;
    private String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getCountryInfo";

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getCallingCode() {
        return this.callingCode;
    }

    public String getNativeName() {
        return this.nativeName;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * parseInt("3") gives 3. A null field (no siteID tag, or a failed reply) or text such as "3a"
     * throws NumberFormatException and gives 0, so that case cannot be told apart from a real 0.
     */
    public int getRegionSiteId() {
        try {
            return Integer.parseInt(this.regionSiteId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Uses the same conversion: "2" gives 2, and absent or non-numeric text gives 0.
     */
    public int getVerifyType() {
        try {
            return Integer.parseInt(this.verifyType);
        } catch (NumberFormatException e) {
            return 0;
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
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            if (eventType == 2) {
                if ("result".equals(tagName)) {
                    // Country tags are read only while resultCode is 0, so this tag must come
                    // before them.
                    this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                } else if (this.resultCode == 0) {
                    if ("countryCallingCode".equals(tagName)) {
                        this.callingCode = xmlPullParser.nextText();
                    }
                    if ("nativeName".equals(tagName)) {
                        this.nativeName = xmlPullParser.nextText();
                    }
                    if ("englishName".equals(tagName)) {
                        this.englishName = xmlPullParser.nextText();
                    }
                    if ("countryCode".equals(tagName)) {
                        this.countryCode = xmlPullParser.nextText();
                    }
                    if ("siteID".equals(tagName)) {
                        // The reply calls this field siteID, and it is stored as regionSiteId.
                        this.regionSiteId = xmlPullParser.nextText();
                    }
                    if ("verifyType".equals(tagName)) {
                        this.verifyType = xmlPullParser.nextText();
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
            serializer.startTag(null, "GetCountryInfoReq");
            SmsCountryParser.writeTag(serializer, "version", "01.01");
            SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
            serializer.endTag(null, "GetCountryInfoReq");
            serializer.endDocument();
            String packedString = baos.toString("UTF-8");
            // The text is passed through LogMasker.maskXml before it is debug-logged.
            LogUtil.debug("HwID_SDK_log[1.3.7.17]:CountryListRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            return packedString;
        } catch (IOException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:CountryListRequest", "pack failed:" + e.toString(), e);
            // Returns null after logging the IOException rather than throwing it.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
