// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.exception;

/** Passed to RequestCallBack.onFailure on an I/O error or a non-2xx answer. */
public class HttpException extends Exception {
	/**
	 * Only a message and cause are kept here, while xUtils's HttpException also holds a numeric
	 * code for getExceptionCode; HttpUtils here puts the status code into the message instead.
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
