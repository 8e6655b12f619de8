/*
 * Describes a codec offered in a Jingle description by id, name and channel count. The Audio and
 * Video subclasses add a clock rate and, for video, a map of named parameters. Copy constructors
 * turn a generic payload into either subclass, and equality ignores the subclass fields.
 */
package org.jivesoftware.smackx.jingle.media;

import java.util.HashMap;
import java.util.Map;

/**
 * A media payload type (codec) as offered in a Jingle description:
 * numeric id, name and number of channels.
 */
public class PayloadType {

	public static final int INVALID_PT = 65535;

	private int id;

	private String name;

	private int channels;

	public PayloadType(int id, String name, int channels) {
		this.id = id;
		this.name = name;
		this.channels = channels;
	}

	public PayloadType(int id, String name) {
		this(id, name, 1);
	}

	public PayloadType(PayloadType pt) {
		this(pt.getId(), pt.getName(), pt.getChannels());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getChannels() {
		return channels;
	}

	/**
	 * Payload types are the same codec when id, name (case ignored) and channels agree.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PayloadType))
			return false;
		PayloadType other = (PayloadType) obj;
		if (id != other.id || channels != other.channels)
			return false;
		// Clock rate and parameters are not compared, so an Audio and a plain PayloadType with
		// equal id, name and channels are equal. Names compare case-insensitively, so PCMU/0 and
		// pcmu/0 are equal.
		return name == null ? other.name == null : name.equalsIgnoreCase(other.name);
	}

	@Override
	public int hashCode() {
		// Lowercasing the name keeps the hash in line with the case-insensitive equals; for id 0,
		// one channel and name pcmu it is 31 * (31 * 0 + 1), that is 31, plus the hash of pcmu.
		return 31 * (31 * id + channels) + (name == null ? 0 : name.toLowerCase().hashCode());
	}

	@Override
	public String toString() {
		return name + "/" + id;
	}

	/**
	 * An audio payload type with its clock rate.
	 */
	public static class Audio extends PayloadType {

		private int clockRate;

		public Audio(int id, String name, int channels, int clockRate) {
			super(id, name, channels);
			this.clockRate = clockRate;
		}

		public Audio(PayloadType pt) {
			super(pt);
			// A plain PayloadType has no clock rate, so copying one leaves clockRate at 0.
			if (pt instanceof Audio) {
				clockRate = ((Audio) pt).getClockRate();
			}
		}

		public int getClockRate() {
			return clockRate;
		}

		public void setClockRate(int clockRate) {
			this.clockRate = clockRate;
		}

		@Override
		public String toString() {
			return super.toString() + "/" + clockRate;
		}
	}

	/**
	 * A video payload type with its clock rate and codec parameters
	 * (width, height, max-fs ...).
	 */
	public static class Video extends PayloadType {

		private int clockRate;

		private HashMap<String, String> parameters = new HashMap<String, String>();

		public Video(int id, String name, int channels, int clockRate) {
			super(id, name, channels);
			this.clockRate = clockRate;
		}

		public Video(PayloadType pt) {
			super(pt);
			if (pt instanceof Video) {
				clockRate = ((Video) pt).getClockRate();
				// Parameters are copied into this object's own map, so later changes to the
				// source's map do not show here.
				parameters.putAll(((Video) pt).getParameters());
			}
		}

		public int getClockRate() {
			return clockRate;
		}

		public void setClockRate(int clockRate) {
			this.clockRate = clockRate;
		}

		public void addParameter(String name, String value) {
			if (name != null) {
				parameters.put(name, value);
			}
		}

		public Map<String, String> getParameters() {
			return parameters;
		}

		public void setParameters(HashMap<String, String> parameters) {
			// A null map is replaced by an empty one, so getParameters never returns null; a given
			// map is kept as is, not copied.
			this.parameters = parameters == null ? new HashMap<String, String>() : parameters;
		}
	}
}
