/*
 * Key for a pending contact lookup. equals and hashCode use only number and countryIso, so a set
 * or map of requests holds one entry per number and country.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.text.TextUtils;

import com.huawei.phoneplus.db.model.ContactEntry;

/**
 * A number waiting for its contact lookup; two requests for the same number and country are one.
 */
class ContactLookupRequest {

    final String number;

    final String countryIso;

    /**
     * Not part of equality: a second request for the same number and country with different
     * existing info counts as a duplicate.
     */
    final ContactEntry existingInfo;

    ContactLookupRequest(String number, String countryIso, ContactEntry existingInfo) {
        this.number = number;
        this.countryIso = countryIso;
        this.existingInfo = existingInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactLookupRequest)) {
            return false;
        }
        ContactLookupRequest other = (ContactLookupRequest) obj;
        // TextUtils.equals treats two nulls as equal, so requests with no country still match each
        // other.
        return TextUtils.equals(number, other.number) && TextUtils.equals(countryIso, other.countryIso);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null part hashes as 0, so equal requests always hash alike.
        return (number == null ? 0 : number.hashCode()) * 31 + (countryIso == null ? 0 : countryIso.hashCode());
    }
}
