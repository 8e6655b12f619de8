/*
 * Finds where a search keyword hits a contact name and reports the result as a MatchResult.
 * matchWords treats the name as space-separated words and counts how many words the keyword spans,
 * starting from the word where it begins. The substring methods report a plain character match.
 */
package com.huawei.phoneplus.logic.contact;

import android.text.TextUtils;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.regex.Pattern;

/**
 * Responsible for contact match processing
 *
 */
public class ContactMatcher {
    /**
     * Joins the words without spaces while remembering where each one starts. It takes the first
     * word at which the joined text starts with the keyword, then counts the words the keyword
     * reaches into. For "zhang san feng" the offsets are 0, 5 and 8; keyword "zhangs" (6 chars)
     * starts at word 0, covers "zhang" and reaches into "san", giving matchStart 0 and matchCount
     * 2. With no match, count stays 0 and start stays -1.
     */
    public MatchResult matchWords(String word, String keyword, String plaintext) {
        MatchResult result = new MatchResult();
        try {
            String words[] = word.split(" ");
            int wordslen = words.length;
            int wordIndex[] = new int[wordslen];
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < wordslen; i++) {
                wordIndex[i] = stringBuilder.length();
                stringBuilder.append(words[i]);
            }
            int len = keyword.length();
            for (int i = 0; i < wordslen; i++) {
                if (stringBuilder.substring(wordIndex[i]).startsWith(keyword)) {
                    result.matchStart = i;
                    result.matchCount = 0;
                    for (int j = i; j < wordslen; j++) {
                        // The first branch counts a word the keyword runs past and keeps going;
                        // the second counts the word in which the keyword ends and stops.
                        if (wordIndex[j] + 1 - wordIndex[i] <= len && (wordIndex[j] + words[j].length() + 1 - wordIndex[i] <= len)) {
                            result.matchCount++;
                        } else if (wordIndex[j] + 1 - wordIndex[i] <= len
                                && (wordIndex[j] + words[j].length() + 1 - wordIndex[i] > len)) {
                            result.matchCount++;
                            break;
                        } else {
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            PhonePlusLog.logInfo(2, this, "getMatchIndex is indexoutofBoundsException the three param is map =" + word + " key = " + keyword
                    + "  name = " + plaintext);
        }
        return result;
    }

    /**
     * Reports a character match: matchStart is the first index of keyword in name and matchCount
     * is its length, so "an" in "zhang" gives start 2 and count 2. A null or empty name gives
     * count -1; no occurrence keeps count 0 and start -1.
     */
    public MatchResult matchSubstring(String keyword, String name) {
        MatchResult result = new MatchResult();
        if(TextUtils.isEmpty(name)) {
            result.matchCount = -1;
            return result;
        }
        int keyLen = keyword.length();
        int pos = name.indexOf(keyword);
        if (pos > -1) {
            result.matchCount = keyLen;
            result.matchStart = pos;
        }
        return result;
    }

    public MatchResult matchSubstringIndex(String keyword, String name) {
        MatchResult result = new MatchResult();
        if(TextUtils.isEmpty(name)) {
            result.matchCount = -1;
            return result;
        }
        int keyLen = keyword.length();
        int pos = name.indexOf(keyword);
        if (pos > -1) {
            result.matchCount = keyLen;
            result.matchStart = pos;
        }
        return result;
    }
    
    private boolean isAlphaNumericStart(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("^[a-zA-Z0-9].*");
    }
    
    /**
     * whether string contains Chinese characters.
     * @return true, if a string contains Chinese, otherwise false
     */
    public static boolean containsChinese(String content) {
        if(content == null || "".equals(content))
            return false;
        // Checks only the CJK Unified Ideographs range U+4E00 to U+9FA5; find() succeeds on the
        // first such character anywhere in the text.
        return Pattern.compile("[\\u4E00-\\u9FA5]").matcher(content).find();
    }
}
