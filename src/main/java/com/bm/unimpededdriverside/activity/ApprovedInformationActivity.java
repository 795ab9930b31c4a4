/*
 * Collects a bank card for an order and submits it. The name and phone fields are prefilled from
 * the logged-in user. The spinner position is mapped through parallel arrays to a bank code. When
 * the next button is pressed, sendData validates the input, then posts it with the order and
 * creator ids taken from the intent. On success it opens MainAc with tag "3".
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.post.SiJiQiangOrderMessageEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;

import java.util.HashMap;

/**
 * 信息核准
 * 
 */
public class ApprovedInformationActivity extends BaseActivity {

	private EditText et_yhkxm, et_yhkh, et_lxfs;
	private TextView tv_xyb;
	private Context context;

	private Spinner spin_yhklx;

	/**
	 * Index i of yhkName pairs with index i of yhkCode, so both arrays must keep the same length
	 * and order.
	 */
	String[] yhkName = new String[] { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
			"中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行", "汇丰银行" };

	String[] yhkCode = new String[] { "ICBC", "ABC", "BC", "CCB",
			"MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };
	
	/**
	 * "ICBC" equals yhkCode[0], so this code is used until the spinner reports a selection.
	 */
	private String bankCode = "ICBC";
	
	private String ordersId,createUsersId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.contentView(R.layout.ac_approved_information);
		context = this;
		// ordersId and createUsersId go unchanged into the request and are null if their extras
		// are absent.
		ordersId =getIntent().getStringExtra("ordersId");
		
		createUsersId = getIntent().getStringExtra("createUsersId");
		super.setTitleName("信息核准");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}
	
	@Override
	public void clickRight() {
		super.clickRight();
	}
	
	private void initView() {
		et_yhkxm = findEditTextById(R.id.et_yhkxm);
		et_yhkh = findEditTextById(R.id.et_yhkh);
		et_lxfs = findEditTextById(R.id.et_lxfs);
		
		spin_yhklx = (Spinner) findViewById(R.id.spin_yhklx);
		tv_xyb = findTextViewById(R.id.tv_xyb);

		// Only the name and phone are prefilled; the card number is left for the user to enter.
		et_yhkxm.setText(App.getInstance().getLoginUser().userName);
		et_lxfs.setText(App.getInstance().getLoginUser().mobileNumber);

		SpinnerUtil spinnerUtil = new SpinnerUtil(spin_yhklx,
				R.layout.spinner_item, yhkName, 0);
		spinnerUtil.showSpinner();
		
		tv_xyb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		spin_yhklx.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the selected position. For example, position 3 gives "CCB".
				bankCode = yhkCode[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
	}

	/**
	 * 信息核准
	 */
	private void sendData() {
		SiJiQiangOrderMessageEntity post = new SiJiQiangOrderMessageEntity();
		// Checks run in order and only the first failure is toasted. The card number must be
		// exactly 16 or 19 characters, so an 18-character entry reports 银行卡号位数不对.
		if(TextUtils.isEmpty(et_yhkxm.getText())){
			toast("银行卡姓名不能为空");
		}else if(TextUtils.isEmpty(et_yhkh.getText())){
			toast("银行卡号不能为空");
		}else if(et_yhkh.getText().length()!=16&&et_yhkh.getText().length()!=19){
			toast("银行卡号位数不对");
		}else{
			// The request is filled only after every check passes.
			post.userId  = App.getInstance().getLoginUser().userId;
			post.bankCode = bankCode;
			post.bankUserName  = et_yhkxm.getText().toString();
			post.cardNo= et_yhkh.getText().toString();
			post.ordersId = ordersId;
			post.createUsersId = createUsersId;
			post.userName = App.getInstance().getLoginUser().userName;
			// The progress dialog is shown before the request and hidden in both the error and
			// done callbacks.
			showProgressDialog();
			ShouYeService.getInstance().tianXieMessage(post, new ServiceCallback<BaseResult>() {
				
				@Override
				public void error(String msg) {
					hideProgressDialog();
					toast(msg);
				}
				
				@Override
				public void done(int what, BaseResult obj) {
					// On success this activity opens MainAc with tag "3" and does not finish
					// itself here.
					toast("核准信息成功");
					Intent intent = new Intent();
					intent.setClass(context, MainAc.class);
					intent.putExtra("tag", "3");
					startActivity(intent);
					
					hideProgressDialog();
				}
			});
		}
	}

	/**
	 * 获取银行信息
	 */
	private void getBankData() {
		showProgressDialog();
		HashMap<String, String> params = new HashMap<>();
		if(!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)){
			params.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(params, new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						setData(obj.data);
						hideProgressDialog();
					}
				});
	}

	private void setData(User user) {
		et_yhkxm.setText(user.bankInfo.name);
		et_lxfs.setText(user.mobileNumber);
		et_yhkh.setText(user.bankInfo.cardNo);
	}

}
