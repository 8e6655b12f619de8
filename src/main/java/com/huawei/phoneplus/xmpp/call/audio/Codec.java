/*
 * Read-only description of one audio codec: payload id, name, channel count and sample frequency,
 * all set once by the constructor.
 */
package com.huawei.phoneplus.xmpp.call.audio;

/**
 * An audio codec the engine offers. The native side builds the array that getSupporedCodecsEx
 * returns through this class name and its (int, String, int, int) constructor.
 */
public class Codec {

	private int id;
	private String name;
	private int channels;
	private int sampleFreq;

	public Codec(int id, String name, int channels, int sampleFreq) {
		this.id = id;
		this.name = name;
		this.channels = channels;
		this.sampleFreq = sampleFreq;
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

	public int getSampleFreq() {
		return sampleFreq;
	}

	@Override
	public String toString() {
		// Prints sampleFreq before channels, unlike the constructor order, so a codec built as (0,
		// "PCMU", 1, 8000) prints PCMU/0/8000/1.
		return name + "/" + id + "/" + sampleFreq + "/" + channels;
	}
}
