/*
 * Bundles a result code with a list of ContactExistItem for transfer through a Parcel. The layout
 * is the code, an item count, then each item's parcelled strings. Items are read back with
 * ContactExistItem.CREATOR, so their PhonePlus flag arrives false.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactExistResults implements Parcelable{
    private int result;
    private List contactExistItems;

    public ContactExistResults() {
    	
    }
    
    ContactExistResults(Parcel parcel){
    	result = parcel.readInt();
    	int contactExistCnt = parcel.readInt();
        // A count of 0 or less leaves the list null, and writeToParcel writes 0 for a null list,
        // so empty and null lists both arrive as null.
        if (contactExistCnt > 0){
            contactExistItems = new ArrayList();
            for (int i=0; i<contactExistCnt; i++) {
            	ContactExistItem contactExistItem = (ContactExistItem) ContactExistItem.CREATOR.createFromParcel(parcel);
            	contactExistItems.add(contactExistItem);
            }
        }
    }

	public int describeContents() {		
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        
        if (contactExistItems == null) {
        	 dest.writeInt(0);
        } else {
        	dest.writeInt(contactExistItems.size());
        	for (int i=0; i<contactExistItems.size(); i++) {
        		// Each element must be this package's parcelable ContactExistItem, not
        		// ContactExistence's nested type, or the cast throws.
        		ContactExistItem item = (ContactExistItem)contactExistItems.get(i);
        		item.writeToParcel(dest, flags);
        	}
        }
	}
	
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List getContactExistItems() {
        return contactExistItems;
    }

    public void setContactExistItems(List contactExistItems) {
        this.contactExistItems = contactExistItems;
    }

	public static final Parcelable.Creator CREATOR = new ContactExistResultsCreator();
	
}
