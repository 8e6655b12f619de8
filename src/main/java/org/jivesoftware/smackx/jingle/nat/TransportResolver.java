/*
 * Base of the per-content candidate resolvers. A subclass's k brackets its work with bV and bW,
 * clears old results with ca, and reports each candidate through i, which stores it and notifies
 * Resolver listeners. The static dV carries what earlier gatherings learnt across all resolvers
 * until ci resets it. cj and c turn that stored value, or the peer's candidate type, into a
 * CandidateGatherType. a(local, remote) intersects the two sides' candidate types.
 */
package org.jivesoftware.smackx.jingle.nat;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;

/**
 * Finds the local transport candidates of a content: which kinds of candidate
 * to gather, the candidates found, and the candidate types (UDP, TCP) both
 * sides can use.
 */
public abstract class TransportResolver {

	private static final String TAG = "TransportResolver";

	public enum Type {
		rawupd, ice
	}

	/** The candidate protocols a side offers. */
	public enum SupportedCandType {
		NONE, UDP, TCP, BOTH, UDP_PREFER, TCP_PREFER
	}

	/**
	 * Set when a full gathering found only TCP candidates: later calls gather TCP
	 * only, until {@link #ci()} resets it.
	 */
	protected static SupportedCandType dV = SupportedCandType.NONE;

	/** What this resolver gathers. */
	protected CandidateGatherType dU = CandidateGatherType.GATHER_TYPE_ALL;

	private Type type = Type.rawupd;

	/**
	 * Guarded by its own lock; notification loops iterate a copy, so a listener may register
	 * another listener during a callback.
	 */
	private final List listeners = new ArrayList();

	/**
	 * Insertion order matters, because cc returns the first candidate added.
	 */
	private final List candidates = new ArrayList();

	private boolean initialized = false;

	/**
	 * bV sets this flag and clears resolved; bW reverses both. Between the two calls, bn is true
	 * and bT is false.
	 */
	private boolean resolving = false;

	private boolean resolved = false;

	/**
	 * Forgets what earlier gatherings learnt (called at start-up and after reconnection).
	 */
	public static void ci() {
		// Static, so the reset applies to every resolver at once.
		dV = SupportedCandType.NONE;
	}

	public abstract void initialize() throws XMPPException;

	public abstract void cancel() throws XMPPException;

	/** Gathers the candidates for a session. */
	public abstract void k(JingleSession session) throws XMPPException;

	/** The candidates of the given type. */
	public abstract List a(TransportCandidate[] candidates, SupportedCandType candType);

	/**
	 * The candidate protocols found among the candidates; with the flag set the
	 * numeric fields of the native library are read.
	 */
	public abstract SupportedCandType a(TransportCandidate[] candidates, boolean numeric);

	public void close() {
	}

	/** Sets the resolver type. */
	public void a(Type type) {
		this.type = type;
	}

	/** The resolver type. */
	public Type bS() {
		return type;
	}

	/** Sets what to gather. */
	public void a(CandidateGatherType gatherType) {
		dU = gatherType;
	}

	/** What is gathered. */
	public CandidateGatherType cg() {
		return dU;
	}

	/**
	 * What a caller gathers: TCP only once a full gathering found only TCP, else all.
	 */
	public CandidateGatherType cj() {
		// Only a stored TCP narrows the choice. NONE, UDP, BOTH and either PREFER value all give
		// GATHER_TYPE_ALL.
		return dV == SupportedCandType.TCP ? CandidateGatherType.GATHER_TYPE_TCP
				: CandidateGatherType.GATHER_TYPE_ALL;
	}

	/**
	 * What a callee gathers for the candidate types the caller offers: nothing
	 * usable when it offers none.
	 */
	public CandidateGatherType c(SupportedCandType remoteType) {
		// NONE must be caught here, because d would map it to GATHER_TYPE_ALL.
		if (remoteType == SupportedCandType.NONE) {
			return CandidateGatherType.GATHER_TYPE_ERROR;
		}
		return d(remoteType);
	}

	/**
	 * What to gather for a candidate type both sides use.
	 */
	public CandidateGatherType d(SupportedCandType candType) {
		// UDP and TCP map one to one; BOTH, NONE and both PREFER values fall through to
		// GATHER_TYPE_ALL.
		if (candType == SupportedCandType.UDP) {
			return CandidateGatherType.GATHER_TYPE_UDP;
		} else if (candType == SupportedCandType.TCP) {
			return CandidateGatherType.GATHER_TYPE_TCP;
		}
		return CandidateGatherType.GATHER_TYPE_ALL;
	}

	/**
	 * The candidate types found by a gathering of the given kind.
	 */
	public SupportedCandType a(CandidateGatherType gatherType, ICECandidate[] cands) {
		// A gathering of type ERROR has nothing usable, so its candidates are not inspected.
		// Otherwise the subclass classifies them using the numeric fields.
		if (gatherType == CandidateGatherType.GATHER_TYPE_ERROR) {
			return SupportedCandType.NONE;
		}
		return a(cands, true);
	}

	/**
	 * The candidate types both sides can use.
	 */
	public SupportedCandType a(SupportedCandType local, SupportedCandType remote) {
		// Examples: local UDP_PREFER with remote BOTH gives BOTH; UDP_PREFER on both sides stays
		// UDP_PREFER; local TCP with remote BOTH gives TCP; local UDP with remote TCP gives NONE.
		boolean udp = hasUdp(local) && hasUdp(remote);
		boolean tcp = hasTcp(local) && hasTcp(remote);
		SupportedCandType common;
		if (udp && tcp) {
			// When both protocols work, a value the two sides share (including a shared PREFER) is
			// kept. Differing values collapse to BOTH, which drops a one-sided preference.
			common = local == remote ? local : SupportedCandType.BOTH;
		} else if (udp) {
			common = SupportedCandType.UDP;
		} else if (tcp) {
			common = SupportedCandType.TCP;
		} else {
			common = SupportedCandType.NONE;
		}
		LogUtils.i(TAG, "common candidate type of " + local + " and " + remote + ": " + common);
		return common;
	}

	private static boolean hasUdp(SupportedCandType t) {
		// Null and NONE support nothing. Every other value except TCP includes UDP, and hasTcp
		// mirrors this with UDP excluded.
		return t != null && t != SupportedCandType.NONE && t != SupportedCandType.TCP;
	}

	private static boolean hasTcp(SupportedCandType t) {
		return t != null && t != SupportedCandType.NONE && t != SupportedCandType.UDP;
	}

	/** Adds a listener. */
	public void a(TransportResolverListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	private List getListenersList() {
		synchronized (listeners) {
			// The snapshot is taken under the lock, so the notification loops run without holding
			// it.
			return new ArrayList(listeners);
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** Marks the resolver initialized. */
	protected void bU() {
		initialized = true;
	}

	/** Whether it is resolving. */
	public boolean bn() {
		return resolving;
	}

	/** Whether it has resolved. */
	public boolean bT() {
		return resolved;
	}

	/** Resolving starts: tells the listeners. */
	protected void bV() {
		// Listeners that are not Resolver subclasses are stored but skipped by every notification.
		resolving = true;
		resolved = false;
		for (Object l : getListenersList()) {
			if (l instanceof TransportResolverListener.Resolver) {
				((TransportResolverListener.Resolver) l).init();
			}
		}
	}

	/** Resolving ended: tells the listeners. */
	protected void bW() {
		resolving = false;
		resolved = true;
		for (Object l : getListenersList()) {
			if (l instanceof TransportResolverListener.Resolver) {
				((TransportResolverListener.Resolver) l).end();
			}
		}
	}

	/** Forgets the candidates. */
	protected void ca() {
		synchronized (candidates) {
			candidates.clear();
		}
	}

	/** Adds a candidate and tells the listeners. */
	protected void i(TransportCandidate cand) {
		synchronized (candidates) {
			// The candidate is stored before listeners hear of it, so a listener that calls ce or
			// cc from g already sees it.
			candidates.add(cand);
		}
		for (Object l : getListenersList()) {
			if (l instanceof TransportResolverListener.Resolver) {
				((TransportResolverListener.Resolver) l).g(cand);
			}
		}
	}

	/** A copy of the candidates. */
	public List ce() {
		synchronized (candidates) {
			return new ArrayList(candidates);
		}
	}

	/** The preferred candidate: the first found, or null. */
	public TransportCandidate cc() {
		synchronized (candidates) {
			// Returns null on an empty list instead of throwing.
			return candidates.isEmpty() ? null : (TransportCandidate) candidates.get(0);
		}
	}
}
