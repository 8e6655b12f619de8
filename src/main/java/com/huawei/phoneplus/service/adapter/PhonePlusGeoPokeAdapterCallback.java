/*
 * Receives geo-poke responses from the protocol service through a Binder stub and only logs them.
 * The response must be non-null, because its toString is called.
 */
package com.huawei.phoneplus.service.adapter;

import com.huawei.phoneplus.protocol.service.GeoLocationResponse;
import com.huawei.phoneplus.protocol.service.IGeoPokeAdapterCallback;
import com.huawei.phoneplus.util.PhonePlusLog;

public class PhonePlusGeoPokeAdapterCallback extends IGeoPokeAdapterCallback.Stub {
	private static final String TAG = "GeoPokeAdapterCallback";

    public PhonePlusGeoPokeAdapterCallback() {
    }
   
	@Override
	public void onGeoPoked(GeoLocationResponse response) {
		PhonePlusLog.logInfo("GeoPokeAdapterCallbackonGeoPoked  GeoLocation:"+response.toString());
	}

}
