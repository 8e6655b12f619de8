/*
 * Tests dial-string characters, decides whether two phone numbers name the same line, and decodes
 * BCD-packed digits. matchNumbersByTail walks both numbers backward from the last character before
 * any pause or wait, counting matches; below minMatch the numbers must match whole, otherwise the
 * unmatched heads must pass the prefix state machines. matchNumbersCore instead strips a prefix
 * and country code found by parseCountryCode, or a leading trunk digit, compares the rest from the
 * end skipping separators, then judges the leftovers. The mutable static minMatch sets the
 * threshold for every tail comparison.
 */
package com.huawei.phoneplus.util;

/**
 * This class contains utilities to handle and format phone numbers.
 */
public class PhoneNumberUtil2 {
    public static final char PAUSE = ',';
    public static final char WAIT = ';';
    /**
     * WILD matches any character in matchNumbersByTail and is what BCD nibble 13 decodes to.
     */
    public static final char WILD = 'N';
    public static final int TOA_INTERNATIONAL = 145;
    public static final int TOA_UNKNOWN = 129;

    /** Minimum number of trailing characters that must match */
    static int minMatch = 7;

    // Marks the values below 100 that are complete country calling codes
    private static final boolean[] SHORT_COUNTRY_CODES;
    /**
     * Equals the table size, 100, so isShortCountryCode treats any code of 100 or more as not
     * short.
     */
    private static final int SHORT_COUNTRY_CODES_LENGTH;

    static {
        // A true entry i means a code that has reached the value i is complete; e.g. "+44..."
        // stops after two digits because codes[44] is true, while "+35..." goes on to a third
        // digit because codes[35] is false.
        boolean[] codes = new boolean[100];
        codes[0] = true;
        codes[1] = true;
        codes[7] = true;
        codes[20] = true;
        codes[27] = true;
        codes[28] = true;
        codes[30] = true;
        codes[31] = true;
        codes[32] = true;
        codes[33] = true;
        codes[34] = true;
        codes[36] = true;
        codes[39] = true;
        codes[40] = true;
        codes[43] = true;
        codes[44] = true;
        codes[45] = true;
        codes[46] = true;
        codes[47] = true;
        codes[48] = true;
        codes[49] = true;
        codes[51] = true;
        codes[52] = true;
        codes[53] = true;
        codes[54] = true;
        codes[55] = true;
        codes[56] = true;
        codes[57] = true;
        codes[58] = true;
        codes[60] = true;
        codes[61] = true;
        codes[62] = true;
        codes[63] = true;
        codes[64] = true;
        codes[65] = true;
        codes[66] = true;
        codes[81] = true;
        codes[82] = true;
        codes[83] = true;
        codes[84] = true;
        codes[86] = true;
        codes[89] = true;
        codes[90] = true;
        codes[91] = true;
        codes[92] = true;
        codes[93] = true;
        codes[94] = true;
        codes[95] = true;
        codes[98] = true;
        SHORT_COUNTRY_CODES = codes;
        SHORT_COUNTRY_CODES_LENGTH = SHORT_COUNTRY_CODES.length;
    }

    /** True if c is ISO-LATIN characters 0-9 */
    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** True if c is ISO-LATIN characters 0-9, *, # */
    public static final boolean
    isDialable(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#';
    }

    /** True if c is ISO-LATIN characters 0-9, *, #, + or WILD */
    public static final boolean isDialableOrWild(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+' || c == WILD;
    }

    /** True if c is ISO-LATIN characters 0-9, *, # or + */
    public static final boolean
    isDialableOrPlus(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+';
    }

    /**
     * True if c is ISO-LATIN characters 0-9, *, # , +, WILD, WAIT or PAUSE
     */
    public static final boolean
    isPhoneNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+'
            || c == WILD || c == WAIT || c == PAUSE;
    }

    // Return true if the character is a pause character ',' or ';'
    public static final boolean
    isPauseOrWait(char c) {
        return (c == PAUSE) || (c == WAIT);
    }

    /**
     * Letters are not separators, so matchNumbersCore compares them like digits; spaces, dashes,
     * brackets, PAUSE and WAIT are skipped.
     */
    private static boolean
    isSeparator(char c) {
        return !isDialableOrWild(c)
            && !(('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z'));
    }

    /**
     * Returns the smaller of two indexOf results while treating a negative one as absent: (3, 7)
     * gives 3, (5, -1) gives 5, and (-1, -1) gives -1.
     */
    private static int
    minIgnoringNegative(int a, int b) {
        if (a < 0 || b < 0) {
            if (a < 0 && b < 0) {
                return -1;
            }
            return a > b ? a : b;
        }
        return a > b ? b : a;
    }

    // Index of the last character before the first PAUSE or WAIT
    private static int
    lengthBeforePostDial(String str) {
        int lengthBeforePostdial = str.length();
        int a = str.indexOf(PAUSE);
        int b = str.indexOf(WAIT);
        // Position of the first PAUSE or WAIT, whichever comes first, or -1 if neither occurs.
        lengthBeforePostdial = minIgnoringNegative(a, b);
        if (lengthBeforePostdial < 0)
        {
            // With no post-dial part, the last character is where backward matching starts.
            lengthBeforePostdial = str.length() - 1;
        }
        else
        {
            // Step back from the separator itself; e.g. "12345,6" has ',' at 5, giving 4, the
            // index of the final '5'.
            lengthBeforePostdial--;
        }
        return lengthBeforePostdial;
    }

    /**
     * Compare phone numbers a and b, and return true if they're the same.
     */
    public static boolean
    phoneNumbersEqual(String a, String b) {
        return phoneNumbersEqualOpt(a, b, false);
    }

    /**
     * Compare phone numbers a and b, return true if they're identical enough
     * for caller ID purposes. Country codes are taken into account when
     * forceCompareWithCountry is true.
     */
    public static boolean
    phoneNumbersEqualOpt(String a, String b, boolean forceCompareWithCountry) {
        if (!forceCompareWithCountry) {
            return matchNumbersByTail(a, b);
        } else {
            return matchNumbersWithCountry(a, b);
        }
    }

    /**
     * Two nulls match; a single null or any empty number does not. Both numbers are compared
     * backward from their last pre-dial character, and the checks below judge short matches and
     * unmatched heads.
     */
    public static boolean
    matchNumbersByTail(String number1, String number2)
    {
        if (number1 == null || number2 == null) {
            return number1 == number2;
        }
        if (number1.length() == 0 || number2.length() == 0) {
            return false;
        }

        // previous1 and previous2 count the characters skipped as non-dialable during the scan, so
        // length minus previous approximates how many dialable characters a number holds.
        int previous1 = 0;
        int previous2 = 0;
        int index1 = 0;
        int index2 = 0;
        int nMatched = 0;

        index1 = lengthBeforePostDial(number1);
        index2 = lengthBeforePostDial(number2);

        do {
            boolean skip = false;
            char c1;
            char c2;

            // Either number is exhausted; nMatched and the indices then decide the outcome below.
            if (index1 < 0 || index2 < 0) break;

            c1 = number1.charAt(index1);

            // Each side skips its own non-dialable character; both may step in the same pass, and
            // continue rechecks the bounds before reading again.
            if ( !isDialableOrWild(c1) ) {
                previous1++;
                index1--;
                skip = true;
            }

            c2 = number2.charAt(index2);

            if( !isDialableOrWild(c2) ) {
                previous2++;
                index2--;
                skip = true;
            }

            // skip chars until 'isDialableOrWild'
            if ( skip ) continue;

            // WILD on either side matches any dialable character; the first real mismatch ends the
            // scan.
            if ( c1 == c2
                || c1 == WILD
                || c2 == WILD
                ) {
                nMatched++;
                index1--;
                index2--;
            }
            else { //not equal
                break;
            }
        } while ( true );

        // E.g. "12-34" against "1234": four matches and one dash skipped, so both effective
        // lengths are 4 and equal nMatched, giving true; "234" against "1234" matches three but
        // the lengths differ, giving false.
        if ( nMatched < PhoneNumberUtil2.minMatch ) {
            // fewer than minMatch matched: the whole numbers must be equal
            int effectiveLength = number1.length() - previous1;
            if ( effectiveLength == number2.length() - previous2
                && effectiveLength == nMatched )
            {
                return true;
            }
            return false;
        }

        // at least minMatch matched and one number was consumed completely
        if ( nMatched >= PhoneNumberUtil2.minMatch
                && (index1 < 0 || index2 < 0)
            ) {
            return true;
        }

        // The prefix checks include the character at which matching stopped
        index1 += 1;
        // After the scan each index sits on the character where matching stopped; adding one turns
        // it into the length of the unmatched head. E.g. "+445551234567" against "00445551234567"
        // stops at '+' (index 0) and the second '0' (index 1), leaving heads "+" and "00", both
        // valid trunk prefixes.
        index2 += 1;

        // both remaining prefixes are international prefixes
        if ( PhoneNumberUtil2.isValidTrunkPrefix(number1, index1)
            && PhoneNumberUtil2.isValidTrunkPrefix(number2, index2) )
        {
            return true;
        }

        // single '0' on one side, international prefix with country code on the other
        if ( PhoneNumberUtil2.isValidZeroPrefix(number1, index1)
            && PhoneNumberUtil2.hasValidDialPrefix(number2, index2) )
        {
            // E.g. "05551234567" against "+445551234567" stops with heads "0" and "+44": a lone
            // zero on one side and an international prefix plus one to three digits on the other.
            return true;
        }
        if ( PhoneNumberUtil2.isValidZeroPrefix(number2, index2)
            && PhoneNumberUtil2.hasValidDialPrefix(number1, index1) )
        {
            return true;
        }

        // Any other pair of heads, such as "1" against "+44", is treated as a different number.
        return false;
    }

    /**
     * Country-aware comparison in lenient mode: a leading "166" is read as a country code and a
     * failed prefix check falls back to tail matching.
     */
    public static boolean
    matchNumbersWithCountry(String number1, String number2)
    {
        return matchNumbersCore(number1, number2, true);
    }

    /**
     * Compares the numbers including their country codes. When lenient is true,
     * a failed prefix check falls back to tail matching.
     */
    public static boolean
    matchNumbersCore(String number1, String number2, boolean lenient)
    {
        boolean result;
        // Two nulls match and one null does not; two empty strings skip the comparison and give
        // false.
        if (number1 != null && number2 != null) {
            if (number1.length() != 0 || number2.length() != 0) {
                int start1 = 0;
                int start2 = 0;
                CountryCodeMatch match1 = parseCountryCode(number1, lenient);
                CountryCodeMatch match2 = parseCountryCode(number2, lenient);
                boolean bothHaveCountryCode = false;
                boolean onlyOneHasCountryCode = true;
                boolean trunkPrefix1 = false;
                boolean trunkPrefix2 = false;
                // Both numbers carry a country code: differing codes fail at once, otherwise
                // comparison begins right after each code.
                if (match1 != null && match2 != null) {
                    if (match1.countryCode != match2.countryCode) {
                        return false;
                    }
                    onlyOneHasCountryCode = false;
                    bothHaveCountryCode = true;
                    start1 = match1.endIndex;
                    start2 = match2.endIndex;
                } else if (match1 == null && match2 == null) {
                    onlyOneHasCountryCode = false;
                } else {
                    // Exactly one number carries a country code; the other may open with a trunk
                    // digit, which is set aside and remembered so that leftover characters after
                    // it can be rejected later.
                    if (match1 != null) {
                        start1 = match1.endIndex;
                    } else {
                        // findTrunkPrefixEnd returns -1 when a non-digit dialable character such
                        // as '+' comes first; the number is then compared from its start.
                        start1 = findTrunkPrefixEnd(number1, 0);
                        if (start1 >= 0) {
                            trunkPrefix1 = true;
                        } else {
                            start1 = 0;
                        }
                    }
                    if (match2 != null) {
                        start2 = match2.endIndex;
                    } else {
                        int trunkEnd = findTrunkPrefixEnd(number2, 0);
                        if (trunkEnd >= 0) {
                            trunkPrefix2 = true;
                            start2 = trunkEnd;
                        }
                    }
                }

                // compare from the end, skipping separators
                int end1 = number1.length() - 1;
                int end2 = number2.length() - 1;
                // Walks both numbers backward; a separator on either side only moves that side,
                // and two non-separators must be identical, WILD included.
                while (end1 >= start1 && end2 >= start2) {
                    boolean skip = false;
                    char c1 = number1.charAt(end1);
                    char c2 = number2.charAt(end2);
                    if (isSeparator(c1)) {
                        end1--;
                        skip = true;
                    }
                    if (isSeparator(c2)) {
                        end2--;
                        skip = true;
                    }
                    if (!skip) {
                        if (c1 != c2) {
                            return false;
                        }
                        end1--;
                        end2--;
                    }
                }

                // Both or neither number had a country code. Leftover dialable characters fail the
                // match, except that, when neither had one, a single '1' across both leftovers is
                // allowed; e.g. "16505551234" against "6505551234" leaves "1" and gives true.
                if (!onlyOneHasCountryCode) {
                    // without country codes a single leading '1' may be ignored
                    boolean mayIgnoreOne = !bothHaveCountryCode;
                    for (; end1 >= start1; end1--) {
                        char c = number1.charAt(end1);
                        if (isDialableOrWild(c)) {
                            if (!mayIgnoreOne || digitValue(c) != 1) {
                                return false;
                            }
                            mayIgnoreOne = false;
                        }
                    }
                    for (; end2 >= start2; end2--) {
                        char c = number2.charAt(end2);
                        if (isDialableOrWild(c)) {
                            if (!mayIgnoreOne || digitValue(c) != 1) {
                                return false;
                            }
                            mayIgnoreOne = false;
                        }
                    }
                    return true;
                }

                // One number had a country code and the other did not. The head left before the
                // matched tail must hold at most one digit and no other dialable character, and
                // nothing at all may remain after a set-aside trunk digit; otherwise lenient mode
                // retries with tail matching. E.g. "+445551234567" against "05551234567" consumes
                // both down to their prefixes and passes.
                if (trunkPrefix1 && start1 <= end1 || !isPrefixIgnorable(number1, start1, end1)) {
                    return lenient ? phoneNumbersEqualOpt(number1, number2, false) : false;
                }
                if (trunkPrefix2 && start2 <= end2 || !isPrefixIgnorable(number2, start2, end2)) {
                    return lenient ? phoneNumbersEqualOpt(number1, number2, false) : false;
                }
                return true;
            }
            result = false;
        } else {
            result = number1 == number2;
        }
        return result;
    }

    // Appends the BCD digits, low nibble first, stopping at an invalid nibble
    private static void appendBcdDigits(StringBuilder builder, byte[] bytes, int offset, int length) {
        for (int i = offset; i < length + offset; i++) {
            char low = bcdToChar((byte) (bytes[i] & 0xf));
            if (low == '\0') {
                break;
            }
            builder.append(low);
            // >> binds tighter than &, so the sign-extended shift is masked back to 0..15.
            byte high = (byte) (bytes[i] >> 4 & 0xf);
            // a 0xF filler in the last byte ends the number
            if (high == 15 && i + 1 == length + offset) {
                break;
            }
            char highChar = bcdToChar(high);
            if (highChar == '\0') {
                break;
            }
            builder.append(highChar);
        }
    }

    public static String bcdToString(byte[] bytes, int offset, int length) {
        // Two digits per byte is the most the decoder can append.
        StringBuilder builder = new StringBuilder(length * 2);
        appendBcdDigits(builder, bytes, offset, length);
        return builder.toString();
    }

    /**
     * Maps 0-9 to '0'-'9' (48 is '0'), 10-13 to '*', '#', PAUSE and WILD, and 14 or 15 to '\0',
     * which the decoder treats as the end.
     */
    private static char bcdToChar(byte b) {
        char c;
        if (b < 10) {
            c = (char) (b + 48);
        } else {
            switch (b) {
                case 10:
                    c = '*';
                    break;
                case 11:
                    c = '#';
                    break;
                case 12:
                    c = PAUSE;
                    break;
                case 13:
                    c = WILD;
                    break;
                default:
                    c = '\0';
                    break;
            }
        }
        return c;
    }

    // True if the first end characters form '+', "00" or "011"
    private static boolean isValidTrunkPrefix(String str, int end) {
        // State machine over the head: state 1 after "+", 3 after "00", 5 after "011"; characters
        // that are not phone-number characters, such as spaces or dashes, are passed over. Any
        // further number character after an accepted prefix falls to default and fails, so "001"
        // is false while "0 0" is true.
        int state = 0;
        for (int i = 0; i < end; i++) {
            char c = str.charAt(i);
            switch (state) {
                case 0:
                    if (c == '+') {
                        state = 1;
                    } else if (c == '0') {
                        state = 2;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 2:
                    if (c == '0') {
                        state = 3;
                    } else if (c == '1') {
                        state = 4;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 4:
                    if (c == '1') {
                        state = 5;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                default:
                    if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
            }
        }
        return state == 1 || state == 3 || state == 5;
    }

    // True if the first end characters form '+', "00" or "011" followed by one to three digits
    private static boolean hasValidDialPrefix(String str, int end) {
        // Accepts the same prefixes as isValidTrunkPrefix, but each must be followed by one to
        // three digits (states 6, 7, 8); a bare prefix or a fourth digit fails. E.g. "+44" ends in
        // state 7 and passes, while "+4412" fails on its fifth character.
        int state = 0;
        for (int i = 0; i < end; i++) {
            char c = str.charAt(i);
            switch (state) {
                case 0:
                    if (c == '+') {
                        state = 1;
                    } else if (c == '0') {
                        state = 2;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 1:
                case 3:
                case 5:
                    if (isDigit(c)) {
                        state = 6;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 2:
                    if (c == '0') {
                        state = 3;
                    } else if (c == '1') {
                        state = 4;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 4:
                    if (c == '1') {
                        state = 5;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                case 6:
                case 7:
                    if (isDigit(c)) {
                        state++;
                    } else if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
                default:
                    if (isPhoneNumberChar(c)) {
                        return false;
                    }
                    break;
            }
        }
        return state == 6 || state == 7 || state == 8;
    }

    // True if the first end characters hold exactly one '0' and no other number characters
    private static boolean isValidZeroPrefix(String str, int end) {
        // E.g. "0" and "(0)" pass; "", "00" and "01" fail.
        boolean foundZero = false;
        for (int i = 0; i < end; i++) {
            char c = str.charAt(i);
            if (c == '0' && !foundZero) {
                foundZero = true;
            } else if (isPhoneNumberChar(c)) {
                return false;
            }
        }
        return foundZero;
    }

    private static boolean isShortCountryCode(int code) {
        // Only codes 1 to 99 can be looked up; 0 and anything from 100 up give false.
        return code > 0 && code < SHORT_COUNTRY_CODES_LENGTH && SHORT_COUNTRY_CODES[code];
    }

    private static int digitValue(char c) {
        // 48 is '0'; non-digits give -1.
        return '0' <= c && c <= '9' ? c - 48 : -1;
    }

    // Reads a leading international prefix and country code; null if there is none
    private static CountryCodeMatch parseCountryCode(String str, boolean acceptPrefix166) {
        // Accepts "+", "00" or "011", or "166" when acceptPrefix166 is true, then reads the code
        // digit by digit; characters that are not dialable are passed over in most states. Returns
        // the code and the index after its last digit, e.g. "+44 555" gives (44, 3).
        int code = 0;
        int length = str.length();
        int state = 0;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            switch (state) {
                case 0:
                    if (c == '+') {
                        state = 1;
                        break;
                    }
                    if (c == '0') {
                        state = 2;
                        break;
                    }
                    if (c == '1') {
                        if (acceptPrefix166) {
                            state = 8;
                            break;
                        }
                        return null;
                    }
                    if (isDialableOrWild(c)) {
                        return null;
                    }
                    break;
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                    {
                        // A '0' is not taken here: it is dialable, so a zero inside the code gives
                        // null.
                        int digit = digitValue(c);
                        if (digit > 0) {
                            code = code * 10 + digit;
                            // While the code is below 100 and not complete, another digit is read.
                            // The first digit moves to state 6 and the second to 7, so a third
                            // digit always makes the code at least 100 and returns; e.g. "+355"
                            // gives (355, 4).
                            if (code < 100 && !isShortCountryCode(code)) {
                                if (state != 1 && state != 3 && state != 5) {
                                    state++;
                                    break;
                                }
                                state = 6;
                                break;
                            }
                            return new CountryCodeMatch(code, i + 1);
                        }
                        if (isDialableOrWild(c)) {
                            return null;
                        }
                        break;
                    }
                case 2:
                    if (c == '0') {
                        state = 3;
                        break;
                    }
                    if (c == '1') {
                        state = 4;
                        break;
                    }
                    if (isDialableOrWild(c)) {
                        return null;
                    }
                    break;
                case 4:
                    if (c == '1') {
                        state = 5;
                        break;
                    }
                    if (isDialableOrWild(c)) {
                        return null;
                    }
                    break;
                case 8:
                    if (c == '6') {
                        state = 9;
                        break;
                    }
                    if (isDialableOrWild(c)) {
                        return null;
                    }
                    break;
                case 9:
                    // Unlike the other states, any character here other than '6', separators
                    // included, gives null.
                    return c == '6' ? new CountryCodeMatch(66, i + 1) : null;
                default:
                    return null;
            }
        }
        // The string ended inside a prefix or before the code was complete.
        return null;
    }

    // Index after the first digit, or -1 if another dialable character comes first
    private static int findTrunkPrefixEnd(String str, int start) {
        // Any digit counts, not only '0'; e.g. "(0) 555" gives 2, and "+44" gives -1 because '+'
        // comes first.
        int result = -1;
        int length = str.length();
        for (; start < length; start++) {
            char c = str.charAt(start);
            if (digitValue(c) >= 0) {
                result = start + 1;
                break;
            }
            if (isDialableOrWild(c)) {
                break;
            }
        }
        return result;
    }

    // True if str[start..end] holds at most one digit and no other dialable character
    private static boolean isPrefixIgnorable(String str, int start, int end) {
        // An empty range, where end is below start, counts as ignorable; e.g. "0" passes while
        // "00" and "+" fail.
        boolean foundDigit = false;
        for (; end >= start; end--) {
            if (digitValue(str.charAt(end)) >= 0) {
                if (foundDigit) {
                    return false;
                }
                foundDigit = true;
            } else if (isDialableOrWild(str.charAt(end))) {
                return false;
            }
        }
        return true;
    }
}
