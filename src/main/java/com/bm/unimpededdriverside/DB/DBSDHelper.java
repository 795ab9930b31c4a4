/*
 * Sets up the same database name, version and province, city and area classes as DBInsideHelper.
 * It also passes a folder name to the SD-card parent helper.
 */
package com.bm.unimpededdriverside.DB;

import android.content.Context;

import com.ab.db.orm.AbSDDBHelper;
import com.bm.unimpededdriverside.DB.model.AreaModel;
import com.bm.unimpededdriverside.DB.model.CityModel;
import com.bm.unimpededdriverside.DB.model.ProvinceModel;

/**
 * 数据库是在手机的Sd卡上的一个文件夹里。
 * 
 * 它沿用Andbase上面的orm的包做操作数据库的基础
 */
public class DBSDHelper extends AbSDDBHelper {

	//数据库放置的文件夹
	private static final String DBPATH = "AndBaseDB";
	
	//数据库名
    private static final String DBNAME  = "andbase.db";
    
    //数据库版本
    private static final int DBVERSION  = 1;

    //数据库里表Bean 对应的类
    private static final Class<?> clazz[] ={ProvinceModel.class,CityModel.class,AreaModel.class};

    public DBSDHelper(Context context) {
        // The parent receives the folder first, then the database name, version and model classes.
        // The arguments must stay in this order to match the superclass constructor.
        super(context,DBPATH,DBNAME, null, DBVERSION,clazz);
    }
}
