/*
 * Holder bundling one gathering outcome: ICE candidates, a carrier, carrier candidates and route
 * rules. Getters return the stored references rather than copies, and the no-arg constructor
 * leaves every field null.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.jivesoftware.smackx.jingle.nat.ICECandidate;

public class CandidateGatherResult
{
  private ICECandidate[] candidates;
  private Carrier carrier;
  private CarrierCandidate[] carrierCandidates;
  private RouteRules routeRules;
  
  public CandidateGatherResult(ICECandidate[] candidates, Carrier carrier, CarrierCandidate[] carrierCandidates, RouteRules routeRules)
  {
    this.candidates = candidates;
    this.carrier = carrier;
    this.carrierCandidates = carrierCandidates;
    this.routeRules = routeRules;
  }
  
  public CandidateGatherResult() {}
  
  public ICECandidate[] getCandidates()
  {
    return candidates;
  }
  
  public Carrier getCarrier()
  {
    return carrier;
  }
  
  public CarrierCandidate[] getCarrierCandidates()
  {
    return carrierCandidates;
  }
  
  public RouteRules getRouteRules()
  {
    return routeRules;
  }
}
