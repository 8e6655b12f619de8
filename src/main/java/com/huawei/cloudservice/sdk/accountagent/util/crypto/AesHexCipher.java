/*
 * Wraps AesCipher with hex text: encryption returns the ciphertext as uppercase hex, and
 * decryption parses hex back to bytes before decrypting the whole buffer.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AesHexCipher {
    private AesHexCipher() {
    }

    public static String encryptToHex(byte[] oriData, int oriLen, byte[] keyData, int keyLen) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return HexUtil.toHex(AesCipher.encrypt(oriData, oriLen, keyData, keyLen), 0);
    }

    public static byte[] decryptFromHex(String hexData, byte[] keyData, int keyLen) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Odd-length or non-hex input makes fromHex return null, and AesCipher then returns null
        // instead of throwing.
        return AesCipher.decrypt(HexUtil.fromHex(hexData), 0, keyData, keyLen);
    }
}
