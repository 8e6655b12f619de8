package com.huawei.phoneplus.logic.contact;

/**
 * Contact match result data
 * 
 *
 */
public class MatchResult {
    public int matchCount = 0; // number of matched words or characters, -1 if the name is empty
    /**
     * Stays -1 with no match; it is a word index in matchWords.
     */
    public int matchStart = -1; // first match index
}
