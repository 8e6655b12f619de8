/*
 * Record for one contact search match. Every field is final except matchRank. The ten-argument
 * constructor and both rank-taking constructors delegate to the fifteen-argument one, which
 * assigns each final field. The shorter one fills in defaults, and the rank-taking ones then set
 * matchRank.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;

public class ContactMatch {
	
    public final CharSequence displayName;
    public final CharSequence phoneticName;
    public final String lookupKey;
    public final String number;
    public final CharSequence label;
    public final CharSequence subLabel;
    public final Uri photoUri;
    public final Uri thumbnailUri;
    /**
     * Stored by reference, so later changes to the caller's array show through this field.
     */
    public final int[] matchPositions;
    public final long contactId;
    public final long rawContactId;
    public final int type;
    public final long dataId;
    public final boolean starred;
    public final String sourceKey;
    /**
     * Starts at 0 and is set only by the rank-taking constructors or by direct assignment.
     */
    public long matchRank;

    public ContactMatch(CharSequence displayName, CharSequence phoneticName, String lookupKey, String number, int[] matchPositions,
            long contactId, long rawContactId, long dataId, boolean starred, String sourceKey) {
        // Defaults used here are an empty label and sub-label, type 0, and null photo and
        // thumbnail URIs.
        this(displayName, phoneticName, lookupKey, number, matchPositions, 
        		contactId, rawContactId, "", 0, "", null, null, dataId, starred, sourceKey);
    }

    /**
     * The base constructor: assigns every final field and leaves matchRank at 0.
     */
    public ContactMatch(CharSequence displayName, CharSequence phoneticName, String lookupKey, String number, int[] matchPositions,
            long contactId, long rawContactId, CharSequence label, int type, CharSequence subLabel, Uri photoUri, Uri thumbnailUri,
            long dataId, boolean starred, String sourceKey) {
        this.displayName = displayName;
        this.phoneticName = phoneticName;
        this.lookupKey = lookupKey;
        this.number = number;
        this.matchPositions = matchPositions;
        this.contactId = contactId;
        this.rawContactId = rawContactId;
        this.label = label;
        this.type = type;
        this.subLabel = subLabel;
        this.photoUri = photoUri;
        this.thumbnailUri = thumbnailUri;
        this.dataId = dataId;
        this.starred = starred;
        this.sourceKey = sourceKey;
    }
    public ContactMatch(CharSequence displayName, CharSequence phoneticName, String lookupKey, String number, int[] matchPositions,
            long contactId, long rawContactId, CharSequence label, int type, CharSequence subLabel, Uri photoUri, long matchRank,
            long dataId, boolean starred, String sourceKey) {
        // Passes a null thumbnail URI, then stores matchRank as given, including zero or negative
        // values.
        this(displayName, phoneticName, lookupKey, number, matchPositions, contactId, rawContactId, label, type, subLabel,
        		photoUri, null, dataId, starred, sourceKey);
        this.matchRank = matchRank;
    }
    public ContactMatch(CharSequence displayName, CharSequence phoneticName, String lookupKey, String number,
            int[] matchPositions, long contactId, long rawContactId, CharSequence label, int type,
            CharSequence subLabel, Uri photoUri, Uri thumbnailUri, long matchRank, long dataId, boolean starred, String sourceKey) {
        // Unlike the constructor above, this one keeps the caller's thumbnail URI.
        this(displayName, phoneticName, lookupKey, number, matchPositions, contactId, rawContactId, label, type,
        		subLabel, photoUri, thumbnailUri, dataId, starred, sourceKey);
        // Only a positive rank is stored. For example, a rank of 7 sets the field to 7, while -3
        // leaves it at 0.
        if (matchRank > 0) {
            this.matchRank = matchRank;
        }
    }	
}
