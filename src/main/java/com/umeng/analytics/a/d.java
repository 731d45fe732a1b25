/*
 * Adds one text value, held in field a, to n's date and time record. The text can come from a
 * string, from a throwable's traces, or from JSON. a() requires that text before applying n's date
 * and time check. The two JSON methods read and write it under the key held in b, next to date and
 * time.
 */
package com.umeng.analytics.a;

import com.umeng.common.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONObject;

public class d extends n implements g {
    /**
     * JSON key for the text value; both JSON methods use it, so they stay consistent.
     */
    private final String b = "context";
    public String a;

    public d() {
    }

    public d(String str) {
        this.a = str;
    }

    public d(Throwable th) {
        this.a = a(th);
    }

    // Prints the stack trace of th and of each of its causes into one string.
    private String a(Throwable th) {
        // Stays null when th is null or printing fails, which later makes a() return false.
        String str = null;
        if (th != null) {
            try {
                Writer stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                th.printStackTrace(printWriter);
                Throwable cause = th.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                str = stringWriter.toString();
                printWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    @Override
    public boolean a() {
        // The text is checked before the inherited date and time check, so a record missing both
        // fails on the text alone.
        if (this.a == null) {
            Log.b("MobclickAgent", "mContent is not initialized");
            return false;
        }
        return super.a();
    }

    @Override
    public void a(JSONObject jSONObject) {
        // A missing key throws inside the try, so fields read before it keep their new values and
        // later ones keep their old ones; with only date and time present, a is left unchanged.
        if (jSONObject != null) {
            try {
                this.g_15 = jSONObject.getString("date");
                this.h_2 = jSONObject.getString("time");
                this.a = jSONObject.getString(this.b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(JSONObject jSONObject) throws Exception {
        jSONObject.put("date", this.g_15);
        jSONObject.put("time", this.h_2);
        jSONObject.put(this.b, this.a);
    }
}
