package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the afinal library's FinalDb: keeps model objects in SQLite. A class's table is its
 * @Table name or else its simple name, created when missing, with one column per field of a simple
 * type (String, int, long, double, float, boolean and their boxes, Date as milliseconds); the field
 * id (or _id) is the key, numbered by SQLite when it is an int, and delete finds a row by it.
 */
public class FinalDb {
	private static final Map<String, FinalDb> dbs = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = dbs.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			dbs.put(path, finalDb);
		}
		return finalDb;
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, where, null, null, null, null);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i))
						f.set(entity, read(c, i, f.getType()));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		Field key = null;
		try {
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (isKey(f) && isInt(f.getType())) {
					key = f;
					if (v == null || ((Integer) v) == 0)
						continue;
				}
				put(values, f.getName(), v);
			}
			long row = db.insert(table(entity.getClass()), null, values);
			if (key != null && row != -1)
				key.set(entity, (int) row);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Deletes the entity's row, found by its key. */
	public void delete(Object entity) {
		try {
			for (Field f : fields(entity.getClass()))
				if (isKey(f))
					db.delete(table(entity.getClass()), f.getName() + "=?", new String[] { String.valueOf(f.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	/** The table name of the class, after creating the table if it is missing. */
	private String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = t != null ? t.name() : clazz.getSimpleName();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			if (isKey(f))
				sql.append(isInt(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		}
		db.execSQL(sql.append(')').toString());
		return name;
	}

	/** The stored fields: those of a simple type, not static, of the class and its superclasses. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static boolean isKey(Field f) {
		return f.getName().equals("id") || f.getName().equals("_id");
	}

	private static boolean isInt(Class<?> t) {
		return t == int.class || t == Integer.class;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class)
			return "TEXT";
		if (isInt(t) || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class
				|| t == Date.class)
			return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class)
			return "REAL";
		return null;
	}

	private static void put(ContentValues values, String name, Object v) {
		if (v == null)
			values.putNull(name);
		else if (v instanceof Date)
			values.put(name, ((Date) v).getTime());
		else if (v instanceof Boolean)
			values.put(name, ((Boolean) v) ? 1 : 0);
		else if (v instanceof Integer)
			values.put(name, (Integer) v);
		else if (v instanceof Long)
			values.put(name, (Long) v);
		else if (v instanceof Double)
			values.put(name, (Double) v);
		else if (v instanceof Float)
			values.put(name, (Float) v);
		else
			values.put(name, v.toString());
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (isInt(t))
			return c.getInt(i);
		if (t == long.class || t == Long.class)
			return c.getLong(i);
		if (t == double.class || t == Double.class)
			return c.getDouble(i);
		if (t == float.class || t == Float.class)
			return c.getFloat(i);
		if (t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		if (t == Date.class)
			return new Date(c.getLong(i));
		return c.getString(i);
	}
}
