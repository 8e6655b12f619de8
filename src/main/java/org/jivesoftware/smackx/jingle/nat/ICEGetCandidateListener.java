/*
 * Declares one callback that receives an ICECandidate array together with a Carrier and a
 * CarrierCandidate array.
 */
package org.jivesoftware.smackx.jingle.nat;

import com.huawei.phoneplus.xmpp.call.nat.Carrier;
import com.huawei.phoneplus.xmpp.call.nat.CarrierCandidate;

/**
 * Told of the candidates the NAT library gathered for a media.
 */
public interface ICEGetCandidateListener {

	void a(ICECandidate[] candidates, Carrier carrier, CarrierCandidate[] carrierCandidates);
}
