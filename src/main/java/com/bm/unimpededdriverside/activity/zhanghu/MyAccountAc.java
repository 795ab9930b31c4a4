/*
 * Shows the logged-in driver's balance and saved bank cards. Each onResume clears the shared
 * static entities list and chains two requests. First, user info sets the balance, the cached
 * trading password and the label of the right title button. Then the card list is appended to
 * entities and shown through a MyBankAdapter. MoneyGetAc builds its card choices from entities.
 * The progress dialog opened in getUserInfo is closed by whichever callback ends the chain.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.NewBankLists;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.widget.FuListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的账号 和 我的余额 合在一起
 * 
 */
public class MyAccountAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared with MoneyGetAc; it is emptied and refilled on every resume, so it holds the last
	 * loaded card list.
	 */
	public static ArrayList<NewBankLists> entities = new ArrayList<NewBankLists>();
	private MyBankAdapter adapter;
	private Context mContext;
	private FuListView lv;
	private LinearLayout ll_add;
	private LinearLayout ll_bank;
	private LinearLayout ll_ye;
	private TextView tv_ye;

	/**
	 * money and tradingPassword cache the last getUserInfo reply and are handed to MyMoneyAc.
	 */
	private String money = "0.00";
	private String tradingPassword = "";// 交易密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView(R.layout.ac_my_account);
		mContext = this;

		setTitleName("我的账户");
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
		// The label set in getUserInfo picks the mode: tag "1" to set a trading password, "2" to
		// change it. Before the first reply neither label matches, so nothing opens.
		if ("设置交易密码".equals(tv_right.getText().toString())) {
			Intent intent = new Intent(mContext, NewForgetPwdAc_1.class);
			intent.putExtra("tag", "1");
			startActivity(intent);
		}
		if ("修改交易密码".equals(tv_right.getText().toString())) {
			Intent intent = new Intent(mContext, NewForgetPwdAc_1.class);
			intent.putExtra("tag", "2");
			startActivity(intent);
		}
	}

	private void initView() {
		lv = (FuListView) this.findViewById(R.id.lv);
		tv_ye = this.findTextViewById(R.id.tv_ye);
		ll_add = this.findLinearLayoutById(R.id.ll_add);
		ll_bank = this.findLinearLayoutById(R.id.ll_bank);
		ll_ye = this.findLinearLayoutById(R.id.ll_ye);

		ll_add.setOnClickListener(this);
		ll_ye.setOnClickListener(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, DetialsBankAc.class);
				// The adapter shows this same list, so the row position indexes it directly.
				intent.putExtra("NewBankLists", entities.get(position));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		// Clearing first matters because setData uses addAll. Without it, returning from AddBankAc
		// would list every card twice.
		entities.clear();
		getUserInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_ye:// 余额
			intent = new Intent(mContext, MyMoneyAc.class);
			intent.putExtra("money", money);
			// count tells MyMoneyAc how many cards are saved.
			intent.putExtra("count", entities.size());
			intent.putExtra("tradingPassword", tradingPassword);
			startActivity(intent);
			break;
		case R.id.ll_add:// 添加银行卡
			// Allows at most five cards. With four it opens AddBankAc; with five it shows a
			// dialog. setData uses the same threshold to hide ll_add.
			if (entities.size() < 5) {
				intent = new Intent(mContext, AddBankAc.class);
				startActivity(intent);
			} else {
				dialogToast("银行卡数最多5张");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取司机信息
	 */
	private void getUserInfo() {
		// On success this dialog stays up until getUserBankInfoList's callback hides it. It is
		// hidden here only on error or empty data.
		showProgressDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(map, new ServiceCallback<CommonResult<User>>() {

			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, final CommonResult<User> obj) {
				if (obj.data != null) {
					money = obj.data.balance;
					tradingPassword = obj.data.tradingPassword;

					if (TextUtils.isEmpty(obj.data.tradingPassword)) {
						setRightName("设置交易密码");
					} else {
						setRightName("修改交易密码");
					}
					// The card request starts only after user info arrives, and the user is passed
					// on for setData.
					getUserBankInfoList(obj.data);
				} else {
					hideProgressDialog();
				}
			}
		});
	}

	/**
	 * 获取银行卡列表
	 */
	private void getUserBankInfoList(final User user) {

		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}

		PersonCenterService.getInstance().getUserBankList(map, new ServiceCallback<CommonListResult<NewBankLists>>() {

			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<NewBankLists> obj) {

				// With no card data, neither the balance nor the list is updated.
				if (obj.data != null) {
					setData(user, obj.data);
				}
				hideProgressDialog();
			}
		});
	}

	private void setData(User user, ArrayList<NewBankLists> arrayList) {

		// An empty balance is shown as "￥0".
		tv_ye.setText("￥" + (TextUtils.isEmpty(user.balance) ? "0" : user.balance));
		if (arrayList != null) {
			entities.addAll(arrayList);
			// A new adapter is made on each load, wrapping the same static list.
			adapter = new MyBankAdapter(mContext, entities);
			lv.setAdapter(adapter);
			if (entities.size() < 5) {
				ll_add.setVisibility(View.VISIBLE);
			} else {
				ll_add.setVisibility(View.GONE);
			}
		}
	}
}
