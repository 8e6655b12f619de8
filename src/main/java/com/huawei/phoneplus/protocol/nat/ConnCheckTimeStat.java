/*
 * Empty class with only a default constructor.
 */
package com.huawei.phoneplus.protocol.nat;

public class ConnCheckTimeStat {
	public ConnCheckTimeStat(){
		super();
	}
}
