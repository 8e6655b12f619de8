/*
 * Serves call-log search and upload requests by forwarding them to an ICallLogApi obtained from
 * CallLogApiFactory and bound to the XMPP connection and context at construction. Search results
 * come back as CallLog.CallLogItem objects. convert1 copies them into the parcelable CallLogItem
 * type, and they are wrapped with a numeric result code in CallLogResults. Uploads run the other
 * way through convert2. Both public methods map CommunicationException conditions to result codes
 * in the same way, and return 0 on success.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.CallLogApiFactory;
import com.huawei.phoneplus.xmpp.call.ICallLogApi;
import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.packet.CallLog;

public class CallLogAdapter extends ICallLogAdapter.Stub{
	
	private static final String TAG = "CallLogAdapter";
	
    private Context mContext;
    private XMPPConnection mConnection;
    /**
     * Set once in the constructor and shared by both request methods, so every call goes through
     * the same API instance and connection.
     */
    private ICallLogApi callLogApi = null;
    
    public CallLogAdapter(Context context, XMPPConnection mConnection) {
    	this.mContext = context;
        this.mConnection = mConnection;
        callLogApi = CallLogApiFactory.getApi();
        // Runs init once here so both request methods use an API already bound to this connection
        // and context.
        callLogApi.init(this.mConnection, this.mContext);
    }
    
    public CallLogResults searchCallLog(String iq) {
    	LogUtils.i(TAG, "searchCallLog begin");
    	
    	CallLogResults results = new CallLogResults();
    	
        try {
        	// Conversion sits inside the try, so when the search throws CommunicationException,
        	// convert1 is skipped and the results keep no items.
        	List<CallLogItem> calllogItems = convert1(callLogApi.searchCallLog(iq));
            results.setCallLogItems(calllogItems);
            results.setResult(0);
        } catch (CommunicationException e) {
            // CallLogResults parcels a null list as a count of 0, and reads that count back as a
            // null list, so the receiving side also sees null here.
            results.setCallLogItems(null);
            // Condition 1 maps to result 2, condition 3 to result 1 and every other condition to
            // -1; success leaves result 0.
            if (1 == e.getCondition()) {
                results.setResult(2);
            } else if (3 == e.getCondition()) {
            	results.setResult(1);
            } else {
            	results.setResult(-1);
            }
        }
        
        LogUtils.i(TAG, "searchCallLog end, ret =" + results.getResult());
        return results;
    }
    
    public int uploadCallLog(List calllogItems) {
    	LogUtils.i(TAG, "uploadCallLog begin");
    	
        // Stays 0 unless the upload throws, so 0 is the success code, matching searchCallLog.
        int ret = 0;
        
        try {
            callLogApi.uploadCallLog(convert2(calllogItems));
        } catch (CommunicationException e) {
            // Same condition mapping as searchCallLog: for example, a CommunicationException with
            // condition 3 makes this method return 1.
            if (1 == e.getCondition()) {
                ret = 2;
            } else if (3 == e.getCondition()) {
            	ret = 1;
            } else {
                ret = -1;
            }
        }
        
        LogUtils.i(TAG, "uploadCallLog end, ret =" + ret);
        return ret;
    }
    
    /**
     * Copies all 19 fields of each CallLog.CallLogItem into a new CallLogItem, keeping list order;
     * an empty list gives an empty list. A field added to either type has to be copied here and in
     * convert2 too.
     */
    private static List convert1(List list) {
    	List result = new ArrayList();
    	
    	for (int i=0; i<list.size(); i++) {
    		CallLog.CallLogItem source = (CallLog.CallLogItem) list.get(i);
    		CallLogItem dest = new CallLogItem();

    		dest.setSid(source.getSid());
            dest.setInitiator(source.getInitiator());
            dest.setResponder(source.getResponder());
            dest.setCalltime(source.getCalltime());
            dest.setEndtime(source.getEndtime());
            dest.setDuration(source.getDuration());
            dest.setFlow(source.getFlow());
            dest.setDevice(source.getDevice());
            dest.setCalltype(source.getCalltype());
            dest.setType(source.getType());
            dest.setSettime(source.getSettime());
            dest.setReason(source.getReason());
            dest.setNetType(source.getNetType());
            dest.setDeviceId(source.getDeviceId());
            dest.setNetinfo(source.getNetinfo());
            dest.setMediainfo(source.getMediainfo());
            dest.setMos(source.getMos());
            dest.setAccessInfo(source.getAccessInfo());
            dest.setClientVersion(source.getClientVersion());
            
            result.add(dest);
    	}
    	
    	return result;
    }
    
    /**
     * Reverse of convert1, used for uploads; every element must be a CallLogItem or the cast
     * throws ClassCastException.
     */
    private static List convert2(List list) {
    	List result = new ArrayList();
    	
    	for (int i=0; i<list.size(); i++) {
    		CallLogItem source = (CallLogItem)list.get(i);
    		CallLog.CallLogItem dest = new CallLog.CallLogItem();
    	
    		dest.setSid(source.getSid());
            dest.setInitiator(source.getInitiator());
            dest.setResponder(source.getResponder());
            dest.setCalltime(source.getCalltime());
            dest.setEndtime(source.getEndtime());
            dest.setDuration(source.getDuration());
            dest.setFlow(source.getFlow());
            dest.setDevice(source.getDevice());
            dest.setCalltype(source.getCalltype());
            dest.setType(source.getType());
            dest.setSettime(source.getSettime());
            dest.setReason(source.getReason());
            dest.setNetType(source.getNetType());
            dest.setDeviceId(source.getDeviceId());
            dest.setNetinfo(source.getNetinfo());
            dest.setMediainfo(source.getMediainfo());
            dest.setMos(source.getMos());
            dest.setAccessInfo(source.getAccessInfo());
            dest.setClientVersion(source.getClientVersion());
            
            result.add(dest);
    	}
    	
    	return result;
    }
}
