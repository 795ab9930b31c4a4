/*
 * Shows the grab-order reminder screen, registers it with MyActivityManager, and closes it on the
 * left title button.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.os.Bundle;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 抢单提醒
 */
public class QiangDanTiXingActivity extends BaseActivity{
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_qiang_dan_ti_xing);
		context = this;
		setTitleName("抢单提醒");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}
	
	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}
	
	private void initView() {
		
	}
}
