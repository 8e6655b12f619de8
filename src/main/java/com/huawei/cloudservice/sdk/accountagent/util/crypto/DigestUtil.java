/*
 * Static SHA-256 hashing of strings; digestHex and computeDigest only forward to digest. A null
 * input, or a runtime without SHA-256, gives null, so callers must handle a null result.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text (UTF-8), as upper-case hex. Used for account keys and the realm digests sent
 * with SMS code requests.
 */
public class DigestUtil {
    private DigestUtil() {
    }

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The text is encoded by AccountAgentUtil.toUtf8Bytes, and the 32-byte hash is passed
            // with its full length to HexUtil.toHex, giving 64 hex characters.
            byte[] hash = md.digest(AccountAgentUtil.toUtf8Bytes(text));
            return HexUtil.toHex(hash, hash.length);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:DigestUtil", "NoSuchAlgorithmException:" + e.getMessage(), e);
            return null;
        }
    }

    public static String digestHex(String text) {
        return digest(text);
    }

    public static String computeDigest(String text) {
        return digest(text);
    }
}
