/*
 * Shared base for the region pickers: a subclass calls showList from onCreate after
 * super.onCreate, because showList looks up the list view in the layout set there. The query rows
 * fill the list, and a tap sends back that row's name and code.
 */
package com.bm.unimpededdriverside.sort;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.DBManager;

import java.util.ArrayList;

/**
 * 省市区选择列表：数据来自city.db，选中后以resultCode 10返回名称(provice)和编号(code)
 */
abstract class SelectBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_main);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	/** 按sql查询并显示列表 */
	protected void showList(String sql, String[] args) {
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<String> codes = new ArrayList<String>();
		DBManager dbManager = new DBManager(this);
		// Copies the bundled database on first use and opens it read-only.
		dbManager.openDatabaseByName("city.db", R.raw.citydb);
		// Runs on the calling thread; the query must return _name and _code columns.
		Cursor cursor = dbManager.getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("_name")));
			// names and codes are parallel lists, so one list position indexes both for the same
			// row.
			codes.add(cursor.getString(cursor.getColumnIndex("_code")));
		}
		cursor.close();
		ListView lv = findListViewById(R.id.country_lvcountry);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_sort_listview, R.id.title, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("provice", names.get(position));
				intent.putExtra("code", codes.get(position));
				setResult(10, intent);
				finish();
			}
		});
	}
}
