/*
 * Plain holder for one country entry with no checks: each setter stores the value as given, null
 * included, and each getter returns the last value set.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

/**
 * A country of the SMS country list: calling code (e.g. "+86"), ISO code and display name.
 */
public class SMSCountryInfo {
    /**
     * Kept as text, so a leading plus sign or leading zeros survive.
     */
    private String callingCode;
    private String countryCode;
    private String countryName;

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
