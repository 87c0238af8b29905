/*
 * Updates GameData.gameList when packages are installed or removed. The intent data string has the
 * form "package:" plus the name, so each entry's package name gets that prefix before comparing.
 * Every matching entry is updated, not just the first.
 */
package com.cyberix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyberix.config.GameData;
import com.cyberix.log.Log2;

/**
 * Keeps the install status of game entries in step with package events: 1 after an install, 2 after a
 * removal.
 */
public class InstallBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than package added and package removed are ignored.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String packageName = intent.getDataString();
			Log2.log("broadcast packagename = " + packageName);
			for (int i = 0; i < GameData.gameList.size(); i++) {
				if (packageName.equals("package:"
						+ GameData.gameList.get(i).packageName)) {
					GameData.gameList.get(i).status = 1;
				}
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			String packageName = intent.getDataString();
			for (int i = 0; i < GameData.gameList.size(); i++) {
				if (packageName.equals("package:"
						+ GameData.gameList.get(i).packageName)) {
					GameData.gameList.get(i).status = 2;
				}
			}
		}
	}

}
