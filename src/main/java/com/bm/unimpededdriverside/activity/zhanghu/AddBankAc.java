/*
 * Adds a bank card for the logged-in user. The form is prefilled with the user's name and mobile
 * number, and a spinner picks the bank, whose code is kept in bankCode. The next-step button
 * validates the card number and sends userId, bankCode, the DES-encoded card number and the name
 * through PersonCenterService.addBank. The screen closes when the request succeeds.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;

import java.util.HashMap;

/** 添加银行卡 */
public class AddBankAc extends BaseActivity implements View.OnClickListener {
	private TextView tv_xyb;
	private EditText et_yhkxm,et_sjhm,et_yhkh;
	private Spinner sp_yhklx;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_add_bank_account);
		mContext = this;
		setTitleName("添加银行卡");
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
		et_yhkxm=findEditTextById(R.id.et_yhkxm);
		et_sjhm=findEditTextById(R.id.et_sjhm);
		sp_yhklx=(Spinner) findViewById(R.id.sp_yhklx);
		et_yhkh=findEditTextById(R.id.et_yhkh);
		tv_xyb.setOnClickListener(this);
		SpinnerUtil spinnerUtil = new SpinnerUtil(sp_yhklx,
				R.layout.spinner_item, yhkName, 0);
		spinnerUtil.showSpinner();

		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
									   long arg3) {
					// Uses the selected position as an index into yhkCode, so yhkName and yhkCode
					// must stay the same length and in the same order.
					bankCode = yhkCode[arg2];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		};

		sp_yhklx.setOnItemSelectedListener(listener);
		et_yhkxm.setText(App.getInstance().getLoginUser().userName);
		et_sjhm.setText(App.getInstance().getLoginUser().mobileNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xyb:
			addBank();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts as the first code so a value exists even if no selection callback has run yet.
	 */
	private String bankCode="ICBC";
	/**
	 * Parallel to yhkCode: entry i of each names the same bank. The same pair of tables appears in
	 * DetialsBankAc, which maps codes back to names, so both copies need matching edits.
	 */
	String[] yhkName = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
			"中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行","中国光大银行","汇丰银行"
	};
	String[] yhkCode = {"ICBC", "ABC", "BC", "CCB",
			"MCM", "CMBC", "CIB", "CMSB","CEB","HSBC"
	};
	private void addBank() {
		if(TextUtils.isEmpty(et_yhkh.getText())){
			dialogToast("银行卡号为空");
		}else if(TextUtils.isEmpty(et_yhkxm.getText())){
			dialogToast("银行卡姓名为空");
		}else if(et_yhkh.getText().toString().trim().length()!=16&&et_yhkh.getText().toString().trim().length()!=19){
			dialogToast("请输入正确的银行卡号");
		}else{
			showProgressDialog();
			HashMap<String, String> map = new HashMap<>();
			// Without a userId the map stays empty and the request is sent with no fields.
			if(!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
				map.put("userId", App.getInstance().getLoginUser().userId);
				map.put("bankCode",bankCode);
				map.put("cardNo",DESUtils.encode(et_yhkh.getText().toString().trim(), ""));
				// The name field's text is sent under the bankName key.
				map.put("bankName",et_yhkxm.getText().toString().trim());
			}
			PersonCenterService.getInstance().addBank(map, new ServiceCallback<BaseResult>() {
				@Override
				public void error(String msg) {
					toast(msg);
					hideProgressDialog();
				}

				@Override
				public void done(int what, BaseResult obj) {
					finish();
					hideProgressDialog();
				}
			});
		}
	}

}
