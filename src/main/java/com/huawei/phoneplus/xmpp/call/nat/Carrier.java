/*
 * Models a carrier's STUN server (IP stored as a long, plus port), carrier type and country code,
 * along with lists of carrier candidates and specific-net country codes, and writes all of it as
 * one carrier XML element. Instances come from the constructors or from CarrierProvider, and the
 * two lists are then filled through addCarrierCandidate and addSpecNetCountryCodes. toXML turns
 * the long IP back into text through long2Ip and nests one specific-net element per code and each
 * candidate's own XML.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.LogUtils;

public class Carrier
{
  public static final String TAG = "Carrier";
  public static final String NODENAME = "carrier";
  public static final String NODENAME_SPEC_NET = "specific-net";
  private long mStunIP;
  private int mStunPort;
  private int mCarrierType;
  private int mCountryCode;
  /**
   * Raw lists whose elements the accessors cast back to CarrierCandidate and Integer, so only
   * those types may be added.
   */
  private final List carrierCandidates = new ArrayList();
  private final List specNetCountryNumbers = new ArrayList();
  
  public Carrier() {}
  
  public Carrier(long stunIP, int stunPort, int carrierType, int countryCode)
  {
    mStunIP = stunIP;
    mStunPort = stunPort;
    mCarrierType = carrierType;
    mCountryCode = countryCode;
  }
  
  public Carrier(long stunIP, int stunPort, int carrierType, int localNetPrefer, int countryCode, int[] specNetCountryCodes)
  {
    mStunIP = stunIP;
    mStunPort = stunPort;
    mCarrierType = carrierType;
    mCountryCode = countryCode;
    // A null array leaves the list empty; otherwise every code is added and logged, -1 included,
    // unlike in addSpecNetCountryCodes.
    if (specNetCountryCodes != null)
    {
    	LogUtils.i("Carrier", "length = " + specNetCountryCodes.length);
      for (int i = 0; i < specNetCountryCodes.length; i++) {
        specNetCountryNumbers.add(Integer.valueOf(specNetCountryCodes[i]));
        LogUtils.i("Carrier", "countries = " + specNetCountryCodes[i]);
      }
    }
  }
  
  public void addCarrierCandidate(CarrierCandidate carrierCandidate)
  {
    // A null candidate is silently ignored.
    if (carrierCandidate != null) {
      synchronized (carrierCandidates)
      {
        carrierCandidates.add(carrierCandidate);
      }
    }
  }
  
  public CarrierCandidate[] getAllCarrierCandidates()
  {
    return (CarrierCandidate[])carrierCandidates.toArray(new CarrierCandidate[carrierCandidates.size()]);
  }
  
  public void addSpecNetCountryCodes(int countryCode)
  {
    // -1 is skipped because CarrierSpecificNetProvider returns -1 when it parsed no code, so a
    // failed parse never reaches the list.
    if (countryCode != -1) {
      synchronized (specNetCountryNumbers)
      {
        specNetCountryNumbers.add(Integer.valueOf(countryCode));
      }
    }
  }
  
  /**
   * Returns null rather than an empty array when no codes exist, so callers must check for null;
   * otherwise returns a new array in insertion order.
   */
  public int[] getSpecNetCountryCodes()
  {
    int[] specCountries = null;
    int count = specNetCountryNumbers.size();
    if (count > 0)
    {
      specCountries = new int[count];
      for (int i = 0; i < count; i++) {
        specCountries[i] = ((Integer)specNetCountryNumbers.get(i)).intValue();
      }
    }
    return specCountries;
  }
  
  public long getStunIP()
  {
    return mStunIP;
  }
  
  public int getStunPort()
  {
    return mStunPort;
  }
  
  public String getElementName()
  {
    return "carrier";
  }
  
  /**
   * Output looks like <carrier stunip="..." stunport="3478" type="1" code="86"><specific-net
   * code="44"/>candidate elements</carrier>.
   */
  public String toXML()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("<").append(getElementName());
    stringBuilder.append(" stunip=\"").append(HuaweiNat.long2Ip(mStunIP)).append("\"");
    stringBuilder.append(" stunport=\"").append(mStunPort).append("\"");
    stringBuilder.append(" type=\"").append(mCarrierType).append("\"");
    stringBuilder.append(" code=\"").append(mCountryCode).append("\"");
    stringBuilder.append(">");
    for (int i = 0; i < specNetCountryNumbers.size(); i++)
    {
      stringBuilder.append("<").append("specific-net");
      stringBuilder.append(" code=\"").append(specNetCountryNumbers.get(i)).append("\"");
      stringBuilder.append("/>");
    }
    synchronized (carrierCandidates)
    {
      if (carrierCandidates.size() > 0) {
        for (CarrierCandidate carrierCandidate : (List<CarrierCandidate>) carrierCandidates) {
          stringBuilder.append(carrierCandidate.toXML());
        }
      }
    }
    stringBuilder.append("</").append(getElementName()).append(">");
    
    return stringBuilder.toString();
  }
}
