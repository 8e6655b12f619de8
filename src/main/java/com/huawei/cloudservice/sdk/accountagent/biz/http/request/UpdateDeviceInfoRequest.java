/*
 * Describes a device-info update call: getUrl returns a fixed endpoint, packXml turns the user ID,
 * client type and optional DeviceInfo into an UpdDeviceInfoReq XML body, and parseResponse reads
 * the reply into the inherited resultCode, errorCode and errorDesc fields plus an update count.
 * The setters have to run before packXml for their values to reach the body. Parsing and
 * serializing both go through SmsCountryParser helpers.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsCountryParser;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UpdateDeviceInfoRequest extends NetworkResult {

    /**
     * Sent as reqClientType in every request body; no setter changes it.
     */
    private String reqClientType = "7";

    /**
     * Holds the text of the updCount element, filled by parseResponse only when the reply reports
     * success.
     */
    private String updateCount;

    private DeviceInfo deviceInfo;

    private String userId;

    private String url = "https://setting.hicloud.com/AccountServer/IUserDeviceMng/updDeviceInfo";

    @Override
    protected void parseResponse(String xml) throws IOException, XmlPullParserException {
        // The reply is re-encoded as UTF-8 bytes for the parser, then walked event by event until
        // END_DOCUMENT.
        XmlPullParser parser = SmsCountryParser.createPullParser(xml.getBytes("UTF-8"));
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("result".equals(tag)) {
                        String resultCodeStr = parser.getAttributeValue(null, "resultCode");
                        // Integer.valueOf throws NumberFormatException when the attribute is
                        // missing or not numeric, which ends parsing.
                        resultCode = Integer.valueOf(resultCodeStr);
                    }
                    // The branch is chosen at each start tag from the resultCode read so far, so
                    // child elements are handled correctly only when the result tag comes before
                    // them; e.g. resultCode 0 captures updCount and ignores errorCode, while a
                    // nonzero code does the reverse.
                    if (resultCode == 0) {
                        if ("updCount".equals(tag)) {
                            updateCount = parser.nextText();
                        }
                    } else {
                        if ("errorCode".equals(tag)) {
                            String errorCodeStr = parser.nextText();
                            errorCode = Integer.valueOf(errorCodeStr);
                        } else if ("errorDesc".equals(tag)) {
                            errorDesc = parser.nextText();
                        }
                    }
                    break;
                default:
                    break;
            }
            // nextText leaves the parser on the matching end tag, so this step moves past it
            // without skipping the following element.
            eventType = parser.next();
        }
    }

    @Override
    protected String packXml() {
        try {
            String packedString = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                XmlSerializer serializer = SmsCountryParser.createSerializer(bos);
                // Writes an XML declaration with UTF-8 encoding and standalone set to true, before
                // the root element.
                serializer.startDocument("UTF-8", true);
                String rootTag = "UpdDeviceInfoReq";
                serializer.startTag(null, rootTag);

                String version = "01.01";
                SmsCountryParser.addTag(serializer, "version", version);

                SmsCountryParser.addTag(serializer, "userID", userId);
                SmsCountryParser.addTag(serializer, "reqClientType", reqClientType);

                // The deviceInfo wrapper appears only when a DeviceInfo was set; otherwise the
                // body holds just version, userID and reqClientType.
                if (null != deviceInfo) {
                    serializer.startTag(null, "deviceInfo");
                    SmsCountryParser.packDeviceInfo(serializer, deviceInfo);
                    serializer.endTag(null, "deviceInfo");
                }

                serializer.endTag(null, rootTag);
                serializer.endDocument();

                // Decoded with the same UTF-8 encoding the serializer wrote, and masked before it
                // is logged.
                packedString = bos.toString("UTF-8");
                LogUtil.e("HwID_SDK_log[1.3.7.17]:UpdDeviceInfoRequest",
                        "packedString:" + LogMasker.mask(packedString, true));
            } finally {
                if (null != bos) {
                    bos.close();
                }
            }

            return packedString;
        } catch (Throwable throwable) {
            // Checked exceptions from serialization, such as IOException, propagate unwrapped even
            // though packXml declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    // Rethrows any exception, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
