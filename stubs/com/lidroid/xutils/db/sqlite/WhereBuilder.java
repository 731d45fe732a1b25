// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause of "column op ?" terms joined by AND; the values are kept apart as bound arguments. */
public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	/** op is an SQL comparison; "==" means "=". */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().add("", column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return add(" AND ", column, op, value);
	}

	private WhereBuilder add(String join, String column, String op, Object value) {
		sql.append(join).append('"').append(column).append("\" ").append("==".equals(op) ? "=" : op).append(" ?");
		args.add(value);
		return this;
	}

	/** The clause text, without the word WHERE. */
	public String getSql() {
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}
}
