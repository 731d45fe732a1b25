// Stand-in for the umeng SDK, written for this app: only the members the app calls.
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class h {
	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String a() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
