/*
 * Two parallel sets of named state constants, CallState and PresenceState, each a subclass of
 * AbstractCallState holding a lowercase text value that toString returns. Each class's fromString
 * maps text, ignoring case, back to one of its own five shared constants, so results can be
 * compared by reference.
 */
package org.jivesoftware.smackx.jingle.media;

public abstract class AbstractCallState {

	/**
	 * Call states.
	 */
	public static class CallState extends AbstractCallState {
		// codename-like fields for callState
		public static final CallState HOLD = new CallState("hold");
		public static final CallState MUTE = new CallState("mute");
		public static final CallState RINGING = new CallState("ringing");
		public static final CallState BUSY = new CallState("busy");
		public static final CallState QUEUED = new CallState("queued");

		private String value;

		public CallState(String v) {
			value = v;
		}

		@Override
		public String toString() {
			return value;
		}
		
		public static AbstractCallState fromString(String state) {
			// Lowercasing first makes matching case-insensitive, e.g. "RINGING" returns RINGING; a
			// null argument throws NullPointerException here.
			state = state.toLowerCase();
			
			if(state.equals("busy"))
				return BUSY;
			else if (state.equals("hold"))
				return HOLD;
			else if(state.equals("mute"))
				return MUTE;
			else if(state.equals("queued"))
				return QUEUED;
			else if(state.equals("ringing"))
				return RINGING;
			
			// Any text outside the five known values yields null, so callers must check the
			// result.
			return null;
		}
	}

	public static class PresenceState extends AbstractCallState {
		// codename-like fields for callState
		public static final PresenceState HOLD = new PresenceState("hold");
		public static final PresenceState MUTE = new PresenceState("mute");
		public static final PresenceState RINGING = new PresenceState("ringing");
		public static final PresenceState BUSY = new PresenceState("busy");
		public static final PresenceState QUEUED = new PresenceState("queued");

		private String value;

		public PresenceState(String v) {
			value = v;
		}

		@Override
		public String toString() {
			return value;
		}
		
		/**
		 * Same mapping as CallState.fromString, but it returns PresenceState constants, which are
		 * distinct objects from the CallState ones.
		 */
		public static AbstractCallState fromString(String state) {
			state = state.toLowerCase();
			
			if(state.equals("busy"))
				return BUSY;
			else if (state.equals("hold"))
				return HOLD;
			else if(state.equals("mute"))
				return MUTE;
			else if(state.equals("queued"))
				return QUEUED;
			else if(state.equals("ringing"))
				return RINGING;
			
			return null;
		}
	}
}
