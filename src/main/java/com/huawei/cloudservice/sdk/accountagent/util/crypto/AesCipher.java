/*
 * Runs AES in ECB mode with PKCS5 padding over a byte range, with encrypt and decrypt both
 * delegating to one helper that normalises the lengths and forces the key to exactly 16 bytes. A
 * null data or key array gives a null result, while JCE failures propagate as checked exceptions.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private AesCipher() {
    }

    public static byte[] encrypt(byte[] oriData, int oriLen, byte[] keyData, int keyLen) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesCrypt(oriData, oriLen, keyData, keyLen, 0);
    }

    public static byte[] decrypt(byte[] oriData, int oriLen, byte[] keyData, int keyLen) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesCrypt(oriData, oriLen, keyData, keyLen, 1);
    }

    /**
     * The last argument picks the mode: 0 encrypts and any other value decrypts.
     */
    private static byte[] aesCrypt(byte[] oriData, int oriLen, byte[] keyData, int keyLen, int encrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encRlt = null;
        if ((oriData != null)&&(keyData != null)) {
            // A zero, negative or oversized length selects the whole array, so callers can pass 0
            // to mean all of it.
            if ((oriLen <= 0) || (oriLen > oriData.length)) {
                oriLen = oriData.length;
            }
            if ((keyLen <= 0) || (keyLen > keyData.length)) {
                keyLen = keyData.length;
            }
            // A 22-byte key keeps bytes 0..15, while a 10-byte key leaves bytes 10..15 as zero.
            if (keyLen > 16) {
                keyLen = 16;
            }
            // the key is truncated or zero-padded to 16 bytes
            byte[]keyData_16Byte= new byte[16];
            for (int i=0;i<16;i++){
                keyData_16Byte[i]=0;
            }
            for (int i=0;i<keyLen;i++){
                keyData_16Byte[i]=keyData[i];
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init((encrypt == 0) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(keyData_16Byte, 0, 16, "AES"));
            // With PKCS5 padding the output of encryption is always a whole number of 16-byte
            // blocks, so 5 input bytes yield 16.
            encRlt = cipher.doFinal(oriData, 0, oriLen);
        }
        return encRlt;
    }
}
