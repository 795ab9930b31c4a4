/*
 * Shows the goods-entry form with a unit spinner. The spinner offers 吨 and 公斤, and tapping tv_xyb
 * opens QiangDanTiXingActivity. The activity is registered with MyActivityManager and finishes on
 * the left title button.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.util.MyActivityManager;

/*
 * 发布货物信息||创建货物信息
 */
public class TianXieHuoWuActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Spinner sp_dw;
	private TextView tv_xyb;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Array order sets spinner positions: 0 is 吨, 1 is 公斤.
	 */
	private static final String[] UNITS = new String[] { "吨", "公斤" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_tian_xie_huo_wu);
		context = this;
		setTitleName("填写货物");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		tv_xyb = findTextViewById(R.id.tv_xyb);
		sp_dw = (Spinner) findViewById(R.id.sp_dw);
		tv_xyb.setOnClickListener(this);
		// The closed spinner uses the platform simple_spinner_item layout, while the dropdown rows
		// use the app's spinner_item layout.
		arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, UNITS);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
		sp_dw.setAdapter(arrayAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the only view given this listener, so it is the only case handled.
		case R.id.tv_xyb:
			Intent intent1 = new Intent();
			intent1.setClass(context, QiangDanTiXingActivity.class);
			startActivity(intent1);
			break;
		}
	}
}
