/*
 * Province picker that lists every tb_province row, with null arguments since the query has no
 * placeholders.
 */
package com.bm.unimpededdriverside.sort;

import android.os.Bundle;

/**
 * 选择省份
 */
public class SelectProviceActivity extends SelectBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleName("选择省份");
		showList("select * from tb_province", null);
	}
}
