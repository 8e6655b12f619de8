/*
 * Value object for one call-log row; every field except contactId is fixed by the constructor.
 */
package com.huawei.phoneplus.ui.callog.adapter;

/**
 * Tag of a call-log row: the cursor position of its newest call, that call's id, how many calls
 * the row groups, the number, the row's position in the list, and the contact behind it.
 */
public class CallViewHolder {

    public final int position;

    public final long id;

    public final int count;

    public final String number;

    /** The row's position in the list (the adapter passes it under this name). */
    public final int groupSize;

    /**
     * Always equal to groupSize, since the constructor copies the same argument into both.
     */
    public final int itemPosition;

    public final String lookupKey;

    public final String jid;

    public final String name;

    /**
     * Always equal to name, since the constructor copies the same argument into both.
     */
    public final String contactName;

    /** The numeric id of the contact, null when the number has none. */
    public String contactId;

    /**
     * position is a cursor position and id the call's row id; contactId is not set here and stays
     * null until assigned.
     */
    public CallViewHolder(int position, long id, int count, String number, int groupSize, String lookupKey,
            String jid, String name) {
        this.position = position;
        this.id = id;
        this.count = count;
        this.number = number;
        this.groupSize = groupSize;
        this.itemPosition = groupSize;
        this.lookupKey = lookupKey;
        this.jid = jid;
        this.name = name;
        this.contactName = name;
    }
}
