package com.cyberix.net;

/**
 * One request to the game server: header fields, a 240-byte body and the trailing fields.
 */
public final class Packet {

	public int sessionId;
	public int command;
	public byte mainVersion;
	public byte subVersion;
	public byte encryptType;
	public byte reserved;
	public int port;
	public int roomId;
	/**
	 * Always 240 bytes, whatever bodyLength holds.
	 */
	public byte[] body = new byte[240];
	public int bodyLength;
	public short sequenceNo;
	public short bodyCode;
	public int checkSum;
	public int appId;
}
