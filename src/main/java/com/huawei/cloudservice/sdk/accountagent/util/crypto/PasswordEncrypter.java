/*
 * Encrypts and decrypts passwords with AES, deriving the key from a fixed prefix plus a secret
 * taken from CloudConfig or, failing that, from the secretkey entry of an asset properties file.
 * Both directions first make sure the secret is cached in CloudConfig, then build the same key
 * string by shifting every character of prefix and secret up by two, and hand its UTF-8 bytes to
 * AesHexCipher, where only the first 16 bytes are used. Encryption yields uppercase hex or null on
 * failure; decryption yields the decrypted text, or the input unchanged when that text is empty.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudConfig;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PasswordEncrypter {

    private static String loadSecretKey(Context context) {
        String filePath = "secretkey.properities";
        // A missing property becomes the empty string, so the key then rests on the prefix alone.
        String secretKey = AccountAgentUtil.getAssetProperty(context, filePath, "secretkey");
        if (null == secretKey) {
            secretKey = "";
        }

        return secretKey;
    }

    public static String encryptPassword(Context context, String password) {
        String secretKey = CloudConfig.getInstance().getSecretKey();
        // A secret already held by CloudConfig wins; when the loaded value is empty the cache
        // stays empty and the next call reads the asset again.
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = loadSecretKey(context);
            // 密钥只加载一次
            CloudConfig.getInstance().setSecretKey(secretKey);
        }

        StringBuffer sb = new StringBuffer();
        // The prefix must come before the secret here and in decryptPassword, or decryption will
        // not reproduce the password.
        sb.append(shiftChars("KEY_PREFIX_PLACEHOLDER"));
        sb.append(shiftChars(secretKey));
        String temp = sb.toString();

        try {
            // Passing 0 for both lengths makes AesCipher use the whole password and key arrays;
            // any exception below is printed and null is returned.
            return AesHexCipher.encryptToHex(AccountAgentUtil.toUtf8Bytes(password),
                    0, AccountAgentUtil.toUtf8Bytes(temp), 0);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds 2 to each UTF-16 char, so "ab" becomes "cd" and 'y' becomes '{'; null or empty input
     * gives the empty string.
     */
    private static String shiftChars(String strOri) {
        if (!TextUtils.isEmpty(strOri)) {
            char[] ch = strOri.toCharArray();
            char[] newCh = new char[ch.length];
            int j = 0;
            for (char tmp : ch) {
                newCh[j] = (char) (tmp + 2);
                j++;
            }

            String strRlt = new String(newCh);
            return strRlt;
        } else {
            return "";
        }
    }

    public static String decryptPassword(Context context, String enPassword) {
        String secretKey = CloudConfig.getInstance().getSecretKey();
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = loadSecretKey(context);
            // 密钥只加载一次
            CloudConfig.getInstance().setSecretKey(secretKey);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(shiftChars("KEY_PREFIX_PLACEHOLDER"));
        sb.append(shiftChars(secretKey));
        String temp = sb.toString();
        String strRet = "";
        try {
            // Malformed hex or a null enPassword makes this return null, which leaves strRet
            // empty.
            byte[] deAppSecretKeyArray = AesHexCipher.decryptFromHex(enPassword, AccountAgentUtil.toUtf8Bytes(temp), 0);
            if (deAppSecretKeyArray != null) {
                strRet = new String(deAppSecretKeyArray, "utf-8");
            }
        } catch (InvalidKeyException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "InvalidKeyException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "BadPaddingException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "IllegalBlockSizeException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "NoSuchAlgorithmException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "NoSuchPaddingException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:PasswordEncrypter", "UnsupportedEncodingException" + ":" + e.getMessage(), e);
            e.printStackTrace();
        }
        // fall back to the given text when nothing could be decrypted
        if (TextUtils.isEmpty(strRet)) {
            strRet = enPassword;
        }
        return strRet;
    }
}
