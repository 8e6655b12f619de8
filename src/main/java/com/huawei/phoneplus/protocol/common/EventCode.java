/*
 * Holds integer event codes 201 through 223, each constant named after its own value, so callers
 * compare against named constants instead of bare literals.
 */
package com.huawei.phoneplus.protocol.common;

public class EventCode {

	/**
	 * The codes run without gaps from 201 to 223; the next one added would be 224, keeping every
	 * name equal to its value.
	 */
	public static final int EVENT_201 = 201;
	public static final int EVENT_202 = 202;
	public static final int EVENT_203 = 203;
	public static final int EVENT_204 = 204;
	public static final int EVENT_205 = 205;
	public static final int EVENT_206 = 206;
	public static final int EVENT_207 = 207;
	public static final int EVENT_208 = 208;
	public static final int EVENT_209 = 209;
	public static final int EVENT_210 = 210;
	public static final int EVENT_211 = 211;
	public static final int EVENT_212 = 212;
	public static final int EVENT_213 = 213;
	public static final int EVENT_214 = 214;
	public static final int EVENT_215 = 215;
	public static final int EVENT_216 = 216;
	public static final int EVENT_217 = 217;
	public static final int EVENT_218 = 218;
	public static final int EVENT_219 = 219;
	public static final int EVENT_220 = 220;
	public static final int EVENT_221 = 221;
	public static final int EVENT_222 = 222;
	public static final int EVENT_223 = 223;
}
