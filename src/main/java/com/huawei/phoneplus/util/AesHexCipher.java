/*
 * Turns strings into upper-case hex AES cipher text and back, using one key derived from the fixed
 * AES_KEY seed. encrypt and decrypt each rebuild the key through generateKey, run encryptAes or
 * decryptAes, and convert through bytesToHex or hexToBytes. Every failure is absorbed, so callers
 * get an empty string rather than an exception. The other hex helpers are public and can be used
 * on their own.
 */
package com.huawei.phoneplus.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesHexCipher to encrypt and decrypt the string.
 * 
 */
public class AesHexCipher {
    
    /** aes key */
    public static final String AES_KEY = "PLACEHOLDER_KEY_SEED";

    /**
     * Encrypt the msg
     * 
     * @param msg encrypt msg
     * @return encrypt result
     */
    public static String encrypt(String msg) {

        byte[] enCodeFormat = null;
        byte[] enContent = null;
        try {
            // The key is derived again on every call, so decrypt can read this output only if the
            // seeded generator yields the same 16 bytes where the decryption runs.
            enCodeFormat = generateKey(AES_KEY.getBytes());

            // String bytes use the platform default charset, and decrypt's new String must share
            // it for the text to come back unchanged. A null msg throws here, inside the try.
            enContent = encryptAes(enCodeFormat, msg.getBytes());
        } catch (Exception exception) {
            
        }
        // If any step failed, enContent is still null and bytesToHex turns it into "", so an empty
        // result means failure.
        return bytesToHex(enContent);
    }

    /**
     * decrypt the msg
     * 
     * @param msg decrypt msg
     * @return decrypt result
     */
    public static String decrypt(String msg) {

        byte[] enCodeFormat = null;
        byte[] byteDecry = null;
        try {
            enCodeFormat = generateKey(AES_KEY.getBytes());

            // hexToBytes runs inside the try, so malformed hex such as "ZZ" ends in the same empty
            // result as a wrong key or bad padding.
            byteDecry = decryptAes(enCodeFormat, hexToBytes(msg));

        } catch (Exception exception) {
            
        }

        // Reached with null whenever any exception was thrown above.
        if (byteDecry == null) {
            return "";
        }
        return new String(byteDecry);
    }

    /**
     * Generate a key from AES key, use AES algorithm.
     * 
     * @param aesKey aes 字符串
     * @return 生成的密钥
     * @throws NoSuchAlgorithmException
     *             加密错误
     */
    private static byte[] generateKey(byte[] aesKey) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        // encrypt and decrypt rely on this seeding, done before any output is drawn, to arrive at
        // the same key from AES_KEY.
        secureRandom.setSeed(aesKey);
        // 128 bits, so getEncoded returns 16 bytes.
        kgen.init(128, secureRandom);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    /**
     * Encrypt a message with AES Algorithm.
     * 
     * @param raw AES key
     * @param secret sensitive message
     * @return secret encrypted bytes
     * @throws InvalidKeyException 无效密钥
     * @throws NoSuchAlgorithmException 加密算法问题
     * @throws BadPaddingException bad padding
     * @throws IllegalBlockSizeException 无效分块
     * @throws NoSuchPaddingException 无填充算法
     */
    private static byte[] encryptAes(byte[] raw, byte[] secret) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        // Only the algorithm is named, so mode and padding are the provider's defaults; decryptAes
        // uses the same string so both sides match.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encrypt = cipher.doFinal(secret);
        return encrypt;
    }

    /**
     * Decrypt a encrypted message.
     * 
     * @param raw
     *            AES key
     * @param encrypted
     *            encrypted message
     * @return decrypted message
     * @throws InvalidKeyException
     *             无效密钥
     * @throws NoSuchAlgorithmException
     *             加密算法问题
     * @throws NoSuchPaddingException
     *             无填充算法
     * @throws IllegalBlockSizeException
     *             无效分块
     * @throws BadPaddingException
     *             bad padding
     */
    private static byte[] decryptAes(byte[] raw, byte[] encrypted) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = null;
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // Throws BadPaddingException or IllegalBlockSizeException when the input was not produced
        // with this key, and decrypt turns that into "".
        byte[] decrypted = cipher.doFinal(encrypted);
        
        return decrypted;
    }

    /**
     *  HEX chars
     */
    private static final String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Convert to Hex String.
     * 
     * @param value
     *            要转化的字符串
     * @return 转化结果
     */
    public static String stringToHex(String value) {

        // Uses the platform default charset, and hexToString decodes with the same default, so the
        // pair round-trips when both run under one default.
        return bytesToHex(value.getBytes());
    }

    /**
     * Convert Hex String to String.
     * 
     * @param hex
     *            Hex String
     * @return 转化结果
     */
    public static String hexToString(String hex) {

        return new String(hexToBytes(hex));
    }

    /**
     * Convert hex string to bytes.
     * 
     * @param hex
     *            Hex String
     * @return bytes
     */
    public static byte[] hexToBytes(String hex) {

        // A null hex throws NullPointerException here. An odd-length string drops its last
        // character: "ABC" gives size 1 and the single byte 0xAB.
        int size = hex.length() / 2;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Parsing "FF" gives 255, and byteValue keeps the low 8 bits, giving -1. Both
            // upper-case and lower-case digits parse.
            bytes[i] = (Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)).byteValue();
        }

        return bytes;
    }

    /**
     * Convert bytes to Hex String.
     * 
     * @param bytes
     *            bytes to convert
     * @return Hex String
     */
    public static String bytesToHex(byte[] bytes) {

        // A null array yields an empty string rather than an exception.
        if (bytes != null) {
            StringBuffer hex = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(hex, bytes[i]);
            }
            return hex.toString();
        } else {
            return "";
        }
    }

    /**
     * @param hex StringBuffer
     * @param b byte
     */
    private static void appendHexByte(StringBuffer hex, byte b) {

        // b >> 4 sign-extends, and the 0x0f mask removes the extra bits: for b = -1 (0xFF) both
        // indexes are 15, which appends "FF".
        hex.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(HEX_CHARS.charAt(b & 0x0f));
    }
}
