/*
 * Pairs a country calling code read from a number string with the index just past its last digit.
 */
package com.huawei.phoneplus.util;

class CountryCodeMatch {
    public final int countryCode;
    public final int endIndex;
    
    public CountryCodeMatch(int countryCode, int endIndex) {
        super();
        this.countryCode = countryCode;
        this.endIndex = endIndex;
    } 
}
