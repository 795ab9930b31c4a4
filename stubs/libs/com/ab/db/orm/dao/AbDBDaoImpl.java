// A replacement for the outside AndBase ORM's AbDBDaoImpl, written for this project: a dao bound to
// one helper and one model class.
package com.ab.db.orm.dao;

import android.database.sqlite.SQLiteOpenHelper;

public class AbDBDaoImpl<T> {

	protected final SQLiteOpenHelper dbHelper;
	protected final Class<T> clazz;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}
}
