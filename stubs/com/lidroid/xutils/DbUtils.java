// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small ORM over SQLite. Each class is stored in its own table, named after the class's full name with
 * the dots replaced by '_' and made on first use. Each non-static, non-final, non-transient field of type
 * int, long, boolean, float, double or String (or their boxes) is a column of the same name. The field "id"
 * is the INTEGER PRIMARY KEY AUTOINCREMENT column and is set back on the entity when it is saved. Every
 * value goes in as a bound parameter. Rows are built through the no-argument constructor.
 */
public class DbUtils {
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final String ID = "id";

	private final SQLiteOpenHelper helper;
	private final Set<String> tables = new HashSet<String>();

	private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) {
					listener.onUpgrade(DbUtils.this, oldVersion, newVersion);
				}
			}
		};
	}

	/**
	 * Each call makes a new instance with its own set of made tables; xUtils keeps one instance
	 * per database name and returns it again.
	 */
	public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
		return new DbUtils(context, dbName, version, listener);
	}

	/**
	 * Writes the new row id back onto the entity, as xUtils does only in saveBindingId; its save
	 * leaves the id field untouched.
	 */
	public void save(Object entity) throws DbException {
		try {
			insert(entity);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Saves every entity in one transaction: all of them or none. */
	public void saveAll(List<?> entities) throws DbException {
		try {
			// Tables are made before the transaction, so a rollback cannot undo one this instance counts as made.
			for (Object entity : entities) {
				table(entity.getClass());
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					insert(entity);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes every column of the entity to the row with its id. */
	public void update(Object entity) throws DbException {
		try {
			Field id = idField(entity.getClass());
			if (id == null) {
				throw new IllegalArgumentException("no id field in " + entity.getClass().getName());
			}
			update(entity, WhereBuilder.b(ID, "=", id.get(entity)));
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the named columns (all but id when none are named) of the entity to the rows that match. */
	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		try {
			List<String> names = columns.length > 0 ? Arrays.asList(columns) : null;
			StringBuilder sql = new StringBuilder("UPDATE ").append(table(entity.getClass())).append(" SET ");
			List<Object> args = new ArrayList<Object>();
			for (Field field : fields(entity.getClass())) {
				if (!field.getName().equals(ID) && (names == null || names.contains(field.getName()))) {
					sql.append(args.isEmpty() ? "" : ", ").append('"').append(field.getName()).append("\" = ?");
					args.add(field.get(entity));
				}
			}
			if (args.isEmpty()) {
				return;
			}
			if (where != null) {
				sql.append(" WHERE ").append(where.getSql());
				args.addAll(where.getArgs());
			}
			try (SQLiteStatement statement = statement(sql.toString(), args)) {
				statement.executeUpdateDelete();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the rows that match, or all rows when where is null. */
	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		try {
			List<Object> args = new ArrayList<Object>();
			try (SQLiteStatement statement = statement("DELETE FROM " + table(type) + clause(where, args), args)) {
				statement.executeUpdateDelete();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return findAll(type, null);
	}

	/** The rows that match, in the order they were saved; an empty list when none do. */
	public <T> List<T> findAll(Class<T> type, WhereBuilder where) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			List<Object> args = new ArrayList<Object>();
			String sql = "SELECT * FROM " + table(type) + clause(where, args) + " ORDER BY \"" + ID + "\"";
			String[] texts = new String[args.size()];
			for (int i = 0; i < texts.length; i++) {
				Object value = args.get(i);
				texts[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
			}
			List<Field> fields = fields(type);
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = helper.getWritableDatabase().rawQuery(sql, texts);
			try {
				while (cursor.moveToNext()) {
					T entity = constructor.newInstance();
					for (Field field : fields) {
						read(cursor, cursor.getColumnIndex(field.getName()), field, entity);
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	public long count(Class<?> type, WhereBuilder where) throws DbException {
		try {
			List<Object> args = new ArrayList<Object>();
			try (SQLiteStatement statement = statement("SELECT COUNT(*) FROM " + table(type) + clause(where, args), args)) {
				return statement.simpleQueryForLong();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity) throws Exception {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : fields(entity.getClass())) {
			if (!field.getName().equals(ID)) {
				names.append(args.isEmpty() ? "" : ", ").append('"').append(field.getName()).append('"');
				marks.append(args.isEmpty() ? "?" : ", ?");
				args.add(field.get(entity));
			}
		}
		String table = table(entity.getClass());
		String sql = args.isEmpty() ? "INSERT INTO " + table + " DEFAULT VALUES"
				: "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
		long rowId;
		try (SQLiteStatement statement = statement(sql, args)) {
			rowId = statement.executeInsert();
		}
		Field id = idField(entity.getClass());
		if (id != null) {
			if (id.getType() == long.class || id.getType() == Long.class) {
				id.set(entity, rowId);
			} else {
				id.set(entity, (int) rowId);
			}
		}
	}

	private static String clause(WhereBuilder where, List<Object> args) {
		if (where == null) {
			return "";
		}
		args.addAll(where.getArgs());
		return " WHERE " + where.getSql();
	}

	private SQLiteStatement statement(String sql, List<Object> args) {
		SQLiteStatement statement = helper.getWritableDatabase().compileStatement(sql);
		for (int i = 0; i < args.size(); i++) {
			Object value = args.get(i);
			if (value == null) {
				statement.bindNull(i + 1);
			} else if (value instanceof Boolean) {
				statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
			} else if (value instanceof Float || value instanceof Double) {
				statement.bindDouble(i + 1, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				statement.bindLong(i + 1, ((Number) value).longValue());
			} else {
				statement.bindString(i + 1, value.toString());
			}
		}
		return statement;
	}

	/** The table of the class, made if this instance has not yet made sure it exists. */
	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_').replace('$', '_');
		synchronized (tables) {
			if (!tables.contains(name)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
						.append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Field field : fields(type)) {
					if (!field.getName().equals(ID)) {
						sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
					}
				}
				helper.getWritableDatabase().execSQL(sql.append(')').toString());
				tables.add(name);
			}
		}
		return '"' + name + '"';
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !Modifier.isTransient(modifiers)
					&& !field.isSynthetic() && sqlType(field.getType()) != null) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field field : fields(type)) {
			if (field.getName().equals(ID)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Fields of other types, such as Date or byte[], are silently left out in this stub, while
	 * xUtils stores them through its column converters.
	 */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (index < 0) {
			return;
		} else if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else {
			field.set(entity, cursor.getString(index));
		}
	}
}
