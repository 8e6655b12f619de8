/*
 * Maps a download MIME type to the extension used when saving it; zip and its local variant both
 * get .zip, and anything else, including null, gets .unknow.
 */
package com.huawei.android.pushselfshow.richpush;

public class MimeTypeUtils {
    public static String getFileExtension(String mimeType) {
        if ("application/zip".equals(mimeType) || "application/zip_local".equals(mimeType)) {
            return ".zip";
        }
        if ("text/html".equals(mimeType)) {
            return ".html";
        }
        if ("image/jpeg".equals(mimeType)) {
            return ".jpg";
        }
        return ".unknow";
    }
}
