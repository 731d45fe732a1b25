// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.exception;

/** Thrown by DbUtils when a statement or the mapping of a row fails. */
public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
