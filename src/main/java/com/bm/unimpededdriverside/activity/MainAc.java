/*
 * Hosts the driver app's main screen: five bottom tabs switch a set of fragments inside fl_content
 * through setTabSelection, and each fragment is created on first use. The field position records
 * the active tab, so clickRight and the async callbacks know what the header's right button means
 * at that moment. The "isLogin" and "isWanShan" flags from SharedPreferencesHelper gate most tabs,
 * and a "tag" extra read in onResume or onNewIntent lets other screens open a given tab directly.
 * Server calls refresh the home header's message indicator, stop location polling for users whose
 * isTransport is not "1", and offer app updates. The screen closes on a "finish" broadcast or on
 * two back presses within two seconds.
 */
package com.bm.unimpededdriverside.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bm.unimpededdriverside.MessageCenterListActivity;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.VehicleInformationActivity;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.update.LoginAc_1;
import com.bm.unimpededdriverside.activity.zhanghu.MyAccountAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.dialog.UtilDialog;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.entity.VersionCode;
import com.bm.unimpededdriverside.fragment.DingDanCenterFragment;
import com.bm.unimpededdriverside.fragment.HuoYuanFabuFragment;
import com.bm.unimpededdriverside.fragment.NewOrderCenterFragment;
import com.bm.unimpededdriverside.fragment.NewPersonCenterFragment;
import com.bm.unimpededdriverside.fragment.PersonCenterFragment;
import com.bm.unimpededdriverside.fragment.SeachShouYeFragment;
import com.bm.unimpededdriverside.fragment.SetUpFragment;
import com.bm.unimpededdriverside.fragment.TestFragment;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.helper.Tools;
import com.bm.unimpededdriverside.loc.PushService;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.server.SingleSignOnServer;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.PollingUtils;
import com.bm.unimpededdriverside.util.PopupUtil;
import com.bm.unimpededdriverside.util.UpdateUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainAc extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_bottom, ll_shouye, ll_hyfb, ll_ddzx, ll_mycenter,
			ll_more;
	private TextView tv_islogin, tv_shouye, tv_hyfb, tv_ddzx, tv_mycenter,
			tv_more;
	private ImageView iv_shouye, iv_hyfb, iv_ddzx, iv_mycenter, iv_more;
	private SeachShouYeFragment seachShouYeFragment;
	private FragmentManager fm;
	private HuoYuanFabuFragment huoYuanFabuFragment;
	private NewOrderCenterFragment centerFragment;
	private DingDanCenterFragment dingDanCenterFragment;
	private NewPersonCenterFragment newPersonCenterFragment;
	private PersonCenterFragment personCerterFragment;
	private SetUpFragment setUpFragment;
	TestFragment fragment;
	/**
	 * Static, so it is shared by every instance; exitBy2Click sets it on the first back press and
	 * a timer clears it 2000 ms later.
	 */
	private static Boolean isExit = false;
	private String tag = "";
	private MyBroadCast broadCast;
	private Context context;
	String tag2 = "";
	/**
	 * Active tab index: 0 home, 1 publish, 2 order center, 3 personal center, 4 settings; every
	 * tab switch writes it, and clickRight and getIsMessage's callback read it.
	 */
	private int position = 0;
	/**
	 * Public static reference set in onCreate so other classes can reach the running main screen.
	 */
	public static MainAc instance;
	/**
	 * Receives the filter choice from the popup that clickRight opens with what 100. Each arg1
	 * from 1 to 8 stores the same digit in isTag and requests stage arg1 - 1; for example, arg1 3
	 * gives isTag "3" and stage "2". Resetting the pager and clearing data before the fetch keeps
	 * new results from being appended to the old list. Any other arg1 or what value does nothing.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg.what == 100) {
				if (1 == msg.arg1) {
					isTag = "1";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "0");
					centerFragment.getData(map);
				}
				if (2 == msg.arg1) {
					isTag = "2";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "1");
					centerFragment.getData(map);
				}
				if (3 == msg.arg1) {
					isTag = "3";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "2");
					centerFragment.getData(map);
				}
				if (4 == msg.arg1) {
					isTag = "4";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "3");
					centerFragment.getData(map);
				}
				if (5 == msg.arg1) {
					isTag = "5";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "4");
					centerFragment.getData(map);
				}
				if (6 == msg.arg1) {
					isTag = "6";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "5");
					centerFragment.getData(map);
				}
				if (7 == msg.arg1) {
					isTag = "7";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "6");
					centerFragment.getData(map);
				}
				if (8 == msg.arg1) {
					isTag = "8";
					centerFragment.pager.setFirstPage();
					centerFragment.data.clear();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stage", "7");
					centerFragment.getData(map);
				}
			}
		}
	};
	/**
	 * Last chosen order filter as a digit string; "1" is the default, and it is reset to "1"
	 * whenever the new order center tab is shown again.
	 */
	public String isTag = "1";
	/**
	 * Set from the version response and read later by the update dialog's handler when the user
	 * confirms.
	 */
	String uploadUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up views in this layout, so the layout must be set before it runs.
		contentView(R.layout.ac_main);
		context = this;
		initView();
		ib_left.setVisibility(View.GONE);
		broadCast = new MyBroadCast();
		// Any broadcast with the action "finish" closes this screen; onDestroy unregisters the
		// same receiver, so the two calls must stay paired.
		registerReceiver(broadCast, new IntentFilter("finish"));
		instance = this;
		// Registering on the stack lets exitBy2Click later pop every other activity while keeping
		// this one.
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickRight() {

		if (!TextUtils.isEmpty(tv_right.getText())
				&& "我的账户".equals(tv_right.getText().toString())) {
			Intent intent = new Intent();
			intent.setClass(context, MyAccountAc.class);
			startActivity(intent);
		}
		if (!TextUtils.isEmpty(tv_right.getText())
				&& "车辆信息".equals(tv_right.getText().toString())) {
			Intent intent = new Intent();

			// Without a completed profile, a warning dialog opens instead; its confirm button
			// leads to RegistPersonInfoActivity and its cancel button only dismisses it.
			if (!SharedPreferencesHelper.getBoolean("isWanShan")) {

				new SweetAlertDialog(MainAc.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("").setContentText("您还未完善资料，不能查看车辆信息，请完善资料后查看！")
						.setCancelText("取消").setConfirmText("确定")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(context,
										RegistPersonInfoActivity.class);
								startActivity(intent);
							}
						}).show();
			}else{
				intent.setClass(context, VehicleInformationActivity.class);
				startActivity(intent);
			}
		}
		// On the home tab the right button opens the message list when logged in and the login
		// screen otherwise.
		if (position == 0) {
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				Intent intent = new Intent();
				intent.setClass(context, MessageCenterListActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);

			}
		}

		// 100 is the what value the handler checks. The null check is needed because
		// centerFragment exists only after the new-version order tab has been shown once.
		if (position == 2 && centerFragment != null) {
			PopupUtil.showPopupWindow(context, centerFragment.list, rl_top,
					handler, 100);
		}

		super.clickRight();
	}

	@Override
	protected void onResume() {
		tag2 = "";
		// While logged in, every resume restarts SingleSignOnServer and refreshes both the user
		// info and the message flag.
		if (SharedPreferencesHelper.getBoolean("isLogin")) {
			// 单点登录
			startService(new Intent(context, SingleSignOnServer.class));
			getUserInfo();
			getIsMessage();
		} else {
			if (position == 0) {
				setRightImg(R.color.transparent);
				setRightName("登录");
			}
		}
		tag2 = getIntent().getStringExtra("tag");
		// 标签只生效一次, 返回时保留用户所选的页
		getIntent().removeExtra("tag");
		// Tag "3" opens tab 2 (order center), "1" opens tab 0 (home) and "4" opens tab 3 (personal
		// center); a missing or other tag leaves the current tab as it is. The filter label
		// appears only when the new order fragment is in use.
		if ("3".equals(tag2)) {
			setTabSelection(2);
			setTitleName("车主订单中心");
			setRightName("");
			isTag = "1";
			fl_hd.setVisibility(View.GONE);
			if (Constant.isNotNewVersion) {
				setRightImg(R.color.transparent);
				setRightName("");
			} else {
				setRightImg(R.color.transparent);
				setRightName("筛选");
			}
			position = 2;
		}
		if ("1".equals(tag2)) {
			setTabSelection(0);
			setTitleName("一路畅通(司机端)");
			position = 0;
			getIsMessage();
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				getIsMessage();
			} else {

				setRightImg(R.color.transparent);
				setRightName("登录");
			}
		}
		if ("4".equals(tag2)) {
			setTabSelection(3);
			setTitleName("个人中心");
			position = 3;
		}
		super.onResume();
	}

	/**
	 * Fetches the profile; userId is sent only when it is non-empty. The callback first copies
	 * isTransport into the stored user JSON, then, if still logged in, stops location polling for
	 * non-transport users. Errors are shown as a toast.
	 */
	private void getUserInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						toast(msg);
					}

					@Override
					public void done(int what,
							CommonResult<User> obj) {
						// A null data field leaves the stored user and the polling unchanged.
						if (obj.data != null) {
							if(!TextUtils.isEmpty(obj.data.isTransport)){
								//  更新SharedPreferencesHelper中的user; 其间已退出登录时没有user可更新
								User user = SharedPreferencesHelper.getJSON("user",
										User.class);
								if (user != null) {
									user.isTransport = obj.data.isTransport;
									SharedPreferencesHelper.saveJSON("user",
											user);
								}
							}
							
							if (SharedPreferencesHelper.getBoolean("isLogin")) {
								Intent intent_1 = new Intent();
								intent_1.setClass(context, PushService.class);
								// Any value other than "1", including null, stops PushService
								// polling and overwrites the stored LocationTime with a fixed
								// string.
								if(!"1".equals(App.getInstance().getLoginUser().isTransport)){
									PollingUtils.stopPollingService(
											context,
											PushService.class,
											"com.bm.unimpededdriverside.loc.PushService");
									SharedPreferencesHelper.saveString(
											"LocationTime",
											"1990-07-10 11:43:09");
								}
							}
						}
					}
				});

	}
	
	
	@SuppressLint("NewApi")
	private void initView() {
		tv_islogin = findTextViewById(R.id.tv_islogin);
		ll_bottom = findLinearLayoutById(R.id.ll_bottom);
		ll_shouye = findLinearLayoutById(R.id.ll_shouye);
		iv_shouye = findImageViewById(R.id.iv_shouye);
		ll_hyfb = findLinearLayoutById(R.id.ll_hyfb);
		iv_hyfb = findImageViewById(R.id.iv_hyfb);
		ll_ddzx = findLinearLayoutById(R.id.ll_ddzx);
		iv_ddzx = findImageViewById(R.id.iv_ddzx);
		ll_mycenter = findLinearLayoutById(R.id.ll_mycenter);
		iv_mycenter = findImageViewById(R.id.iv_mycenter);
		ll_more = findLinearLayoutById(R.id.ll_more);
		iv_more = findImageViewById(R.id.iv_more);
		ll_shouye.setOnClickListener(this);
		ll_hyfb.setOnClickListener(this);
		ll_ddzx.setOnClickListener(this);
		ll_mycenter.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		// fm must be assigned before setTabSelection below, because that call begins a transaction
		// on it.
		fm = getFragmentManager();
		setTabSelection(0);
		setTitleName("一路畅通(司机端)");
		getNewVersion();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_shouye:
			setTabSelection(0);
			setTitleName("一路畅通(司机端)");
			position = 0;
			// When logged in, getIsMessage's callback decides the right button; otherwise the
			// button becomes the login entry.
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				getIsMessage();
			} else {
				setRightImg(R.color.transparent);
				setRightName("登录");
			}
			break;
		case R.id.ll_hyfb:
			if (SharedPreferencesHelper.getBoolean("isLogin")) {

				if (!SharedPreferencesHelper.getBoolean("isWanShan")) {

					new SweetAlertDialog(MainAc.this,
							SweetAlertDialog.WARNING_TYPE).setTitleText("")
							.setContentText("您还未完善资料，不能发布车源，请完善资料后发布！")
							.setCancelText("取消").setConfirmText("确定")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(context,
											RegistPersonInfoActivity.class);
									startActivity(intent);
								}
							}).show();
				} else {

					// The publish tab is not selected here; ifsend switches to it only after the
					// server replies.
					ifsend();

				}

			} else {
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);
			}
			break;

		case R.id.ll_ddzx:
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				if (!SharedPreferencesHelper.getBoolean("isWanShan")) {

					new SweetAlertDialog(MainAc.this,
							SweetAlertDialog.WARNING_TYPE).setTitleText("")
							.setContentText("您还未完善资料，不能查看订单中心，请完善资料后查看！")
							.setCancelText("取消").setConfirmText("确定")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(context,
											RegistPersonInfoActivity.class);
									startActivity(intent);
								}
							}).show();

				} else {
					// The right-button label matches the branch that clickRight handles for
					// position 2: a filter only when the new order fragment is in use.
					setTabSelection(2);
					setTitleName("车主订单中心");
					setRightName("");
					fl_hd.setVisibility(View.GONE);
					if (Constant.isNotNewVersion) {
						setRightImg(R.color.transparent);
						setRightName("");
					} else {
						setRightImg(R.color.transparent);
						setRightName("筛选");
					}
					position = 2;
				}
			} else {
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_mycenter:
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				setTabSelection(3);
				position = 3;
				setTitleName("个人中心");
				fl_hd.setVisibility(View.GONE);
				// clickRight matches these exact labels, "车辆信息" and "我的账户", to choose its action,
				// so a label changed here must also be changed there.
				if (Constant.isNotNewVersion) {
					setRightName("车辆信息");
				} else {
					setRightName("我的账户");
				}
				setRightImg(R.color.transparent);
			} else {
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_more:
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				setTabSelection(4);
				position = 4;
				setTitleName("设置");
				setRightName("");
				fl_hd.setVisibility(View.GONE);
				setRightImg(R.color.transparent);
			} else {
				intent.setClass(context, LoginAc_1.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog and calls isSend with the userId when it is known. On error the
	 * message appears in a dialog and the current tab stays. On done the reply content is ignored
	 * and tab 1 is selected with an empty right button and fl_hd hidden.
	 */
	private void ifsend() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		showProgressDialog();
		ShouYeService.getInstance().isSend(map,
				new ServiceCallback<CommonResult<String>>() {

					@Override
					public void error(String msg) {
						dialogToast(msg);
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonResult<String> obj) {
						hideProgressDialog();
						setTabSelection(1);
						setTitleName("车源发布");
						setRightName("");
						setRightImg(R.color.transparent);
						position = 1;
						fl_hd.setVisibility(View.GONE);
					}

				});

	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中前都要将选中状态清空
		clearSelection();
		// 开启事物
		FragmentTransaction transaction = fm.beginTransaction();
		// 先隐藏所有Fragment
		hideFragments(transaction);
		switch (index) {
		// 点击首页显示选中图标
		case 0:
			iv_shouye.setBackgroundResource(R.drawable.shouye1);
			// The first selection adds the fragment, which makes it visible; later selections only
			// show the kept instance.
			if (seachShouYeFragment == null) {
				seachShouYeFragment = new SeachShouYeFragment();
				transaction.add(R.id.fl_content, seachShouYeFragment);
			} else {
				transaction.show(seachShouYeFragment);
				seachShouYeFragment.requestDatas();
			}
			break;
		case 1:
			iv_hyfb.setBackgroundResource(R.drawable.huoyuanfabu1);
			if (huoYuanFabuFragment == null) {
				huoYuanFabuFragment = new HuoYuanFabuFragment();
				transaction.add(R.id.fl_content, huoYuanFabuFragment);
			} else {
				transaction.show(huoYuanFabuFragment);
			}
			break;
		case 2:
			iv_ddzx.setBackgroundResource(R.drawable.dingdanzhongxin1);
			// Constant.isNotNewVersion picks DingDanCenterFragment over NewOrderCenterFragment,
			// and only the new one gets a refresh on reshow.
			if (Constant.isNotNewVersion) {
				if (dingDanCenterFragment == null) {
					dingDanCenterFragment = new DingDanCenterFragment();
					transaction.add(R.id.fl_content, dingDanCenterFragment);
				} else {
					transaction.show(dingDanCenterFragment);
				}
			} else {
				if (centerFragment == null) {
					centerFragment = new NewOrderCenterFragment();
					transaction.add(R.id.fl_content, centerFragment);
				} else {
					transaction.show(centerFragment);
					isTag = "1";
					centerFragment.getDatas();
				}
			}
			break;
		case 3:
			iv_mycenter.setBackgroundResource(R.drawable.gerenzhongxin1);
			if (Constant.isNotNewVersion) {
				if (personCerterFragment == null) {
					personCerterFragment = new PersonCenterFragment();
					transaction.add(R.id.fl_content, personCerterFragment);
				} else {
					transaction.show(personCerterFragment);
				}
			} else {
				if (newPersonCenterFragment == null) {
					newPersonCenterFragment = new NewPersonCenterFragment();
					transaction
							.add(R.id.fl_content, newPersonCenterFragment);
				} else {
					transaction.show(newPersonCenterFragment);
				}
			}
			break;
		case 4:
			iv_more.setBackgroundResource(R.drawable.gengduo1);
			if (setUpFragment == null) {
				setUpFragment = new SetUpFragment();
				transaction.add(R.id.fl_content, setUpFragment);
			} else {
				transaction.show(setUpFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 还原选中状态
	 */
	private void clearSelection() {
		iv_shouye.setBackgroundResource(R.drawable.shouye);
		iv_hyfb.setBackgroundResource(R.drawable.huoyuanfabu);
		iv_ddzx.setBackgroundResource(R.drawable.dingdanzhongxin);
		iv_mycenter.setBackgroundResource(R.drawable.gerenzhongxin);
		iv_more.setBackgroundResource(R.drawable.gengduo);

	}

	/**
	 * 隐藏所有Fragment，防止重叠
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {

		if (seachShouYeFragment != null) {
			transaction.hide(seachShouYeFragment);
		}
		if (huoYuanFabuFragment != null) {
			transaction.hide(huoYuanFabuFragment);
		}
		// Picks the same fragment set that setTabSelection uses for tabs 2 and 3.
		if (Constant.isNotNewVersion) {
			if (personCerterFragment != null) {
				transaction.hide(personCerterFragment);
			}
			if (dingDanCenterFragment != null) {
				transaction.hide(dingDanCenterFragment);
			}
		} else {
			if (newPersonCenterFragment != null) {
				transaction.hide(newPersonCenterFragment);
			}
			if (centerFragment != null) {
				transaction.hide(centerFragment);
			}
		}
		if (setUpFragment != null) {
			transaction.hide(setUpFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();// 调用双击退出函数
		}
		return false;
	}

	/**
	 * For example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms
	 * only show the toast again. On exit, the stored province, city and area names and codes are
	 * removed and a "logout" broadcast is sent before the other activities are popped and this one
	 * finishes.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标志
		} else {

			SharedPreferencesHelper.remove("proviceName");
			SharedPreferencesHelper.remove("proviceCode");
			SharedPreferencesHelper.remove("cityName");
			SharedPreferencesHelper.remove("cityCode");
			SharedPreferencesHelper.remove("areaName");
			SharedPreferencesHelper.remove("areaCode");
			sendBroadcast(new Intent("logout"));
			MyActivityManager.getInstance().popAllActivityExceptOne(
					MainAc.class);
			MainAc.this.finish();

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		tag = intent.getStringExtra("tag");
		if ("3".equals(tag)) {
			setTabSelection(2);
			setTitleName("车主订单中心");
			setRightName("");
			if (Constant.isNotNewVersion) {
				setRightImg(R.color.transparent);
				fl_hd.setVisibility(View.GONE);
				setRightName("");
			} else {
				setRightImg(R.color.transparent);
				fl_hd.setVisibility(View.GONE);
				setRightName("筛选");
			}
			position = 2;
		}
		if ("1".equals(tag)) {
			setTabSelection(0);
			setTitleName("一路畅通(司机端)");
			position = 0;
			if (SharedPreferencesHelper.getBoolean("isLogin")) {
				getIsMessage();
			} else {
				setRightImg(R.color.transparent);
				setRightName("登录");
			}

		}
		if ("4".equals(tag)) {
			setTabSelection(3);
			setTitleName("个人中心");
			position = 3;
		}
		super.onNewIntent(intent);
	}

	/**
	 * Unregisters the receiver that onCreate registered.
	 */
	@Override
	protected void onDestroy() {

		// 关闭广播
		unregisterReceiver(broadCast);

		super.onDestroy();
	}

	/**
	 * Closes the main screen on any "finish" broadcast and ignores the intent's contents.
	 */
	class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MainAc.this.finish();
		}
	}

	/**
	 * Asks the server for the message state; data "1" shows fl_hd and clears the right button,
	 * while any other value hides fl_hd and shows the message icon. The position check drops
	 * replies that arrive after the user has left the home tab, and login is checked again because
	 * it may have ended in the meantime.
	 */
	private void getIsMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		ShouYeService.getInstance().isMessage(map,
				new ServiceCallback<CommonResult<String>>() {

					@Override
					public void error(String msg) {
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<String> obj) {
						if (position == 0) {
							if (SharedPreferencesHelper.getBoolean("isLogin")) {
								if ("1".equals(obj.data)) {
									fl_hd.setVisibility(View.VISIBLE);
									setRightImg(R.color.transparent);
									setRightName("");
								} else {
									fl_hd.setVisibility(View.GONE);
									setRightImg(R.drawable.icon_xinxi);
									setRightName("消息");
								}
							} else {
								setRightImg(R.color.transparent);
								setRightName("登录");
							}

						}
					}

				});

	}

	/**
	 * Requests the latest package info for type "Android", and errors are ignored. uploadUrl is
	 * stored before the comparison, so it is set even when no dialog appears. A dialog is offered
	 * only when Tools.compareVersion rates the server's androidVersion above the local version
	 * name.
	 */
	public void getNewVersion() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "Android");
		PersonCenterService.getInstance().getLastPackageInfo(map,
				new ServiceCallback<CommonResult<VersionCode>>() {

					@Override
					public void error(String msg) {
					}

					@Override
					public void done(int what, CommonResult<VersionCode> obj) {
						if (obj.data != null) {
							int way = 0;
							// 获取服务端返回的更新包地址
							uploadUrl = obj.data.androidAddress;
							// 更新判断: 服务端的Version比本地Version新
							if (Tools.compareVersion(obj.data.androidVersion, Tools.getVersionName(context)) > 0) {
								// 更新字符串设置
								String text = "";
								// 是否显示关闭按钮
								boolean isHideClancle = false;
								if (way == 0) {
									text = "有新版本需要更新，是否下载";
									isHideClancle = false;
								} else {
									text = "有新版本需要更新，请点击下载";
									isHideClancle = true;
								}
								UtilDialog.dialogVersion(isHideClancle, context, text, "稍后再说",
										"现在更新", new Handler() {
											public void handleMessage(
													Message msg) {
												switch (msg.what) {
												// 101 is the message the dialog's handler receives
												// when the user chooses to update, and it starts the
												// download from the stored uploadUrl.
												case 101:
													download(uploadUrl);
													break;

												default:
													break;
												}
												super.handleMessage(msg);
											};
										});
							}
						}
					}
				});
	}

	/**
	 * Builds an UpdateUtil for this screen and passes it the package url through showDialog.
	 */
	public void download(String url) {
		UpdateUtil versionUtil = new UpdateUtil(context);
		versionUtil.showDialog(url);
	}

}
