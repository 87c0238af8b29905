package com.cyberix.config;

import java.util.ArrayList;
import java.util.List;

public final class GameData {
	public static String serverHost = "n.gamehost.example";
	public static short serverPort = 9001;
	public static ArrayList gameList = new ArrayList();
	
	public static List roomList = new ArrayList();
	public static List itemList = new ArrayList();
	public static List friendList = new ArrayList();
	
	public static List messageList = new ArrayList();
	public static List rankList = new ArrayList();
	
	public static byte protocolVersion = 1;
	public static String userId;
	public static String sessionToken;
	public static String versionName;
	public static String channelId;
	

	public static boolean debugEnabled = true;
	public static boolean soundEnabled = true;
	public static int loginState = 0;
	public static String lastError = null;
	public static String lastMessage = null;
	public static String userName;
	public static byte networkType = 0;
}
