// Stand-in for KLog (com.socks.library), a logging helper that no registry serves.
// Only what the app calls: e(Object) and e(String tag, Object... objects), both writing to android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {

	private static final String DEFAULT_TAG = "KLog";

	private KLog() {
	}

	/** Logs the message (null prints as "null") under the default tag. */
	public static void e(Object msg) {
		Log.e(DEFAULT_TAG, String.valueOf(msg));
	}

	/** Logs the objects, joined by spaces, under the given tag. */
	public static void e(String tag, Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(o);
		}
		Log.e(tag != null ? tag : DEFAULT_TAG, sb.toString());
	}
}
