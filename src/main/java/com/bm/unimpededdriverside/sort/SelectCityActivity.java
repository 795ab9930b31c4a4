/*
 * City picker that lists tb_city rows whose _provincecode equals the proviceCode extra, so the
 * caller must pass that extra.
 */
package com.bm.unimpededdriverside.sort;

import android.os.Bundle;

/**
 * 选择城市(extra: proviceCode)
 */
public class SelectCityActivity extends SelectBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleName("选择城市");
		showList("select * from tb_city where _provincecode=?",
				new String[] { getIntent().getStringExtra("proviceCode") });
	}
}
