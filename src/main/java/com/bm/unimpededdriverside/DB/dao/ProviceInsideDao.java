/*
 * Binds the generic ORM DAO to ProvinceModel over a newly created DBInsideHelper, so each DAO
 * instance opens its own helper.
 */
package com.bm.unimpededdriverside.DB.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.bm.unimpededdriverside.DB.DBInsideHelper;
import com.bm.unimpededdriverside.DB.model.ProvinceModel;

/**
 * 内部存储数据库中省份表的Dao
 */
public class ProviceInsideDao extends AbDBDaoImpl<ProvinceModel> {

	public ProviceInsideDao(Context context) {
		super(new DBInsideHelper(context),ProvinceModel.class);
	}

}
