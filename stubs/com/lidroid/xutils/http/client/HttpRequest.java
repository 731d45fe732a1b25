// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only POST exists here, whereas xUtils's HttpMethod also has GET, PUT, DELETE and other
		 * verbs.
		 */
		POST
	}
}
