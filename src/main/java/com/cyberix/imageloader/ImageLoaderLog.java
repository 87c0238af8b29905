/*
 * Writes image-loader messages to the Android log under ImageLoader's tag, at debug, info, warn or
 * error level.
 */
package com.cyberix.imageloader;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageLoaderLog {
	private static void log(int priority, Throwable throwable, String message, Object... args) {
		// Formatting happens only when arguments are given, so a message containing a stray % with
		// no arguments is printed as it is.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (throwable != null) {
			// With no message, the throwable's own message is used. If that is also null, the
			// first line reads "null" before the stack trace.
			if (message == null) {
				message = throwable.getMessage();
			}

			String stackTrace = Log.getStackTraceString(throwable);
			message = String.format("%1$s\n%2$s", message, stackTrace);
		}

		Log.println(priority, ImageLoader.TAG, message);
	}

	public static void d(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	public static void e(Throwable throwable) {
		log(Log.ERROR, throwable, null, new Object[0]);
	}

	public static void i(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	public static void w(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	public static void e(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}
}
