/*
 * Bundles a result code with a list of CallLogItem for transfer through a Parcel. The layout is
 * the code, an item count, then each item's own parcelled fields. A null list is written as count
 * 0, and a count of 0 or less is read back as a null list, so an empty list also arrives as null.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallLogResults implements Parcelable{
    private int result;
    private List callLogItems;

    public CallLogResults() {
    	
    }
    
    CallLogResults(Parcel parcel){
    	result = parcel.readInt();
    	int callLogItemCnt = parcel.readInt();
        // Example: a parcel holding result 0 and count 2 yields a new list filled by two
        // CallLogItem reads in write order.
        if (callLogItemCnt > 0){
            callLogItems = new ArrayList();
            for (int i=0; i<callLogItemCnt; i++) {
            	CallLogItem callLogItem = (CallLogItem) CallLogItem.CREATOR.createFromParcel(parcel);
            	callLogItems.add(callLogItem);
            }
        }
    }

	public int describeContents() {		
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        
        if (callLogItems == null) {
        	 dest.writeInt(0);
        } else {
        	dest.writeInt(callLogItems.size());
        	for (int i=0; i<callLogItems.size(); i++) {
        		CallLogItem item = (CallLogItem)callLogItems.get(i);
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

	public List getCallLogItems() {
		return callLogItems;
	}

	public void setCallLogItems(List callLogItems) {
		this.callLogItems = callLogItems;
	}
	

	public static final Parcelable.Creator CREATOR = new CallLogResultsCreator();
	
}
