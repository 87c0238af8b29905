/*
 * Static helpers for the hall: debug-logging events, packing an int big-endian, an HTTP GET that
 * hands back the body stream, reading such a stream into a UTF-8 string, and device queries for
 * installed packages, the Wi-Fi MAC and the device id. openStream and readResponse are meant to be
 * chained. Neither throws; they return null and then "", so a failed request reads as an empty
 * string.
 */
package com.cyberix.hall;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.cyberix.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class EventTracker {

	/**
	 * Analytics is a service this program does not hold, so events are only logged.
	 */
	public static void trackEvent(String event) {
		Log2.log("event: " + event);
	}

	/**
	 * Writes value big-endian at offset and returns the same array.
	 */
	public static byte[] putInt(byte[] data, int offset, int value) {
		// Most significant byte first: 0x01020304 becomes 01 02 03 04 at offset through offset+3,
		// so the array needs four bytes from offset.
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
		return data;
	}

	/**
	 * HTTP GET of url with params as its query, encoded in charset. The body stream, or null on
	 * any failure.
	 */
	public static InputStream openStream(String url, Map params, String charset) {
		try {
			// Pairs are appended right after url with no separator added, so url must already end
			// where the query begins; {a=1, b=2} gives url followed by "a=1&b=2".
			StringBuilder query = new StringBuilder(url);
			if (params != null) {
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					query.append(URLEncoder.encode(String.valueOf(e.getKey()), charset)).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
					if (it.hasNext()) {
						query.append('&');
					}
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
			// Five-second limits on both connecting and reading.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return conn.getInputStream();
		} catch (Exception e) {
			Log2.log("openStream err:" + e.toString());
			return null;
		}
	}

	public static String readResponse(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The stream is closed after a full read; a read error returns "" instead.
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// A package that isn't installed makes getPackageInfo throw, which becomes false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
