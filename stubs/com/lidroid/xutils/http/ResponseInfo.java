// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.http;

/** A successful answer; result is the body text. */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
