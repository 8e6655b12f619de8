/*
 * Builds the XML body for a request that fetches upstream SMS access codes, and reads the server's
 * XML reply back into fields. packRequest serializes the version, the client type, and the PLMN
 * and app ID set beforehand through setPlmn and setAppId. getUrl gives the fixed endpoint the body
 * goes to. parseResponse walks the reply with a pull parser, takes resultCode from the result
 * element, then reads either the access codes or the error code and description, depending on that
 * code. getSmsAccessCode and getSmsAccessCode2 only hold values after a successful reply has been
 * parsed.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

public class GetUpSmsAccessCodeRequest extends NetworkResult {
    private String appId;
    private String countryCode;
    private String plmn;
    /**
     * Fixed client type sent in every request; no setter changes it.
     */
    private String reqClientType = "7";
    private String smsAccessCode;
    private String smsAccessCode2;
    private String smsAccessCodeUrl = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getUpSMSAccessCode";

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    protected void parseResponse(String responseString) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = SmsCountryParser.createPullParser(responseString.getBytes("UTF-8"));
        int eventType = xmlPullParser.getEventType();
        // In XmlPullParser, event 1 is END_DOCUMENT, 0 is START_DOCUMENT and 2 is START_TAG, so
        // the loop runs until the whole reply has been consumed.
        while (1 != eventType) {
            String tagName = xmlPullParser.getName();
            switch (eventType) {
                case 0:
                    break;
                case 2:
                    if ("result".equals(tagName)) {
                        // If the result element has no resultCode attribute, this gets null, and
                        // Integer.valueOf then throws NumberFormatException out of the parse.
                        this.resultCode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "resultCode"));
                    }
                    // Checked on every start tag, so each tag's branch depends on the resultCode
                    // current at that moment; tags before the result element see the inherited
                    // initial value.
                    if (this.resultCode == 0) {
                        if ("smsAccessCode".equals(tagName)) {
                            // nextText leaves the parser on the matching end tag, so the next() at
                            // the end of the loop moves past it instead of re-reading the text.
                            this.smsAccessCode = xmlPullParser.nextText();
                            LogUtil.debug("HwID_SDK_log[1.3.7.17]:GetUpSMSAccessCodeRequest", "mSmsAccessCode: " + LogMasker.mask(this.smsAccessCode));
                        } else if ("countryCode".equals(tagName)) {
                            this.countryCode = xmlPullParser.nextText();
                            LogUtil.debug("HwID_SDK_log[1.3.7.17]:GetUpSMSAccessCodeRequest", "mCountryCode: " + this.countryCode);
                        } else if ("smsAccessCode2".equals(tagName)) {
                            this.smsAccessCode2 = xmlPullParser.nextText();
                        }
                        // Runs for every start tag in the success branch, not only smsAccessCode2.
                        // It logs null until that element has been read and the masked value
                        // afterwards.
                        LogUtil.debug("HwID_SDK_log[1.3.7.17]:GetUpSMSAccessCodeRequest", "mSmsAccessCode2: "
                                + (this.smsAccessCode2 == null ? null : LogMasker.mask(this.smsAccessCode2)));
                    } else {
                        if ("errorCode".equals(tagName)) {
                            // As with resultCode, errorCode text that is not a number throws
                            // NumberFormatException.
                            this.errorCode = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("errorDesc".equals(tagName)) {
                            this.errorDesc = xmlPullParser.nextText();
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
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
                serializer.startTag(null, "GetUpSMSAccessCodeReq");
                SmsCountryParser.writeTag(serializer, "version", "01.01");
                SmsCountryParser.writeTag(serializer, "reqClientType", this.reqClientType);
                SmsCountryParser.writeTag(serializer, "plmn", this.plmn);
                SmsCountryParser.writeTag(serializer, "appID", this.appId);
                serializer.endTag(null, "GetUpSMSAccessCodeReq");
                serializer.endDocument();
                packedString = baos.toString("UTF-8");
                // The packed body is passed through LogMasker.maskXml before it reaches the debug
                // log.
                LogUtil.debug("HwID_SDK_log[1.3.7.17]:GetUpSMSAccessCodeRequest", "packedString:" + LogMasker.maskXml(packedString, true));
            } finally {
                if (baos != null) {
                    baos.close();
                }
            }
            return packedString;
        } catch (Throwable throwable) {
            // Any failure, including an IOException from the serializer or the UTF-8 conversion,
            // leaves as the same exception object even though this method declares no checked
            // exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getUrl() {
        return this.smsAccessCodeUrl;
    }

    public String getSmsAccessCode() {
        return this.smsAccessCode;
    }

    public String getSmsAccessCode2() {
        return this.smsAccessCode2;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
