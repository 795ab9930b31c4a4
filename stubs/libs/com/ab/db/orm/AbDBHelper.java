// A replacement for the outside AndBase ORM's AbDBHelper, written for this project: a table per
// model class (named after the class), a column per instance field.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AbDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] modelClasses;

	public AbDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clazz.getSimpleName()).append(" (");
			String sep = "";
			for (Field f : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
				Class<?> type = f.getType();
				String col = type == float.class || type == double.class || type == Float.class || type == Double.class ? "REAL"
						: type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? "INTEGER" : "TEXT";
				sql.append(sep).append(f.getName()).append(' ').append(col);
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getSimpleName());
		}
		onCreate(db);
	}
}
