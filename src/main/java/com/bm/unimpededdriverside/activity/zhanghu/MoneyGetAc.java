/*
 * Lets the driver request a withdrawal to one of their saved cards. It builds spinner labels and
 * card ids from the static MyAccountAc.entities list, so MyAccountAc must already have loaded it.
 * The id of the chosen card is kept in bankCode. On submit it checks the amount and trading
 * password and encrypts the password before posting the request. On success it opens
 * DetialsMoneyGetAc with the returned id and closes itself.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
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
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;

public class MoneyGetAc extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private Spinner sp_yhklx;

	private EditText et_yhkh;
	private EditText et_sjhm;
	private EditText et_jymm;
	
	private TextView tv_xyb;
	
	/**
	 * Despite its name this holds a card id taken from yhkIdNow, not a bank code; addBank sends it
	 * as bankId.
	 */
	private String bankCode;

	String[] yhkName = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行",
			"汇丰银行" };
	String[] yhkCode = { "ICBC", "ABC", "BC", "CCB", "MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };
	
	/**
	 * Both arrays line up by index with MyAccountAc.entities and with the spinner positions: the
	 * label and the id of card i.
	 */
	String[] yhkNameNow;
	String[] yhkIdNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView(R.layout.ac_money_get);
		mContext = this;

		setTitleName("余额提现");
		setRightName("我的申请");

		initView();
		MyActivityManager.getInstance().pushStack(this);
	}
	
	@Override
	public void clickRight() {
		Intent intent = new Intent (mContext,WDSQAc.class);
		startActivity(intent);
		super.clickRight();
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		//银行卡名称，用于spinner；银行卡id，用于提现申请
		yhkNameNow = new String[MyAccountAc.entities.size()];
		yhkIdNow = new String[MyAccountAc.entities.size()];

		// For each card, find its bank by code and build a label such as bank name plus the last
		// four decrypted digits. If no code matches, or decoding or substring throws, the label
		// stays null. The id is still recorded either way.
		for (int i = 0; i < yhkNameNow.length; i++) {
			for (int j = 0; j < yhkName.length; j++) {
				if (MyAccountAc.entities.get(i).bankCode.equals(yhkCode[j])) {
					try {
						yhkNameNow[i] = yhkName[j] + "尾号为" + DESUtils.decode(MyAccountAc.entities.get(i).cardNo, "")
								.substring(DESUtils.decode(MyAccountAc.entities.get(i).cardNo, "").length() - 4);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			yhkIdNow[i] = MyAccountAc.entities.get(i).id;
		}
		
		// Starts on the first card, matching the initial position 0 given to SpinnerUtil below.
		bankCode = yhkIdNow[0];
		
		et_sjhm = this.findEditTextById(R.id.et_sjhm);
		tv_xyb = this.findTextViewById(R.id.tv_xyb);
		sp_yhklx = (Spinner) this.findViewById(R.id.sp_yhklx);
		et_yhkh = this.findEditTextById(R.id.et_yhkh);
		et_jymm = this.findEditTextById(R.id.et_jymm);
		
		tv_xyb.setOnClickListener(this);

		SpinnerUtil spinnerUtil = new SpinnerUtil(sp_yhklx, R.layout.spinner_item, yhkNameNow, 0);
		spinnerUtil.showSpinner();
		
		sp_yhklx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same arrays the spinner was filled from, so it selects the
				// matching card id.
				bankCode = yhkIdNow[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Prefills the phone field from the logged-in user.
		et_sjhm.setText(App.getInstance().getLoginUser().mobileNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xyb:
			addBank(bankCode);
			break;

		default:
			break;
		}
	}
	
	private void addBank(String bankId) {
		// The checks run in order and the first failure shows a dialog and stops. The amount is
		// parsed as an Integer, so "0" or "-5" gets the second message.
		if (TextUtils.isEmpty(et_yhkh.getText())) {
			dialogToast("金额不能为空");
		} else if (Integer.valueOf(et_yhkh.getText().toString().trim()) <= 0) {
			dialogToast("提取金额不能小于等于零");
		} else if (TextUtils.isEmpty(et_jymm.getText())) {
			dialogToast("交易密码不能为空");
		} else {
			AppeaPostEntity post = new AppeaPostEntity();
			if (TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {

			} else {
				showProgressDialog();
				post.userId = App.getInstance().getLoginUser().userId;
				post.bankId = bankId;
				post.money = et_yhkh.getText().toString();
				// The encrypted password has every "+" replaced with "%2B", so that when the value
				// is sent URL-encoded a plus is not read as a space.
				post.tradingPassword = DESUtils.encode(et_jymm.getText().toString().trim(), "").replace("+", "%2B");
			}
			PersonCenterService.getInstance().addGetMoney(post, new ServiceCallback<CommonResult<String>>() {

				@Override
				public void error(String msg) {
					toast(msg);
					hideProgressDialog();
				}

				@Override
				public void done(int what, CommonResult<String> obj) {
					hideProgressDialog();
					// obj.data is the new withdrawal's id. Calling finish means that going back
					// from the details screen skips this form.
					if (obj.data != null) {
						Intent intent = new Intent(mContext, DetialsMoneyGetAc.class);
						intent.putExtra("id", obj.data);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}
}
