/*
 * Shows the goods-source publishing form with a 吨 or 公斤 unit spinner and length, width and height
 * fields. Tapping tv_xyb opens HuoWuQingDanActivity. The activity is registered with
 * MyActivityManager and finishes on the left title button.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.util.MyActivityManager;

/*
 * 货源信息
 */
public class TianXieHuoWuMessageActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Spinner sp_dw;
	private TextView tv_xyb;
	private EditText et_ggchang;
	private EditText et_ggkuan;
	private EditText et_gggao;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Array order sets spinner positions: 0 is 吨, 1 is 公斤.
	 */
	private static final String[] UNITS = new String[] { "吨", "公斤" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_tian_xie_huo_wu_message);
		context = this;
		setTitleName("货源发布");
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
		et_ggchang = findEditTextById(R.id.et_ggchang);
		et_ggkuan = findEditTextById(R.id.et_ggkuan);
		et_gggao = findEditTextById(R.id.et_gggao);
		
		// All four views share this listener, but onClick acts only on tv_xyb; taps on the three
		// size fields match no case and do nothing beyond normal editing.
		tv_xyb.setOnClickListener(this);
		et_ggchang.setOnClickListener(this);
		et_ggkuan.setOnClickListener(this);
		et_gggao.setOnClickListener(this);


		arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, UNITS);
		// The closed spinner uses the platform simple_spinner_item layout, while the dropdown rows
		// use the app's spinner_item layout.
		arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
		sp_dw.setAdapter(arrayAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xyb:
			Intent intent1 = new Intent();
			intent1.setClass(context, HuoWuQingDanActivity.class);
			startActivity(intent1);
			break;
		}
	}
}
