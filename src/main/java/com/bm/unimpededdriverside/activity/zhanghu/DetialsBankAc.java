/*
 * Shows one saved bank card passed in the intent extra "NewBankLists" and lets the user delete it.
 * The holder name, the bank name looked up from the code tables, a masked card number and the
 * user's mobile number are filled in once at creation. The delete button opens a confirmation
 * dialog. Only confirming sends the card's id through PersonCenterService.deleteBank, and the
 * screen closes on success.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.NewBankLists;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.util.HashMap;

/** 银行卡详情 */
public class DetialsBankAc extends BaseActivity implements View.OnClickListener {
	private TextView tv_sjhm, tv_ckrxm, tv_yhklx, tv_yhkh, tv_xyb;
	private Context mContext;
	private NewBankLists lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_detials_bank);
		mContext = this;
		setTitleName("银行卡详情");
		// Read before initView, which uses its fields to fill the views.
		lists=(NewBankLists)getIntent().getSerializableExtra("NewBankLists");
		initView();
		MyActivityManager.getInstance().pushStack(this);

	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		tv_sjhm = findTextViewById(R.id.tv_sjhm);
		tv_ckrxm = findTextViewById(R.id.tv_ckrxm);
		tv_yhklx = findTextViewById(R.id.tv_yhklx);
		tv_yhkh = findTextViewById(R.id.tv_yhkh);
		tv_xyb = findTextViewById(R.id.tv_xyb);

		tv_xyb.setOnClickListener(this);
		tv_ckrxm.setText(lists.name);

		// Linear search of the code table; if no code matches, tv_yhklx keeps its layout text.
		for(int i=0;i<yhkName.length;i++){
			if(lists.bankCode.equals(yhkCode[i])){
				tv_yhklx.setText(yhkName[i]);
				break;
			}
		}

		try {
			// Shows only the last four characters of the DESUtils.decode result, so a value ending
			// in 1234 becomes "****** **** **** 1234". If decoding fails or the result is shorter
			// than four characters, an exception is thrown and the catch leaves the field unset.
			tv_yhkh.setText("****** **** **** "
					+ DESUtils.decode(lists.cardNo, "").substring(DESUtils.decode(lists.cardNo, "").length()-4));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_sjhm.setText(App.getInstance().getLoginUser().mobileNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xyb:
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("")
					.setContentText("确定要删除?")
					.setCancelText("取消")
					.setConfirmText("确定")
					.showCancelButton(true)
					.setCancelClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Cancelling only closes the dialog; nothing is sent.
									sDialog.dismiss();
								}
							})
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									deleteBank();
								}
							}).show();
			break;
		default:
			break;
		}
	}

	private void deleteBank() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		// With an empty id the map carries no bankId.
		if(!TextUtils.isEmpty(lists.id)) {
			map.put("bankId", lists.id);
		}
		PersonCenterService.getInstance().deleteBank(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, BaseResult obj) {
				finish();
				toast("删除成功");
				hideProgressDialog();
			}
		});
	}
	/**
	 * Must stay index-aligned with yhkCode and match the tables in AddBankAc, where the codes are
	 * chosen.
	 */
	String[] yhkName = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
			"中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行","中国光大银行","汇丰银行"
	};
	String[] yhkCode = {"ICBC", "ABC", "BC", "CCB",
			"MCM", "CMBC", "CIB", "CMSB","CEB","HSBC"
	};
}
