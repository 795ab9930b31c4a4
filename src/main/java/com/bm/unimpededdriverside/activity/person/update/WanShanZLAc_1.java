/*
 * First step of a profile-completion flow. It collects name, sex, company, referrer phone, bank
 * card and a profile photo, and asks the login service to verify the referrer phone. On success it
 * fills a RegisterPostEntity and passes it to WanShanZLAc_2 under the extra key "post". A receiver
 * is registered in init for the "WanShanFinish" action and unregistered in onDestroy, so init must
 * have run before the activity is destroyed. The photo path arrives through onPhotoTaked after the
 * dialog's camera or album button is used.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseCaptureActivity;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class WanShanZLAc_1 extends BaseCaptureActivity {

	// top
	// controls
	private Spinner spin_yhklb;
	private EditText et_yhkh;
	private EditText et_tjr;
	private TextView btn_next;
	private ImageView iv_person_img;
	private EditText et_name;
	private CheckBox cb_sex_man;
	private CheckBox cb_sex_women;
	private EditText et_ssgs;
	private ThreeButtonDialog threeButtonDialog;

	/**
	 * Path of the chosen photo, set only by onPhotoTaked; while empty it is still put into
	 * topImage1 as a single empty entry.
	 */
	public String person_img = "";

	// controls end
	private Context context;
	/**
	 * Holds "n" while the man box is the checked one and "m" while the women box is; both checkbox
	 * listeners overwrite it.
	 */
	private String sex = "n";
	public RegisterPostEntity post;
	/**
	 * Code taken from yhkCode by spinner position; position 0 gives the empty code, and then
	 * post.bankCode is not set.
	 */
	private String bankCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_wan_shan_zl_1);
		context = this;
		setTitleName("完善资料");
		init();
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(braodCast);
		super.onDestroy();
	}

	private MyBraodCast braodCast;

	/**
	 * Finishes this activity on any broadcast that matches the "WanShanFinish" filter registered
	 * in init.
	 */
	private class MyBraodCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	private void init() {
		// 接受广播
		braodCast = new MyBraodCast();
		registerReceiver(braodCast, new IntentFilter("WanShanFinish"));
		// 实例化
		post = new RegisterPostEntity();

		// 获取控件
		spin_yhklb = (Spinner) findViewById(R.id.spin_yhklb);
		et_yhkh = (EditText) findViewById(R.id.et_yhkh);
		et_tjr = findEditTextById(R.id.et_tjr);
		btn_next = (TextView) findViewById(R.id.btn_next);
		iv_person_img = (ImageView) findViewById(R.id.iv_person_img);
		et_name = (EditText) findViewById(R.id.et_name);
		cb_sex_man = (CheckBox) findViewById(R.id.cb_sex_man);
		cb_sex_women = (CheckBox) findViewById(R.id.cb_sex_women);
		et_ssgs = (EditText) findViewById(R.id.et_ssgs);
		// 弹窗
		threeButtonDialog = new ThreeButtonDialog((WanShanZLAc_1) context).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		}).setSecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		}).autoHide();
		// 性别切换
		cb_sex_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_sex_women.setChecked(false);
					sex = "n";
				} else {
					cb_sex_women.setChecked(true);
					cb_sex_man.setChecked(false);
					sex = "m";
				}
			}
		});
		// Mirror of the man listener: unchecking women re-checks man and restores "n", so a box is
		// never left empty.
		cb_sex_women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_sex_man.setChecked(false);
					sex = "m";
				} else {
					cb_sex_women.setChecked(false);
					cb_sex_man.setChecked(true);
					sex = "n";
				}
			}
		});

		// 下一步
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yzPhone();
			}
		});

		iv_person_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				threeButtonDialog.show();
			}
		});

		SpinnerUtil spinnerUtil = new SpinnerUtil(spin_yhklb, R.layout.spinner_item, yhkName, 0);
		spinnerUtil.showSpinner();
		spin_yhklb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 银行卡类别
				bankCode = yhkCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * yhkName and yhkCode are parallel arrays of equal length, indexed by the same spinner
	 * position; index 0 is the blank "no bank" entry, and position 1 maps to "ICBC".
	 */
	String[] yhkName = { "", "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行", "汇丰银行" };
	String[] yhkCode = { "", "ICBC", "ABC", "BC", "CCB", "MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };

	@Override
	protected void onPhotoTaked(String photoPath) {
		person_img = photoPath;
		ImageLoader.getInstance().displayImage("file://" + photoPath, iv_person_img, Util.imageLoderAppInit());

	}

	// 验证推荐人
	private void yzPhone() {
		// Only the referrer phone is checked before the request; the name check waits for the
		// verification callback.
		if (TextUtils.isEmpty(et_tjr.getText())) {
			toast("推荐人手机号码不能为空");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobilephone", et_tjr.getText().toString());
		LoginService.getInstance().YZphone(map, new ServiceCallback<CommonResult<String>>() {

			@Override
			public void error(String msg) {
				toast(msg);
			}

			@Override
			public void done(int what, CommonResult<String> obj) {
				// 验证通过后会走这里
				if (TextUtils.isEmpty(et_name.getText())) {
					toast("姓名不能为空");
					return;
				}
				post.name = et_name.getText().toString().trim();
				post.sex = sex;
				// Optional fields are copied only when non-empty; otherwise whatever post already
				// holds stays, including values from an earlier tap on the same post object.
				if (!TextUtils.isEmpty(et_ssgs.getText())) {
					post.company = et_ssgs.getText().toString().trim();
				}
				if (!TextUtils.isEmpty(et_tjr.getText())) {
					post.referees = et_tjr.getText().toString().trim();
				}

				if (!TextUtils.isEmpty(et_yhkh.getText())) {
					post.cardNo = et_yhkh.getText().toString();
				}
				if (!TextUtils.isEmpty(bankCode)) {
					post.bankCode = bankCode;
				}
				// topImage1 always gets a one-element list holding the photo path.
				ArrayList<String> al = new ArrayList<String>();
				al.add(person_img);
				post.topImage1 = al;

				Intent intent = new Intent(context, WanShanZLAc_2.class);
				intent.putExtra("post", post);
				startActivity(intent);

			}

		});
	}

}
