/*
 * Maps each Jingle action to the name carried in the action attribute, so toString gives the wire
 * name and fromString turns a received name back into a constant.
 */
package org.jivesoftware.smackx.jingle;

/**
 * The action of a Jingle packet, written as the action attribute of the
 * jingle element.
 */
public enum JingleAction {

	SESSION_INITIATE("session-initiate"),
	SESSION_ACCEPT("session-accept"),
	SESSION_INFO("session-info"),
	SESSION_TERMINATE("session-terminate"),
	SESSION_TRYING("session-trying"),
	SESSION_PUSHING("session-pushing"),
	SESSION_ONLINE("session-online"),
	SESSION_OFFLINE("session-offline"),
	TRANSPORT_INFO("transport-info"),
	CONTENT_ADD("content-add"),
	CONTENT_ACCEPT("content-accept"),
	CONTENT_REJECT("content-reject"),
	CONTENT_REMOVE("content-remove"),
	CONTENT_MODIFY("content-modify");

	private final String action;

	private JingleAction(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return action;
	}

	/**
	 * The action for a wire name, or null when the name is unknown.
	 */
	public static JingleAction fromString(String name) {
		// Linear search over all constants; a null or unknown name matches none and yields null,
		// so callers must check the result before using it.
		for (JingleAction a : values()) {
			if (a.action.equals(name)) {
				return a;
			}
		}
		return null;
	}
}
