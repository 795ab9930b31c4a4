// A replacement for the outside AndBase ORM's AbSDDBHelper, written for this project: an AbDBHelper
// whose file lives in a folder on external storage.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Environment;

import java.io.File;

public class AbSDDBHelper extends AbDBHelper {

	public AbSDDBHelper(Context context, String dbPath, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, sdFile(dbPath, name), factory, version, modelClasses);
	}

	private static String sdFile(String dbPath, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), dbPath);
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}
}
