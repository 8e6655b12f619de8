/*
 * Models one carrier entry: a STUN server address and port, a type and a country code, plus two
 * growable lists. One list holds specific-net country codes and the other holds CarrierCandidate
 * entries. toXML turns the whole entry into a nested XML element. Both lists can be filled either
 * in the constructor or later through the add methods. The candidate list is locked on its own
 * monitor when it is added to and when it is serialised.
 */
package com.huawei.phoneplus.protocol.nat;

import com.huawei.phoneplus.protocol.b.h;

import java.util.ArrayList;
import java.util.List;

public class Carrier {

	public static final String NODENAME = "carrier";
	public static final String NODENAME_SPEC_NET = "specific-net";
	public static final String TAG = "Carrier";
	
	public Carrier(long mStunIP, int mStunPort, int mCarrierType, int mCountryCode){
		super();
		carrierCandidates = new ArrayList<CarrierCandidate>();
		specNetCountryNumbers = new ArrayList<Integer>();
		this.mStunIP = mStunIP;
		this.mStunPort = mStunPort;
		this.mCarrierType = mCarrierType;
		this.mCountryCode = mCountryCode;
	}
	
	/**
	 * Takes the country count from the array's length, not from a separate count. A null array
	 * leaves the list empty and the count at 0.
	 */
	public Carrier(long mStunIP, int mStunPort, int mCarrierType, int mSpecNetCountryNum, int mCountryCode, int[] mSpecNetCountryCodes){
		super();
		carrierCandidates = new ArrayList<CarrierCandidate>();
		specNetCountryNumbers = new ArrayList<Integer>();
		this.mStunIP = mStunIP;
		this.mStunPort = mStunPort;
		this.mCarrierType = mCarrierType;
		this.mCountryCode = mCountryCode;
		if(mSpecNetCountryCodes != null){
			h.b(TAG, "length = " + mSpecNetCountryCodes.length);
			this.mSpecNetCountryNum = mSpecNetCountryCodes.length;
			for(int index = 0; index < mSpecNetCountryCodes.length; index ++){
				specNetCountryNumbers.add(mSpecNetCountryCodes[index]);
				h.b(TAG, "countries = " + mSpecNetCountryCodes[index]);
			}
		}
	}
	
	/**
	 * A null candidate is ignored. The lock is the same one toXML takes, so an add cannot run
	 * while the candidates are being written out.
	 */
	public void addCarrierCandidate(CarrierCandidate cand){
		if(cand != null){
			synchronized (carrierCandidates) {
				carrierCandidates.add(cand);	
			}
		}
	}

	/**
	 * Copies the list into a new array of the same order. An empty list gives null, not a
	 * zero-length array.
	 */
	public CarrierCandidate[] getAllCarrierCandidates(){
		if(carrierCandidates.size() > 0){
			CarrierCandidate[] array = new CarrierCandidate[carrierCandidates.size()];
			for(int i = 0; i < carrierCandidates.size(); i++){
				array[i] = carrierCandidates.get(i);
			}
			return array;
		}
		return null;
	}
	
	/**
	 * -1 is skipped, which matches the value CarrierSpecificNetProvider.parseExtension returns
	 * when it found no code.
	 */
	public void addSpecNetCountryCodes(int mCountryCode){
		if(mCountryCode != -1){
			synchronized (specNetCountryNumbers) {
				specNetCountryNumbers.add(mCountryCode);
				mSpecNetCountryNum ++;
			}
		}
	}
	
	/**
	 * Unboxes each stored Integer into a new int array. An empty list gives null.
	 */
	public int[] getSpecNetCountryCodes(){
		if(specNetCountryNumbers.size() > 0){
			int[] mSpecNetCountryCodes = new int[specNetCountryNumbers.size()];
			for(int i = 0; i < specNetCountryNumbers.size(); i++){
				mSpecNetCountryCodes[i] = specNetCountryNumbers.get(i);
			}
			return mSpecNetCountryCodes;
		}
		return null;
	}
	
	public long getStunIP(){
		return mStunIP;
	}
	
	public int getStunPort(){
		return mStunPort;
	}
	
	public void setCarrierCandidateNumber(int num){
		this.mCarrierNum = num;
	}
	
	public String getElementName() {
        return NODENAME;
    }
	
	public String toXML(){
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(getElementName());
		builder.append(" stunip=\"" + HuaweiNat.long2Ip(mStunIP) +"\"" + " stunport=\"" + mStunPort +"\"" + " type=\"" + mCarrierType +"\"" + " code=\"" + mCountryCode + "\"");
		builder.append(">");
		
		for(int i = 0; i < specNetCountryNumbers.size(); i++){
			builder.append("<").append(NODENAME_SPEC_NET);
			builder.append(" code=\"" + specNetCountryNumbers.get(i) + "\"");
			builder.append("/>");
		}
		
		// The size check is inside the lock, so the list cannot change between checking it and
		// walking it.
		synchronized (carrierCandidates) {
			if(carrierCandidates.size() > 0){
				for(CarrierCandidate cand: carrierCandidates){
					builder.append(cand.toXML());
				}
			}
		}
		
		builder.append("</").append(getElementName()).append(">");
		return builder.toString();
	}
	
	/**
	 * Leaves the address, port, type and codes at 0, and both lists empty.
	 */
	public Carrier(){
		carrierCandidates = new ArrayList<CarrierCandidate>();
		specNetCountryNumbers = new ArrayList<Integer>();
	}
	
	private long mStunIP;
	private int mStunPort;
	private int mCarrierType;
	private int mCountryCode;
	private int mCarrierNum;
	private int mSpecNetCountryNum = 0;
	/**
	 * Final and created in every constructor, so these lists are never null.
	 */
	private final List<CarrierCandidate> carrierCandidates;
	private final List<Integer> specNetCountryNumbers;
}
