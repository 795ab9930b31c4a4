/*
 * Shows the details of one balance withdrawal. It reads the withdrawal id from the launching
 * intent, asks PersonCenterService for that record, and fills the bank and amount views from the
 * reply. The bank's display name comes from matching its code against two parallel arrays, and the
 * card appears only by its last four decrypted digits. The single button just closes the screen.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.entity.NewBankLists;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.util.HashMap;

public class DetialsMoneyGetAc extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private TextView tv_txyhk;
	private TextView tv_txje;
	private TextView tv_xyb;

	/**
	 * yhkName and yhkCode are parallel: index i of one names the bank whose code is at index i of
	 * the other, so both must change together. The same pair is repeated in MoneyGetAc and
	 * MyBankAdapter.
	 */
	String[] yhkName = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行",
			"汇丰银行" };
	String[] yhkCode = { "ICBC", "ABC", "BC", "CCB", "MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView(R.layout.ac_detials_money_get);
		mContext = this;

		setTitleName("余额提现");

		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {

		tv_txyhk = this.findTextViewById(R.id.tv_txyhk);
		tv_txje = this.findTextViewById(R.id.tv_txje);
		tv_xyb = this.findTextViewById(R.id.tv_xyb);

		tv_xyb.setOnClickListener(this);

		// MoneyGetAc passes the new withdrawal id under "id" after a successful request. When it
		// is missing or empty, the request goes out without a withdrawId entry.
		String id = getIntent().getStringExtra("id");
		getBankInfo(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xyb:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取提现详情
	 * @param withdrawId 提现id
	 */
	private void getBankInfo(String withdrawId) {
		// Both callbacks below hide this dialog, so it closes on success and on error.
		showProgressDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(withdrawId)) {
			map.put("withdrawId", withdrawId);
		}

		PersonCenterService.getInstance().getMoneyDetial(map, new ServiceCallback<CommonResult<NewBankLists>>() {

			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonResult<NewBankLists> obj) {
				// With no data the views keep whatever the layout shows.
				if (obj.data != null) {
					setData(obj.data);
				}
				hideProgressDialog();
			}
		});
	}

	private void setData(NewBankLists data) {
		// Linear search by code. For example, bankCode "CCB" matches index 3; a decoded
		// 16-character card number gives substring(12), the last four characters, appended after
		// the bank name. If no code matches, tv_txyhk is left unchanged.
		for (int i = 0; i < yhkName.length; i++) {
			if (data.bankInfo.bankCode.equals(yhkCode[i])) {
				tv_txyhk.setText(yhkName[i] + " 尾号为" + DESUtils.decode(data.bankInfo.cardNo, "").substring(DESUtils.decode(data.bankInfo.cardNo, "").length() - 4));
				break;
			}
		}

		// The amount is shown exactly as the server sent it, after a yuan sign.
		tv_txje.setText("￥" + data.money);
	}
}
