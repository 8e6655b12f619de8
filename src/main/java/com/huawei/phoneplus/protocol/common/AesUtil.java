/*
 * Encrypts and decrypts byte arrays with AES through javax.crypto, and converts between bytes and
 * uppercase hex strings. Every encrypt and decrypt overload ends in the (input, Key,
 * transformation) form, which builds a fresh Cipher per call. The byte[]-key overloads wrap raw
 * bytes in a SecretKeySpec first, and the two-argument forms default to AES/ECB/PKCS5Padding.
 * encryptWithHexKey chains hexToBytes, encryption and bytesToHex, so a hex key yields hex
 * ciphertext.
 */
package com.huawei.phoneplus.protocol.common;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.util.LogUtils;

public class AesUtil {
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Process-wide holder for a key string, shared through setKey and getKey; it starts null, and
     * the encrypt and decrypt methods take their key as an argument rather than reading it.
     */
    public static String key = null;

    /**
     * Returns 16 raw bytes (a 128-bit key) from the platform KeyGenerator; if no AES provider
     * exists it prints the trace and returns an empty array, which SecretKeySpec would then reject
     * with IllegalArgumentException.
     */
    public static byte[] generateKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(AES_ALGORITHM);
            generator.init(128);
            return generator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[] {};
        }
    }

    /**
     * The key length decides AES-128, 192 or 256, and Cipher.init rejects any other length with
     * InvalidKeyException.
     */
    private static Key toSecretKey(byte[] key) {
        return new SecretKeySpec(key, AES_ALGORITHM);
    }



    public static byte[] encrypt(byte[] input, Key secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(input, secretKey, AES_TRANSFORMATION);
    }

    public static byte[] encrypt(byte[] input, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(input, key, AES_TRANSFORMATION);
    }

    /**
     * Expects two hex characters per key byte, so a 32-character string gives a 16-byte key; a
     * null or odd-length key string logs an error and returns null instead of throwing. The
     * ciphertext comes back as uppercase hex, so a 5-byte input padded to one 16-byte block
     * returns 32 characters.
     */
    public static String encryptWithHexKey(byte[] input, String key2Hex)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte []key=hexToBytes(key2Hex);
        if(key==null){
            LogUtils.e("AES", "KEY IS NULL ,ERROR, RETURN !!!!");
            return null;
        }
        Key secretKey=toSecretKey(key);
        byte[] result=encrypt(input,key,AES_TRANSFORMATION);
        return bytesToHex(result);
    }
    public static byte[] encrypt(byte[] input, byte[] key, String transformation)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return encrypt(input, toSecretKey(key), transformation);
    }

    /**
     * A new Cipher per call means no cipher state is shared between callers, and doFinal handles
     * the whole input at once. PKCS5 padding always adds 1 to 16 bytes, so a 16-byte input
     * encrypts to 32 bytes.
     */
    public static byte[] encrypt(byte[] input, Key secretKey, String transformation)
            throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException,
            BadPaddingException, BadPaddingException, IllegalBlockSizeException {

        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher.doFinal(input);
    }

    public static byte[] decrypt(byte[] input, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(input, key, AES_TRANSFORMATION);
    }

    public static byte[] decrypt(byte[] input, Key secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(input, secretKey, AES_TRANSFORMATION);
    }

    public static byte[] decrypt(byte[] input, byte[] key, String transformation)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return decrypt(input, toSecretKey(key), transformation);
    }

    /**
     * Mirrors the encrypt path in DECRYPT_MODE; key and transformation must match those used to
     * encrypt, and input whose length is not a multiple of 16 or whose padding fails to check
     * makes doFinal throw IllegalBlockSizeException or BadPaddingException.
     */
    public static byte[] decrypt(byte[] input, Key secretKey, String transformation)
            throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, BadPaddingException, IllegalBlockSizeException {

        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return cipher.doFinal(input);
    }

    /**
     * Renders bytes as signed decimals in braces, e.g. 0x01, 0xFE becomes {1,-2}; null input
     * returns null.
     */
    private static String formatByteArray(byte[] array) {
        if (array == null) return null;
        StringBuilder sb = new StringBuilder("{");
        for (byte element: array) {
            sb.append(element).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Masking with 0xFF makes negative bytes print as two unsigned digits (-1 becomes ff, not
     * ffffffff), and single digits get a leading 0 (10 becomes 0a), so {10,-1} gives 0AFF; a null
     * array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes){
        String stmp="";
        StringBuilder sb = new StringBuilder("");
        for (int n=0;n<bytes.length;n++)
        {
            stmp = (Integer.toHexString(bytes[n] & 0xFF));
            sb.append((stmp.length()==1)? "0"+stmp : stmp);
        }
        return sb.toString().toUpperCase();
    }
    /**
     * Returns null for null or odd-length input; otherwise each character pair is parsed in base
     * 16 and cast to byte, so "0AFF" gives {10,-1} because 255 wraps to -1. Either letter case
     * works, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex){
        if(hex==null||hex.length()%2==1){
            return null;
        }
        int length=hex.length();
        byte[] bytes=new byte[length/2];
        for(int i=0;i!=length/2;i++){
            String str=hex.substring(i*2,i*2+2);
            bytes[i]=(byte)Integer.parseInt(str,16);
        }

        return bytes;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        AesUtil.key = key;
    }
}
