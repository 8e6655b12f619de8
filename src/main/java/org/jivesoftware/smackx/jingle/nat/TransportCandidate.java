/*
 * Base of all candidate kinds, holding address, port, generation, credentials, channel and
 * protocol. Identity rests on address, port and name: equals compares those three, hashCode uses
 * address and port, and isNull rejects a missing address or a negative port. Protocol and Channel
 * are string-valued constants that compare case-insensitively. Fixed is the plain subclass built
 * from an address and port.
 */
package org.jivesoftware.smackx.jingle.nat;

/**
 * A transport candidate: an address and port where the media of a content
 * can be sent or received, with the channel and protocol it belongs to.
 */
public abstract class TransportCandidate {

	private String name;

	private String ip;

	private String localIp;

	private int port;

	private int generation;

	private String password;

	private String username;

	private Channel channel;

	private Protocol proto;

	public TransportCandidate() {
		// Defaults to no address and port 0; isNull reports this as null because the address is
		// missing.
		this(null, 0, 0);
	}

	public TransportCandidate(String ip, int port) {
		this(ip, port, 0);
	}

	public TransportCandidate(String ip, int port, int generation) {
		this.ip = ip;
		this.port = port;
		this.generation = generation;
	}

	/**
	 * A candidate is null when it has no address or no port.
	 */
	public boolean isNull() {
		return ip == null || ip.length() == 0 || port < 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLocalIp() {
		// Falls back to ip, so a value is returned whenever either address is set.
		return localIp == null ? ip : localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getGeneration() {
		return generation;
	}

	public void setGeneration(int generation) {
		this.generation = generation;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setProto(Protocol proto) {
		this.proto = proto;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TransportCandidate))
			return false;
		TransportCandidate other = (TransportCandidate) obj;
		// Each field comparison tolerates null. Username, password, channel, protocol and
		// generation take no part.
		return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		// Uses address and port only, a subset of what equals compares, so equal candidates share
		// a hash.
		return 31 * (ip == null ? 0 : ip.hashCode()) + port;
	}

	@Override
	public String toString() {
		// With no address set, this prints as "null:0" for a default candidate.
		return ip + ":" + port;
	}

	/**
	 * A candidate with a fixed address, used by the raw-udp transport.
	 */
	public static class Fixed extends TransportCandidate {

		public Fixed() {
			super();
		}

		public Fixed(String ip, int port) {
			super(ip, port);
		}
	}

	/**
	 * The transport protocol of a candidate.
	 */
	public static class Protocol {

		public static final Protocol UDP = new Protocol("udp");

		public static final Protocol TCP = new Protocol("tcp");

		private final String value;

		public Protocol(String value) {
			this.value = value;
		}

		@Override
		public boolean equals(Object obj) {
			// Compares case-insensitively, so new Protocol("UDP") equals UDP; hashCode lowercases
			// to keep the two consistent.
			return obj instanceof Protocol && value != null && value.equalsIgnoreCase(((Protocol) obj).value);
		}

		@Override
		public int hashCode() {
			return value == null ? 0 : value.toLowerCase().hashCode();
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * The channel of a candidate: RTP or RTCP.
	 */
	public static class Channel {

		public static final Channel MYRTPVOICE = new Channel("myrtpvoice");

		public static final Channel MYRTCPVOICE = new Channel("myrtcpvoice");

		private final String value;

		public Channel(String value) {
			this.value = value;
		}

		@Override
		public boolean equals(Object obj) {
			// Same case-insensitive rule as Protocol, so new Channel("MYRTPVOICE") equals
			// MYRTPVOICE.
			return obj instanceof Channel && value != null && value.equalsIgnoreCase(((Channel) obj).value);
		}

		@Override
		public int hashCode() {
			return value == null ? 0 : value.toLowerCase().hashCode();
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
