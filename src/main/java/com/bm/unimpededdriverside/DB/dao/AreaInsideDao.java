/*
 * Binds the generic ORM DAO to AreaModel over a newly created DBInsideHelper, so each DAO instance
 * opens its own helper.
 */
package com.bm.unimpededdriverside.DB.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.bm.unimpededdriverside.DB.DBInsideHelper;
import com.bm.unimpededdriverside.DB.model.AreaModel;

/**
 * 内部存储数据库中区县表的Dao
 */
public class AreaInsideDao extends AbDBDaoImpl<AreaModel> {

	public AreaInsideDao(Context context) {
		super(new DBInsideHelper(context),AreaModel.class);
	}

}
