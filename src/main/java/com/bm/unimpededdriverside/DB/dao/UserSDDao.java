/*
 * Binds the generic ORM DAO to ProvinceModel over a newly created DBSDHelper, so it works on
 * province rows in the SD-card database.
 */
package com.bm.unimpededdriverside.DB.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.bm.unimpededdriverside.DB.DBSDHelper;
import com.bm.unimpededdriverside.DB.model.ProvinceModel;

/**
 * SD卡数据库中省份表的Dao
 */
public class UserSDDao extends AbDBDaoImpl<ProvinceModel> {

	public UserSDDao(Context context) {
		super(new DBSDHelper(context),ProvinceModel.class);
	}

}
