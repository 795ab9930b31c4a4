/*
 * Sets up the parent ORM helper with a fixed database name, version 1 and the province, city and
 * area model classes. The three inside DAOs each build their own instance of it.
 */
package com.bm.unimpededdriverside.DB;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.bm.unimpededdriverside.DB.model.AreaModel;
import com.bm.unimpededdriverside.DB.model.CityModel;
import com.bm.unimpededdriverside.DB.model.ProvinceModel;

/**
 * 存放在内部存储上的省市区数据库
 */
public class DBInsideHelper extends AbDBHelper {

	// 数据库名
	private static final String DBNAME = "andbase.db";

	// 数据库版本
	private static final int DBVERSION = 1;

	// 数据库里表对应的类
	private static final Class<?> clazz[] = { ProvinceModel.class, CityModel.class, AreaModel.class };

	/**
	 * Keeps no state of its own. Each call passes the same constant name, version and class list
	 * to the parent.
	 */
	public DBInsideHelper(Context context) {
		// 这里是存放在内部存储上
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
