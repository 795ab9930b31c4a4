/*
 * Copies a raw resource to the app's database path and opens that file read-only; getDatabase
 * returns null until openDatabaseByName has run.
 */
package com.bm.unimpededdriverside.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 raw 中的数据库复制到数据库目录(仅首次)后打开
 */
public class DBManager {
	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabaseByName(String name, int rawId) {
		File file = context.getDatabasePath(name);
		// An existing file is reused and never recopied.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = context.getResources().openRawResource(rawId);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				// A partial copy is deleted so that the next call copies again instead of opening
				// a broken file; the failure is rethrown unchecked.
				file.delete();
				throw new IllegalStateException(e);
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
