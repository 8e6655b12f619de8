/*
 * Holds an ICE candidate's wire attributes (id, component, foundation, priority, protocol, type,
 * related port) alongside integer copies of its type, protocol and addresses. Sorting puts higher
 * preference first. Equality narrows the base check by component and candidate type, so two
 * components at the same address and port stay distinct.
 */
package org.jivesoftware.smackx.jingle.nat;

/**
 * An ICE candidate. Besides the fields written on the wire it carries the
 * numeric forms (type, protocol, addresses) exchanged with the native NAT
 * library. The user fragment and password are shared by all local candidates.
 */
public class ICECandidate extends TransportCandidate implements Comparable<ICECandidate> {

	/**
	 * Static, so setUfrag changes the value for every ICECandidate at once, not for a single
	 * instance.
	 */
	private static String ufrag;

	/**
	 * Shared across all instances in the same way as ufrag, through setPwd.
	 */
	private static String pwd;

	private String id;

	private int network;

	private int preference;

	private Type type;

	private int componentid;

	private String foundation;

	private int priority;

	private String strProtocol;

	private int relPort;

	private int iType;

	private int iProtocol;

	private long intIP;

	private long intRelIP;

	public ICECandidate() {
		super();
	}

	public static void setUfrag(String value) {
		ufrag = value;
	}

	public static void setPwd(String value) {
		pwd = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNetwork() {
		return network;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public int getPreference() {
		return preference;
	}

	public void setPreference(int preference) {
		this.preference = preference;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getComponentid() {
		return componentid;
	}

	public void setComponentid(int componentid) {
		this.componentid = componentid;
	}

	public String getFoundation() {
		return foundation;
	}

	public void setFoundation(String foundation) {
		this.foundation = foundation;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getStrProtocol() {
		return strProtocol;
	}

	public void setStrProtocol(String strProtocol) {
		this.strProtocol = strProtocol;
	}

	public int getRelPort() {
		return relPort;
	}

	public void setRelPort(int relPort) {
		this.relPort = relPort;
	}

	/** Candidate type as the native library numbers it: 0 host, 1 srflx, 2 prflx, 3 relay. */
	public int getIType() {
		return iType;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	/** IP protocol number: 17 udp, 6 tcp. */
	public int getIProtocol() {
		return iProtocol;
	}

	public void setIProtocol(int iProtocol) {
		this.iProtocol = iProtocol;
	}

	public long getIntIP() {
		return intIP;
	}

	public void setIntIP(long intIP) {
		this.intIP = intIP;
	}

	public long getIntRelIP() {
		return intRelIP;
	}

	public void setIntRelIP(long intRelIP) {
		this.intRelIP = intRelIP;
	}

	/**
	 * Higher preference first.
	 */
	public int compareTo(ICECandidate other) {
		// Subtracts this preference from the other's, so larger preferences sort first. For
		// example, 5.compareTo(10) gives 10 - 5 = 5, which places the 10 ahead.
		return other.getPreference() - getPreference();
	}

	@Override
	public boolean equals(Object obj) {
		// The base match on port, address and name must hold first; then the component and the
		// candidate type must also agree.
		if (!super.equals(obj) || !(obj instanceof ICECandidate))
			return false;
		ICECandidate other = (ICECandidate) obj;
		return componentid == other.componentid && type == other.type;
	}

	@Override
	public int hashCode() {
		// Built from the base hash (address and port) plus the component, so candidates that are
		// equal here always hash alike.
		return super.hashCode() * 31 + componentid;
	}

	/**
	 * ICE candidate types.
	 */
	public enum Type {
		host, srflx, prflx, relay
	}
}
