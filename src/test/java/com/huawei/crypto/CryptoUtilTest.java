/*
 * Checks CryptoUtil's AES helpers: a non-ASCII value round-trips with the same key, while empty
 * input, a wrong key and non-hex text all decrypt to an empty string instead of throwing.
 */
package com.huawei.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    /**
     * Login prefs are stored encrypted and read back with the same key; an unset pref ("") and a
     * value that does not decrypt both read as "".
     */
    @Test
    public void prefValuesRoundTripAndBadValuesReadAsEmpty() {
        String stored = CryptoUtil.encryptAes("token-ä1", "key");
        // Shows only that the stored form differs from the plain text.
        assertNotEquals("token-ä1", stored);
        assertEquals("token-ä1", CryptoUtil.decryptAes(stored, "key"));

        assertEquals("", CryptoUtil.decryptAes("", "key"));
        assertEquals("", CryptoUtil.decryptAes(stored, "other key"));
        assertEquals("", CryptoUtil.decryptAes("not hex", "key"));
    }
}
