/*
 * Base record holding a date string and a time string. Both are taken at construction from the
 * first two space-separated parts of h.a(). It offers a non-null check and JSON read and write
 * under the keys date and time.
 */
package com.umeng.analytics.a;

import com.umeng.common.Log;

import org.json.JSONObject;

public class n {
    protected final String i = "date";
    public String g_15;
    protected final String j_2 = "time";
    public String h_2;

    public n() {
        String dateTime = com.umeng.common.util.h.a();
        // Example: a value "X Y" gives g_15 "X" and h_2 "Y"; a value with no space throws
        // ArrayIndexOutOfBoundsException on the next line.
        this.g_15 = dateTime.split(" ")[0];
        this.h_2 = dateTime.split(" ")[1];
    }

    public boolean a() {
        if (this.g_15 != null && this.h_2 != null) {
            return true;
        }
        Log.b("MobclickAgent", "Date or Time is not initialized");
        return false;
    }

    public void b(JSONObject jSONObject) throws Exception {
        jSONObject.put("date", this.g_15);
        jSONObject.put("time", this.h_2);
    }

    /**
     * Unlike d's override, a missing key or null argument throws to the caller instead of being
     * caught.
     */
    public void a(JSONObject jSONObject) throws Exception {
        this.g_15 = jSONObject.getString("date");
        this.h_2 = jSONObject.getString("time");
    }
}
