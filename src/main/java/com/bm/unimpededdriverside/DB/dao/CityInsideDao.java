/*
 * Binds the generic ORM DAO to CityModel over a newly created DBInsideHelper, so each DAO instance
 * opens its own helper.
 */
package com.bm.unimpededdriverside.DB.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.bm.unimpededdriverside.DB.DBInsideHelper;
import com.bm.unimpededdriverside.DB.model.CityModel;

/**
 * 内部存储数据库中城市表的Dao
 */
public class CityInsideDao extends AbDBDaoImpl<CityModel> {

	public CityInsideDao(Context context) {
		super(new DBInsideHelper(context),CityModel.class);
	}

}
