/*
 * Process-wide mutable state kept in static fields with no synchronization: the server address and
 * port, game, ad and id lists, session and device strings, and feature switches. The lists start
 * empty and are shared by reference, so any change made through one of them is seen everywhere.
 * The switches start enabled, loginState starts at 1 and networkType at 0.
 */
package com.cyberix.config;

import java.util.ArrayList;
import java.util.List;

import com.cyberix.model.AdItem;
import com.cyberix.model.GameInfo;

public final class GameData {
	public static String serverHost = "n.gamehost.example";
	public static short serverPort = 9001;
	public static ArrayList<GameInfo> gameList = new ArrayList<GameInfo>();
	public static ArrayList<GameInfo> hotGames = new ArrayList<GameInfo>();
	public static ArrayList<GameInfo> newGames = new ArrayList<GameInfo>();
	public static ArrayList<AdItem> adList = new ArrayList<AdItem>();
	public static ArrayList<Integer> newGameIds = new ArrayList<Integer>();
	public static ArrayList<Integer> hotGameIds = new ArrayList<Integer>();
	
	/**
	 * Raw lists carry no element type, so the compiler checks nothing and every reader must cast
	 * what it takes out.
	 */
	public static List roomList = new ArrayList();
	public static List itemList = new ArrayList();
	public static List friendList = new ArrayList();
	
	public static List messageList = new ArrayList();
	public static List rankList = new ArrayList();
	
	/**
	 * The byte type limits this value to the range -128 to 127.
	 */
	public static byte protocolVersion = 1;
	public static String userId;
	public static String sessionToken;
	public static String versionName;
	public static String channelId;
	

	public static boolean debugEnabled = true;
	public static boolean soundEnabled = true;
	public static int loginState = 1;
	public static String lastError = null;
	public static String lastMessage = null;
	public static String userName;
	public static byte networkType = 0;
	public static String deviceId;
	public static String phoneNumber;
	public static String deviceModel;
	public static String sdkVersion;
	public static int homePressed;
	public static boolean updateCheckEnabled = true;
}
