package com.a.a.c;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d {
	private static void a(int priority, Throwable throwable, String message, Object... args) {
		// Formats only when arguments are given, so a message containing a bare % is still logged
		// when there are no arguments.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (throwable != null) {
			// With no message, the throwable's own message is used, and the stack trace is
			// appended below it.
			if (message == null) {
				message = throwable.getMessage();
			}

			String stackTrace = Log.getStackTraceString(throwable);
			message = String.format("%1$s\n%2$s", message, stackTrace);
		}

		Log.println(priority, ImageLoader.TAG, message);
	}

	public static void a(String message, Object... args) {
		// Priorities follow android.util.Log: 3 debug, 4 info, 5 warn, 6 error.
		a(3, null, message, args);
	}

	public static void a(Throwable throwable) {
		a(6, throwable, null, new Object[0]);
	}

	public static void b(String message, Object... args) {
		a(4, null, message, args);
	}

	public static void c(String message, Object... args) {
		a(5, null, message, args);
	}

	public static void d(String message, Object... args) {
		a(6, null, message, args);
	}
}
