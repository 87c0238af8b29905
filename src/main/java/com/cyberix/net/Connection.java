package com.cyberix.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A socket to the game server that packets are written to.
 */
public final class Connection {

	private final Socket socket;

	public Connection(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Returns false when writing fails. The socket stays open either way.
	 */
	public final boolean send(byte[] data) {
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public final void close() {
		try {
			// Errors while closing are ignored.
			socket.close();
		} catch (IOException e) {
		}
	}
}
