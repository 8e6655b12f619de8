/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte, returning
 * null rather than throwing on null or malformed input.
 */
package com.huawei.cloudservice.sdk.accountagent.util.crypto;

public class HexUtil {
    private HexUtil() {
    }

    public static String toHex(byte[] data, int dataLen) {
        StringBuffer hexRlt = new StringBuffer();
        if (data != null) {
            // As in AesCipher, a non-positive or oversized length selects the whole array.
            if ((dataLen <= 0) || (dataLen > data.length)) {
                dataLen = data.length;
            }
            for (int i = 0; i < dataLen; i++) {
                // Masking with 0xff maps a negative byte into 0..255, so (byte)-1 becomes ff; a
                // single digit gets a leading zero, e.g. 10 becomes 0A.
                String temp = Integer.toHexString(data[i] & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                hexRlt.append(temp.toUpperCase());
            }
            return hexRlt.toString();
        }
        return null;
    }

    public static byte[] fromHex(String hexStr) {
        byte[] decRlt = null;
        if (hexStr != null) {
            int hexLen = hexStr.length();
            // Odd-length input skips this block and returns null.
            if (hexLen % 2 == 0) {
                hexStr = hexStr.toUpperCase();
                for (int i = 0; i < hexLen; i++) {
                    char ch = hexStr.charAt(i);
                    // Every character is checked before output is allocated; lowercase is accepted
                    // because of the uppercasing above, but any other character returns null.
                    if (((('0' > ch) || (ch > '9')) && (('A' > ch) || (ch > 'F')))) {
                        return null;
                    }
                }
                decRlt = new byte[hexLen / 2];
                byte[] hex2BCD = new byte[2];
                int k = 0;
                for (int j = 0; j < hexLen / 2; j++) {
                    hex2BCD[0] = (byte) hexStr.charAt(k++);
                    hex2BCD[1] = (byte) hexStr.charAt(k++);
                    for (int m = 0; m < 2; m++) {
                        // Codes 65..70 are 'A'..'F' and become 10..15 by subtracting 55; digits
                        // become 0..9 by subtracting 48, the code of '0'.
                        if ((65 <= hex2BCD[m]) && (hex2BCD[m] <= 70)) {
                            byte by = hex2BCD[m];
                            hex2BCD[m] = (byte) (by - 55);
                        } else {
                            byte by = hex2BCD[m];
                            hex2BCD[m] = (byte) (by - 48);
                        }
                    }
                    // The first character is the high nibble: "3F" gives 3 << 4 | 15 = 63.
                    decRlt[j] = (byte) (hex2BCD[0] << 4 | hex2BCD[1]);
                }
                return decRlt;
            }
        }
        return decRlt;
    }
}
