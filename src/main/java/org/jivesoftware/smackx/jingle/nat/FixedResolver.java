/*
 * Resolves one preset UDP candidate. The constructor builds the candidate, and initialize only
 * marks the resolver ready. k runs one start, clear, add, end cycle, which notifies listeners
 * through the base class.
 */
package org.jivesoftware.smackx.jingle.nat;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.JingleSession;

/**
 * A raw-UDP resolver with one fixed candidate (address and port given).
 */
public class FixedResolver extends TransportResolver {

	private final TransportCandidate.Fixed fixedCandidate;

	public FixedResolver(String ip, int port) {
		fixedCandidate = new TransportCandidate.Fixed(ip, port);
		fixedCandidate.setProto(TransportCandidate.Protocol.UDP);
		a(Type.rawupd);
	}

	@Override
	public void initialize() throws XMPPException {
		bU();
	}

	@Override
	public void cancel() throws XMPPException {
	}

	@Override
	public synchronized void k(JingleSession session) throws XMPPException {
		// A call made while resolving is under way does nothing. Clearing first means repeated
		// calls never pile up copies of the candidate. A candidate with an empty address or a
		// negative port is not added.
		if (!bn()) {
			bV();
			ca();
			if (!fixedCandidate.isNull()) {
				i(fixedCandidate);
			}
			bW();
		}
	}

	@Override
	public List a(TransportCandidate[] candidates, SupportedCandType candType) {
		List result = new ArrayList();
		// UDP, BOTH and either PREFER value pass every given candidate through unfiltered; NONE
		// and TCP give an empty list.
		if (candType != SupportedCandType.NONE && candType != SupportedCandType.TCP) {
			for (TransportCandidate c : candidates) {
				result.add(c);
			}
		}
		return result;
	}

	@Override
	public SupportedCandType a(TransportCandidate[] candidates, boolean numeric) {
		// Only the array length matters: any non-empty array counts as UDP.
		return candidates.length == 0 ? SupportedCandType.NONE : SupportedCandType.UDP;
	}
}
