/*
 * District picker that lists tb_area rows whose _citycode equals the cityCode extra and returns
 * the choice through SelectBaseActivity.
 */
package com.bm.unimpededdriverside.sort;

import android.os.Bundle;

/**
 * 选择区县(extra: cityCode)
 */
public class SelectAreaActivity extends SelectBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleName("选择区县");
		showList("select * from tb_area where _citycode=?",
				new String[] { getIntent().getStringExtra("cityCode") });
	}
}
