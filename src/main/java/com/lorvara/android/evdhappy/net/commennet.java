/*
 * Holds the base URL prefixes for the API, which ends in an open action parameter, and for
 * reports.
 */
package com.lorvara.android.evdhappy.net;

public class commennet {
	public static String domain = "http://api.example/Api/CnsApiV1.aspx?action=";
	public static String domain_web = "http://api.example/Report/CnsReport.aspx?";
}
