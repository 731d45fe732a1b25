/*
 * Parses a JSON reply: a positive Result marks success, and any other value takes the error text
 * from Description.
 */
package com.lorvara.android.evdhappy.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponser {

	public boolean isSuccess = false;
	public int result = -1;
	public String errorMessage = "";

	public JSONObject joObject;

	public Object parser(String ret) {
		try {
			Log.d("BaseResponser", ret);
			joObject = new JSONObject(ret);
			// optInt yields 0 when Result is missing, so a missing Result counts as failure.
			result = joObject.optInt("Result");
			if (result > 0) {
				isSuccess = true;
			} else {
				isSuccess = false;
				errorMessage = joObject.optString("Description", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = -1;
		}
		return ret;
	}
}
