/*
 * Static string wrappers around AesHexCipher: encryptAes turns UTF-8 text and a UTF-8 key into
 * hex, and decryptAes turns it back. Both pass the key bytes with their length to AesHexCipher and
 * log failures under the tag CryptoUtil instead of throwing them.
 */
package com.huawei.crypto;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.AesHexCipher;

import java.io.UnsupportedEncodingException;

/**
 * AES for values kept in preferences: AES/ECB/PKCS5 with the key cut or zero-padded to 16 bytes,
 * the cipher text written as hex (the account SDK's AesHexCipher).
 * <p>
 * Empty input gives empty output, so a preference read with the default "" decrypts to "". A value
 * that cannot be decrypted (another key, not hex) also gives "", which callers take as "not set".
 */
public final class CryptoUtil {
    private static final String TAG = "CryptoUtil";

    private CryptoUtil() {
    }

    public static String encryptAes(String plain, String key) {
        if (TextUtils.isEmpty(plain)) {
            // Null and "" are returned as given, so a null plain text yields null rather than "".
            return plain;
        }
        try {
            byte[] data = plain.getBytes("UTF-8");
            // A null key throws NullPointerException out of encryptAes, because this method
            // catches only encoding and security errors.
            byte[] keyData = key.getBytes("UTF-8");
            return AesHexCipher.encryptToHex(data, data.length, keyData, keyData.length);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encryptAes: " + e.toString());
        } catch (java.security.GeneralSecurityException e) {
            Log.e(TAG, "encryptAes: " + e.toString());
        }
        return "";
    }

    public static String decryptAes(String cipherHex, String key) {
        if (TextUtils.isEmpty(cipherHex)) {
            return cipherHex;
        }
        try {
            byte[] keyData = key.getBytes("UTF-8");
            byte[] plain = AesHexCipher.decryptFromHex(cipherHex, keyData, keyData.length);
            // A null result from AesHexCipher becomes "" like every other failure here. A null key
            // is caught by the RuntimeException handler and also gives "".
            return plain == null ? "" : new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "decryptAes: " + e.toString());
        } catch (java.security.GeneralSecurityException e) {
            Log.e(TAG, "decryptAes: " + e.toString());
        } catch (RuntimeException e) {
            // HexUtil.fromHex on text that is not hex
            Log.e(TAG, "decryptAes: " + e.toString());
        }
        return "";
    }
}
