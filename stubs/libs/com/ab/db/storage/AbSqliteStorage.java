// A replacement for the outside AndBase ORM's AbSqliteStorage, written for this project: the one
// storage object per application.
package com.ab.db.storage;

import android.content.Context;

public class AbSqliteStorage {

	private static AbSqliteStorage instance;

	public static synchronized AbSqliteStorage getInstance(Context context) {
		if (instance == null) {
			instance = new AbSqliteStorage();
		}
		return instance;
	}
}
