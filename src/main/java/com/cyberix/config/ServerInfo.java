/*
 * Plain data holder that adds a flag byte and a count to BaseData.
 */
package com.cyberix.config;

public final class ServerInfo extends BaseData {
	
	public byte flag;
	public int count;
	public ServerInfo() {
		super();
	}
}
