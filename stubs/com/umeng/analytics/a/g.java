// Stand-in for the umeng SDK, written for this app: only the members the app calls.
package com.umeng.analytics.a;

import org.json.JSONObject;

/** A record that checks it is complete and is written to and read from JSON. */
public interface g {
	boolean a();

	void a(JSONObject jSONObject) throws Exception;

	void b(JSONObject jSONObject) throws Exception;
}
