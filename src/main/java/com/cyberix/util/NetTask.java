/*
 * Holds a running flag, true on creation, and a listener that can be set.
 */
package com.cyberix.util;

public final class NetTask {

	public boolean running = true;
	private NetListener listener;

	public final void setListener(NetListener listener) {
		this.listener = listener;
	}
}
