/*
 * Encrypts and decrypts byte arrays with triple DES in CBC mode without padding, holding one key
 * and one IV per instance. Every constructor funnels into the two-array one, which fits the key to
 * 24 bytes and the IV to 8. When none is given it generates random ones, so two instances built
 * without arguments cannot read each other's output. getDefault shares a lazily built instance
 * keyed from a fixed string. encryptWithIvHex uses that instance with a fresh IV per call and
 * writes the IV in front of the cipher text as hex.
 */
package com.huawei.phoneplus.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Java Encrypt/Decrypt with DESede (3DES) Algorithm.
 * 
 */
public class DesEdeCipher {
    private SecretKey secretKey;

    private IvParameterSpec ivSpec;

    /**
     * Created on the first getDefault call and reused afterwards.
     */
    private static DesEdeCipher INSTANCE = null;

    public DesEdeCipher() {
        this(null, null);
    }
    public DesEdeCipher(byte[] keybytes) {
        this(keybytes, null);
    }
    
    /**
     * Retrieve default singleton instance.
     */
    public static DesEdeCipher getDefault() {
        if (INSTANCE == null) {
            // The string key goes through getBytes with the platform default charset and is then
            // zero-padded or cut to 24 bytes. Its IV is random, so this instance's own decrypt
            // reads only what this same instance encrypted.
            INSTANCE = new DesEdeCipher("PLACEHOLDER_KEY_SEED");
        }
        return INSTANCE;
    }

    
    public DesEdeCipher(String keybytes) {
        this(keybytes.getBytes(), null);
    }

    /**
     * Construct a DesCipher with some keymaterial bytes and an initialization
     * vector (iv).
     * 
     * @param keybytes
     *            key bytes
     * @param ivbytes
     *            Initialization Vector
     */
    public DesEdeCipher(byte[] keybytes, byte[] ivbytes) {
        secretKey = null;
        ivSpec = null;

        // DES:=8 bytes/block, iv length = container of 8 bytes (long or 8
        // bytes array)
        // 0x00's are used if iv length < 8
        if (keybytes == null) {
            SecureRandom random = new SecureRandom();
            // 3DES:= 24 bytes keylength
            keybytes = new byte[24];
            random.nextBytes(keybytes);
        } else {
            // 3DES:24 bytes keylength
            if (keybytes.length != 24) {
                // Shorter keys are zero-padded and longer ones cut: a 20-byte key keeps its bytes
                // and gains 4 zeros, and a 30-byte key loses its last 6. DESedeKeySpec needs at
                // least 24 bytes.
                byte[] b = new byte[24];
                for (int i = 0; i < keybytes.length && i < b.length; i++) {
                    b[i] = keybytes[i];
                }
                keybytes = b;
            }
        }

        if (ivbytes == null) {
            SecureRandom random = new SecureRandom();
            // DES:64 bit Initialization Vector
            ivbytes = new byte[8];
            random.nextBytes(ivbytes);
        } else {
            if (ivbytes.length != 8) {
                // The IV gets the same treatment at 8 bytes, the DES block size.
                byte[] b = new byte[8];
                for (int i = 0; i < ivbytes.length && i < b.length; i++) {
                    b[i] = ivbytes[i];
                }
                ivbytes = b;
            }
        }

        try {
            // [1] get 3DES key spec
            DESedeKeySpec keySpec = new DESedeKeySpec(keybytes);
            // [2] use secret key factory to create 3DES key
            secretKey = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(keySpec);
            // [3] specify IvParameterSpec with Initialization Vector
            ivSpec = new IvParameterSpec(ivbytes);
        } catch (InvalidKeyException ex) {
            // On any of these failures secretKey and ivSpec stay null, and later encrypt or
            // decrypt calls fail inside their own try and return null.
            PhonePlusLog.logError(PhonePlusLog.CATEGORY_OTHERS, DesEdeCipher.class, ex.toString());
        } catch (NoSuchAlgorithmException ex) {
            PhonePlusLog.logError(PhonePlusLog.CATEGORY_OTHERS, DesEdeCipher.class, ex.toString());
        } catch (InvalidKeySpecException ex) {
            PhonePlusLog.logError(PhonePlusLog.CATEGORY_OTHERS, DesEdeCipher.class, ex.toString());
        }
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public IvParameterSpec getIvSpec() {
        return ivSpec;
    }

    public void setIvSpec(IvParameterSpec ivSpec) {
        this.ivSpec = ivSpec;
    }

    /**
     * encrypt original message.
     * 
     * @param bytes
     *            byte[] original message
     * @return cipher text as byte[]
     */
    public byte[] encrypt(byte[] bytes) {
        return encrypt(bytes, ivSpec);
    }

    /**
     * encrypt original message with the given initialization vector.
     * 
     * @param bytes
     *            byte[] original message
     * @param iv
     *            Initialization Vector
     * @return cipher text as byte[]
     */
    private byte[] encrypt(byte[] bytes, IvParameterSpec iv) {

        if (bytes == null) {
            return null;
        }

        // DES:8 bytes is a block
        int len = bytes.length % 8;
        // Zero bytes fill the last block because the cipher runs without padding: 13 input bytes
        // leave len 5, so 3 zeros make 16. decrypt does not strip them, so they come back at the
        // end of the plain text.
        if (len != 0) {
            byte[] b = new byte[bytes.length + (8 - len)];
            for (int i = 0; i < bytes.length; i++) {
                b[i] = bytes[i];
            }
            bytes = b;
        }

        byte[] enc = null;
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            enc = c.doFinal(bytes);
        } catch (Exception ex) {
            PhonePlusLog.logError(PhonePlusLog.CATEGORY_OTHERS, DesEdeCipher.class, ex.toString());
            enc = null;
        }

        return enc;
    }

    /**
     * decrypt cipher text.
     * 
     * @param bytes
     *            byte[] cipher text message
     * @return clear message as byte[]
     */
    public byte[] decrypt(byte[] bytes) {

        if (bytes == null) {
            return null;
        }

        byte[] dec = null;
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            // Input whose length is not a multiple of 8 makes doFinal throw; the error is logged
            // and null is returned.
            dec = c.doFinal(bytes);
        } catch (Exception ex) {
            PhonePlusLog.logError(PhonePlusLog.CATEGORY_OTHERS, DesEdeCipher.class, ex.toString());
        }

        return dec;
    }

    public static String encryptWithIvHex(final String raw) {
        DesEdeCipher cipher = DesEdeCipher.getDefault();
        if (raw == null) {
            return null;
        } else {
            // 将向量混入数据中，这样才可以解密
            StringBuilder builder = new StringBuilder();
            // The output is "HEX:", then 16 hex digits of IV, then 2 digits per cipher byte. A
            // 5-byte string pads to 8, giving 4 + 16 + 16 = 36 characters. A reader must take the
            // IV from characters 4 to 19 to decrypt.
            builder.append("HEX:");
            byte[] hexBytes = new byte[8];
            new SecureRandom().nextBytes(hexBytes);
            IvParameterSpec iv = new IvParameterSpec(hexBytes);
            builder.append(toHex(hexBytes, 0, hexBytes.length));
            // Uses the default instance's key but this call's IV, not the instance IV.
            byte[] encrypted = cipher.encrypt(raw.getBytes(), iv);
            builder.append(toHex(encrypted, 0, encrypted.length));
            return builder.toString();
        }
    }
    
    public static String toHex(byte[] buf, int off, int len) {
        char[] hexc = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F' };
        int v;
        StringBuilder out = new StringBuilder();
        for (int i = off; i < off + len; i++) {
            // buf[i] is sign-extended, and >>> 4 followed by & 0x000F still picks the high nibble:
            // byte 0xAB (-85) gives A, then B.
            v = buf[i];
            out.append(hexc[(v >>> 4) & 0x000F]);
            out.append(hexc[v & 0xf]);
        }

        return out.toString();
    }
}
