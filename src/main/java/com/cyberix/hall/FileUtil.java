/*
 * Locates the hall's folder on external storage and checks whether that storage is mounted.
 * getSdCardState also creates the folder when it is missing.
 */
package com.cyberix.hall;

import android.os.Environment;

import java.io.File;

public final class FileUtil {

	public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/cyberixHall/";

	/**
	 * 10 mounted and usable, 2 shared, 3 unusable, 20 mounted but the folder can't be made.
	 */
	public static int getSdCardState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File dir = new File(basePath);
			// An existing folder, or a successful mkdirs, counts as usable.
			return dir.exists() || dir.mkdirs() ? 10 : 20;
		} else if (Environment.MEDIA_SHARED.equals(state)) {
			return 2;
		}
		return 3;
	}

	public static void prepareDirs() {
		// Creates the image cache folder under basePath, along with any missing parents.
		new File(basePath + "imageCache/").mkdirs();
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
