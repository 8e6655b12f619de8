/*
 * Static helpers that build and read the XML bodies of SDK requests with the platform's
 * XmlSerializer and XmlPullParser, both fixed to UTF-8 over in-memory byte streams. Writers emit
 * flat child elements, one per field, through writeTag, which drops null fields; the caller opens
 * and closes the surrounding element and the document. Readers are called once per start tag with
 * its name and fill one field of the target object, leaving unknown tags alone.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.util.Xml;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML helpers of the request classes: UTF-8 serializer and parser, one-element tags, and the
 * userInfo / deviceInfo / country blocks.
 */
public class SmsCountryParser {
    private SmsCountryParser() {
    }

    public static XmlSerializer createSerializer(ByteArrayOutputStream baos) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        // The serializer writes into the caller's stream; starting and ending the document, and
        // flushing, are left to the caller.
        serializer.setOutput(baos, "UTF-8");
        return serializer;
    }

    public static XmlPullParser createPullParser(byte[] data) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // The bytes are decoded as UTF-8 because that encoding is passed in explicitly.
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        return parser;
    }

    public static XmlPullParser createParser(byte[] data) throws XmlPullParserException {
        return createPullParser(data);
    }

    /**
     * Writes <name>value</name>; a null value writes nothing.
     */
    public static void writeTag(XmlSerializer serializer, String name, String value) throws IOException {
        if (value == null) {
            return;
        }
        // A null namespace writes the plain name: name "gender" with value "1" gives
        // <gender>1</gender>. An empty value, unlike null, still writes the element.
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }

    public static void addTag(XmlSerializer serializer, String name, String value) throws IOException {
        writeTag(serializer, name, value);
    }

    public static void packUserInfo(XmlSerializer serializer, UserInfo userInfo) throws IOException {
        // Fields are written in this fixed order and each null field is left out, so a UserInfo
        // with only a nick name yields a single nickName element. userInfo itself must not be
        // null.
        writeTag(serializer, "nickName", userInfo.getNickName());
        writeTag(serializer, "gender", userInfo.getGender());
        writeTag(serializer, "birthDate", userInfo.getBirthDate());
        writeTag(serializer, "nationalCode", userInfo.getNationalCode());
        writeTag(serializer, "languageCode", userInfo.getLanguageCode());
    }

    public static void writeUserInfo(XmlSerializer serializer, UserInfo userInfo) throws IOException {
        packUserInfo(serializer, userInfo);
    }

    public static void packDeviceInfo(XmlSerializer serializer, DeviceInfo deviceInfo) throws IOException {
        // These element names match the tags parseDeviceInfo reads, so a device entry written and
        // read back keeps all four fields.
        writeTag(serializer, "deviceID", deviceInfo.getDeviceId());
        writeTag(serializer, "deviceType", deviceInfo.getDeviceType());
        writeTag(serializer, "terminalType", deviceInfo.getTerminalType());
        writeTag(serializer, "deviceAliasName", deviceInfo.getDeviceAliasName());
    }

    /**
     * Reads the element the parser stands on into the device entry, if it is one of its fields.
     */
    public static void parseDeviceInfo(XmlPullParser parser, DeviceInfo deviceInfo, String tag)
            throws IOException, XmlPullParserException {
        if (deviceInfo == null) {
            return;
        }
        // nextText consumes the element's text and its end tag. For any other tag the parser is
        // not moved, and the caller's loop steps past it.
        if ("deviceID".equals(tag)) {
            deviceInfo.setDeviceId(parser.nextText());
        } else if ("deviceType".equals(tag)) {
            deviceInfo.setDeviceType(parser.nextText());
        } else if ("terminalType".equals(tag)) {
            deviceInfo.setTerminalType(parser.nextText());
        } else if ("deviceAliasName".equals(tag)) {
            deviceInfo.setDeviceAliasName(parser.nextText());
        }
    }

    /**
     * Reads one field of a CountryInfo entry. The name shown is the native one when the device
     * language is Chinese, else the English one.
     */
    public static void parseField(XmlPullParser parser, SMSCountryInfo info, String tag, Context context)
            throws IOException, XmlPullParserException {
        if (info == null) {
            return;
        }
        // Read from the default locale on every call, so a locale change between entries affects
        // only the fields read afterwards.
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        if ("countryCallingCode".equals(tag)) {
            info.setCallingCode(parser.nextText());
        } else if ("countryCode".equals(tag)) {
            info.setCountryCode(parser.nextText());
        } else if ("nativeName".equals(tag)) {
            String name = parser.nextText();
            // Both names compete for one field. In Chinese the native name always wins and the
            // English one fills in only when nothing is set yet; in any other language the roles
            // swap. With an English device, a nativeName read first sets the name and a later
            // englishName overwrites it.
            if (chinese || info.getCountryName() == null) {
                info.setCountryName(name);
            }
        } else if ("englishName".equals(tag)) {
            String name = parser.nextText();
            if (!chinese || info.getCountryName() == null) {
                info.setCountryName(name);
            }
        }
    }
}
