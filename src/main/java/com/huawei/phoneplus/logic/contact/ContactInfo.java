/*
 * Holds the id, display name and number of one contact; clone copies the three string references
 * into a new instance, and since Strings are immutable the copy is independent.
 */
package com.huawei.phoneplus.logic.contact;

/**
 * Stores Contact Information
 */
public class ContactInfo implements Cloneable {
    public String contactId; // Id

    public String displayName; // Contact Name

    public String phoneNumber; // Contact Number

    @Override
    public Object clone() {
        ContactInfo copy = new ContactInfo();
        copy.contactId = this.contactId;
        copy.displayName = this.displayName;
        copy.phoneNumber = this.phoneNumber;
        return copy;
    }
}
