// Stand-in for the umeng SDK, written for this app: only the members the app calls.
package com.umeng.common;

public class Log {
	/** Logs a warning. */
	public static void b(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}
}
