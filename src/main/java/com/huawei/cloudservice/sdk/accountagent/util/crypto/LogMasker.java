/*
 * Produces log-friendly forms of values by hiding part of their characters. Plain strings have
 * their leading 30 percent replaced by asterisks, tokens have every even-indexed character
 * replaced unless it is a separator, and a Bundle is rendered as key=value pairs with each value
 * masked. The public mask, maskXml and maskObject methods only route to maskString or maskText.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class LogMasker {

    private static String repeat(char ch, int count) {
        StringBuffer ret = new StringBuffer(count);
        for (int i = 0; i < count; i++) {
            ret.append(ch);
        }
        return ret.toString();
    }

    public static String describeBundle(Bundle bundle) {
        String bundleDes = "";
        if (bundle != null) {
            String maskedValue;
            StringBuffer buf = new StringBuffer();
            // Keys stay visible and each pair ends with a space; a null value passes through
            // String.valueOf as "null" and is masked to "**ll".
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                maskedValue = maskObject(bundle.get(key));
                buf.append(key).append("=").append(maskedValue).append(" ");
            }
            bundleDes = buf.toString();
        }
        return bundleDes;
    }

    public static String mask(String target) {
        return maskString(target);
    }

    public static String mask(String target, boolean isToken) {
        return maskText(target, isToken);
    }

    public static String maskXml(String target, boolean isToken) {
        return maskText(target, isToken);
    }

    public static String maskObject(Object target) {
        return maskString(String.valueOf(target));
    }

    public static String maskString(String target) {
        String afterDealString = "";
        // Null or empty input gives the empty string, never null.
        if (TextUtils.isEmpty(target)) {
            return afterDealString;
        } else {
            // The prefix is 30 percent of the length rounded up, so any non-empty string loses at
            // least one character: length 10 masks 3, length 7 masks ceil(2.1) = 3.
            int curMaskLen = (int) Math.ceil(target.length() * 30 / 100.0);
            return new StringBuilder(String.valueOf(repeat('*', curMaskLen))).append(
                    target.substring(curMaskLen)).
                    toString();
        }
    }

    /*
    * For tokens, masks every second character except separator characters.
    * */
    public static String maskText(String target, boolean isToken) {
        String maskedRet = "";
        if (!isToken) {
            maskedRet = maskString(target);
        } else {
            // A null or empty token returns the empty string.
            if (!TextUtils.isEmpty(target)) {
                char[] ch = target.toCharArray();
                String keyField = "{:=@}/#?%\"(),/\\<>| &";
                // Only indexes 0, 2, 4 and so on are examined, so "ab:cd" becomes "*b:c*": 'a' and
                // 'd' are masked while ':' at index 2 is kept.
                for (int j = 0; j < ch.length; j=j+2) {
                    if (!keyField.contains(String.valueOf(ch[j]))) {
                        ch[j] = '*';
                    }
                }

                maskedRet = String.valueOf(ch);
            }
        }
        return maskedRet;
    }
}
