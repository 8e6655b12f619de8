package org.jivesoftware.smackx.jingle.nat;

/**
 * Listener of a transport resolver.
 */
public interface TransportResolverListener {

	/**
	 * Told when the resolver starts, of each candidate it finds, and when it ends.
	 */
	public abstract static class Resolver implements TransportResolverListener {

		/** A candidate was added. */
		public abstract void g(TransportCandidate cand);

		/** Resolving starts. */
		public abstract void init();

		/** Resolving ended. */
		public abstract void end();
	}
}
