/*
 * Writes debug messages under one tag, but only while GameData.debugEnabled is set.
 */
package com.cyberix.log;

import android.util.Log;

import com.cyberix.config.GameData;

public final class Log2 {

	public static void log(String msg) {
		if (GameData.debugEnabled) {
			Log.d("cyberixHall", msg);
		}
	}
}
