/*
 * Describes one available update, filled in stages from three server responses. parseJson reads
 * the version-check JSON, parseApkXml reads the package descriptor (paths, md5, size, package name
 * and version), and parseFeatureXml picks the release notes for the device language. All three
 * write into the same fields and log parse errors instead of throwing, so fields set before a
 * failure keep their values. isValid needs fields from both the JSON and the apk XML, so it can
 * hold only after both have run or the setters were used.
 */
package com.huawei.phoneplus.logic.beans;

import android.text.TextUtils;

import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateInfo {
    public static final String TYPE_FULL = "full";

    public static final String VALUE_NONE = "-1";

    public static final String FLAG_OFF = "0";

    public static final String FLAG_ON = "1";

    public static final String FLAG_AUTO = "2";

    public static final String STATUS_OK = "1";
    public static final String STATUS_FAIL = "0";

    public static final String LANGUAGE_EN_US = "en-us";

    private String sourcePath;

    private String destPath;

    private String localPath;

    private int flag;

    private String extra;

    /**
     * Set by parseJson, parseApkXml or setSize, whichever runs last.
     */
    private double size;

    private String versionId;

    private String md5;

    private String componentName;

    private String version;

    private String description;

    private String url;

    private String createTime;

    private String packageName;

    private String versionCode;

    private String versionName;

    private String status;

    private String forcedUpdate;

    private String featureText;

    public String getFeatureText() {
        return featureText;
    }

    public UpdateInfo() {
        sourcePath = null;
        destPath = null;
        localPath = null;
        extra = null;
        versionId = null;
        md5 = null;
        componentName = null;
        version = null;
        description = null;
        url = null;
        createTime = null;
        packageName = null;
        versionCode = null;
        versionName = null;
        status = null;
        forcedUpdate = null;
        featureText = null;
    }

    public UpdateInfo(long size, String srcPath, String localPath, String cName, String versionId,
            String md5) {
        this.size = size;
        this.sourcePath = srcPath;
        this.localPath = localPath;
        this.versionId = versionId;
        this.md5 = md5;
    }

    /**
     * A missing status, components or forcedupdate key throws JSONException, which is logged and
     * leaves the fields already assigned. Each pass of the loop overwrites the same fields, so
     * with several components only the last one's values remain. An empty array leaves them
     * unchanged.
     */
    public void parseJson(String json) {
        PhonePlusLog.logInfo("update versionInfo back info:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.getString("status");
            // components are only present when status is "0"
            if ("0".equals(status)) {
                JSONArray components = jsonObject.getJSONArray("components");
                int len = components.length();
                for (int i = 0; i < len; i++) {
                    JSONObject objects = components.getJSONObject(i);
                    componentName = objects.getString("name");
                    version = objects.getString("version");
                    versionId = objects.getString("versionID");
                    url = objects.getString("url");
                    size = objects.getDouble("size");
                    createTime = objects.getString("createTime");
                    description = objects.getString("description");
                }
            }
            // Read for every status, including responses without components.
            forcedUpdate = jsonObject.getString("forcedupdate");
        } catch (JSONException e) {
            PhonePlusLog.logError(8, UpdateInfo.class,
                    " parse fileurl response json error:" + e.toString());
        }
    }

    /**
     * Walks the XML once, remembering the first attribute of the most recent language element. A
     * feature element is taken when that language equals the device locale tag, and the en-us one
     * is kept as a fallback. For example, with locale "fr-fr" and entries en-us then fr-fr, tagDes
     * gets the en-us text and featureText the fr-fr text.
     */
    public void parseFeatureXml(InputStream is) {
        try {
            is = UpdateHelper.skipUtf8Bom(is);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "UTF-8");
            String locale = UpdateHelper.getLocaleTag(AppState.appContext);
            String tagLang = null;
            String tagDes = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String currentTag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("language".equalsIgnoreCase(currentTag)) {
                            // Takes the attribute by position, not by name, so the language code
                            // must be the element's first attribute.
                            tagLang = parser.getAttributeValue(0);
                        } else if ("feature".equalsIgnoreCase(currentTag)) {
                            if (locale.equals(tagLang)) {
                                featureText = parser.nextText();
                            }
                            if (LANGUAGE_EN_US.equals(tagLang)) {
                                // When the locale is itself en-us, nextText was already consumed
                                // just above. The text already in featureText is therefore reused
                                // instead of reading again.
                                tagDes = (featureText == null) ? parser.nextText() : featureText;
                            }
                        }
                        break;
                }
                event = parser.next();
            }
            // fall back to the en-us text when no entry matches the device language
            featureText = (featureText == null ? tagDes : featureText);
        } catch (XmlPullParserException e) {
            PhonePlusLog.logError(8, UpdateInfo.class,
                    " parse apk response xml error:" + e.toString());
        } catch (Exception e) {
            PhonePlusLog.logError(8, UpdateInfo.class,
                    " parse apk response xml error:" + e.toString());
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only when the parsed forcedupdate value is exactly "1". Null or any other value gives
     * false.
     */
    public boolean isForcedUpdate() {
        return STATUS_OK.equals(forcedUpdate);
    }

    /**
     * Copies the text of each recognised element, matched case-insensitively, into its field.
     * Unknown elements are skipped, and a repeated element overwrites the earlier value. XML and
     * IO errors are logged and keep the fields read so far.
     */
    public void parseApkXml(InputStream is) {
        try {
            is = UpdateHelper.skipUtf8Bom(is);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "UTF-8");

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String currentTag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("spath".equalsIgnoreCase(currentTag)) {
                            sourcePath = parser.nextText();
                        } else if ("dpath".equalsIgnoreCase(currentTag)) {
                            destPath = parser.nextText();
                        } else if ("md5".equalsIgnoreCase(currentTag)) {
                            md5 = parser.nextText();
                        } else if ("size".equalsIgnoreCase(currentTag)) {
                            // Here the size text is read as a double, as parseJson reads
                            // size as a double.
                            size = Double.parseDouble(parser.nextText().trim());
                        } else if ("packageName".equalsIgnoreCase(currentTag)) {
                            packageName = parser.nextText();
                        } else if ("versionName".equalsIgnoreCase(currentTag)) {
                            versionName = parser.nextText();
                        } else if ("versionCode".equalsIgnoreCase(currentTag)) {
                            versionCode = parser.nextText();
                        }
                        break;

                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            PhonePlusLog.logError(8, UpdateInfo.class,
                    " parse apk response xml error:" + e.toString());
        } catch (IOException e) {
            PhonePlusLog.logError(8, UpdateInfo.class,
                    " parse apk response xml error:" + e.toString());
        }
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * An empty or null version counts as needing an update. Otherwise ver is compared with it: ver
     * 12 against "13" gives true, and against "12" gives false. A version that is not a decimal
     * integer throws NumberFormatException.
     */
    public boolean needsUpdate(int ver) {
        return TextUtils.isEmpty(version) || ver < Integer.parseInt(version);
    }

    /**
     * All four must be non-empty. sourcePath and md5 come from parseApkXml or the setters, and
     * version and versionId come from parseJson.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(sourcePath)
                && !TextUtils.isEmpty(version)
                && !TextUtils.isEmpty(versionId) 
                && !TextUtils.isEmpty(md5);
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getSpath() {
        return sourcePath;
    }

    public void setSpath(String spath) {
        this.sourcePath = spath;
    }

    /**
     * No separator is added between url and TYPE_FULL. With url "base/", sourcePath "a.apk" and
     * File.separator "/", the result is "base/full/a.apk". A null url or sourcePath appears as the
     * text "null", and the result is also stored in localPath.
     */
    public String buildLocalPath() {
        localPath = url + TYPE_FULL + File.separator + sourcePath;
        return localPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }
}
