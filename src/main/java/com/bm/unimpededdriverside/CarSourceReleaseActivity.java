/*
 * Lets a driver publish a listing of free vehicle capacity. The screen fills a form with the car's
 * dimensions and load from the app-wide car profile. The user picks whole-vehicle or shared-load
 * mode, a payment method, whether an invoice is needed and a bank card, and the form is then
 * validated and sent to the server. The CheYuanFaBuEntity passed in the intent under "post" is
 * both the source of prefilled values and the object written and sent. Listeners keep the mode
 * codes, paymentType, xyysfp and checkedIndex in fields, and the next-step click copies them into
 * post. The bank list is fetched into mData on creation and on every resume, and a nested adapter
 * renders it with one radio button per row whose id is its position.
 */
package com.bm.unimpededdriverside;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.PlatformPaymentAgreementActivity;
import com.bm.unimpededdriverside.activity.PublishedSuccessActivity;
import com.bm.unimpededdriverside.activity.zhanghu.AddBankAc;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.BankEntity;
import com.bm.unimpededdriverside.post.CheYuanFaBuEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.CheYuanFaBuService;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.DESUtils;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.widget.FuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.ShowNumberPickerUtil;
import kankan.wheel.widget.WheelView;

/**
 * The activity is its own listener for clicks, checkbox changes, the mode radio group and bank-row
 * clicks; each handler dispatches on the view id.
 */
public class CarSourceReleaseActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private Context context;

	private TextView et_ggchang, et_ggkuan, et_gggao;// 长宽高
	private EditText et_syzzl, et_yj, et_lxfs, et_bz;// 剩余载重量 运价 联系方式 备注
	private Spinner sp_yqfk;
	private CheckBox cb_xyysfp, cb_first, cb_two, cb_third, cb_tytk;
	private TextView tv_xsfkxy;// 平台付款协议
	private RadioGroup rg_rg;
	private RadioButton rb_pc, rb_zc;
	private FuListView my_lv;
	private TextView tv_xyb, tv_zzl, tv_ggtext;
	private TextView tv_add_bank;

	private List<BankEntity> mData = new ArrayList<BankEntity>();

	/**
	 * Position of the chosen bank row in mData; while it stays -1 no card fields are written to
	 * post.
	 */
	private int checkedIndex = -1;// 默认没有被选中项
	/**
	 * zcCode and pcCode are set as an opposite "1"/"0" pair by the mode radio group; the defaults
	 * mean whole-vehicle mode.
	 */
	private String zcCode = "1";
	private String pcCode = "0";
	private String istgysfp = "0";
	private String paymentType = "1";// 付款方式 默认1 第一个选项为2 第二个选项为3 第三个选项为4
	private String xyysfp = "0";// 是否需要发票 不需要为0 需要为1
	private LinearLayout ll_left, ll_zf;

	MyAdapter myAdapter;// 适配器

	String[] fkFangshi = { "通过平台全额预付", "双方自行结算" };
	/**
	 * yhkName and yhkCode are parallel arrays: the adapter finds a row's bankCode in yhkCode and
	 * shows the name at the same index.
	 */
	String[] yhkName = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行", "汇丰银行" };
	String[] yhkCode = { "ICBC", "ABC", "BC", "CCB", "MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };

	/**
	 * Either "zc" or "pc"; only in "pc" mode do the dimension fields open the number picker.
	 */
	private String tag = "zc";

	/**
	 * Read from the intent, filled in place before sending, and dereferenced directly by fuzhi and
	 * onClick, so the caller has to supply it.
	 */
	private CheYuanFaBuEntity post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView so that every view lookup there finds its widget.
		contentView(R.layout.ac_car_source_release);
		context = this;
		setTitleName("车源发布");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		this.finish();
		super.clickLeft();
	}

	private void initView() {
		// The same entity prefills the form now and is sent later by sendData.
		post = (CheYuanFaBuEntity) getIntent().getSerializableExtra("post");
		tv_zzl = findTextViewById(R.id.tv_zzl);
		tv_add_bank = findTextViewById(R.id.tv_add_bank);
		my_lv = (FuListView) findViewById(R.id.my_lv);
		tv_xyb = findTextViewById(R.id.tv_xyb);
		rg_rg = (RadioGroup) findViewById(R.id.rg_rg);
		et_ggchang = findTextViewById(R.id.et_ggchang);
		et_ggkuan = findTextViewById(R.id.et_ggkuan);
		et_gggao = findTextViewById(R.id.et_gggao);
		et_syzzl = findEditTextById(R.id.et_syzzl);
		et_yj = findEditTextById(R.id.et_yj);
		cb_xyysfp = (CheckBox) findViewById(R.id.cb_tsysfp);
		cb_first = (CheckBox) findViewById(R.id.cb_first);
		cb_two = (CheckBox) findViewById(R.id.cb_two);
		cb_third = (CheckBox) findViewById(R.id.cb_thrid);
		et_lxfs = findEditTextById(R.id.et_lxfs);
		et_bz = findEditTextById(R.id.et_bz);
		sp_yqfk = (Spinner) findViewById(R.id.sp_yqfk);
		tv_xsfkxy = findTextViewById(R.id.tv_xsfkxy);
		tv_ggtext = findTextViewById(R.id.tv_ggtext);
		ll_left = findLinearLayoutById(R.id.ll_left);
		ll_zf = findLinearLayoutById(R.id.ll_zf);
		rb_pc = (RadioButton) findViewById(R.id.rb_pc);
		rb_zc = (RadioButton) findViewById(R.id.rb_zc);
		cb_tytk = (CheckBox) findViewById(R.id.cb_tytk);
		getBankMessage();
		cb_xyysfp.setOnCheckedChangeListener(this);
		tv_xsfkxy.setOnClickListener(this);
		et_ggchang.setOnClickListener(this);
		et_gggao.setOnClickListener(this);
		et_ggkuan.setOnClickListener(this);
		myAdapter = new MyAdapter(this);
		my_lv.setAdapter(myAdapter);
		my_lv.setOnItemClickListener(this);
		tv_add_bank.setOnClickListener(this);
		cb_first.setOnCheckedChangeListener(this);
		cb_two.setOnCheckedChangeListener(this);
		cb_third.setOnCheckedChangeListener(this);
		tv_xyb.setOnClickListener(this);
		rg_rg.setOnCheckedChangeListener(this);
		// 联系方式赋值
		et_lxfs.setText(App.getInstance().getLoginUser().mobileNumber);
		// 实例化spinner
		SpinnerUtil spinnerUtil = new SpinnerUtil(sp_yqfk, R.layout.spinner_item, fkFangshi, 0);
		spinnerUtil.showSpinner();
		sp_yqfk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 writes paymentType "1". Position 1 takes the value of the checked
				// option (2, 3 or 4), as its checkboxes set it.
				if (position == 0) {
					paymentType = "1";
					ll_left.setVisibility(View.GONE);
					ll_zf.setVisibility(View.GONE);
				} else {
					ll_left.setVisibility(View.VISIBLE);
					ll_zf.setVisibility(View.VISIBLE);
					if (cb_first.isChecked()) {
						paymentType = "2";
					} else if (cb_two.isChecked()) {
						paymentType = "3";
					} else if (cb_third.isChecked()) {
						paymentType = "4";
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Whole-vehicle defaults are applied first, then fuzhi overwrites them with any values
		// carried in post, so a passed-in draft takes precedence over the car profile.
		setZCmessage();
		fuzhi(post);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The invoice box maps to xyysfp. The three payment boxes act as one choice: checking one
		// unchecks the other two and sets paymentType to 2, 3 or 4. Those nested setChecked(false)
		// calls re-enter here with isChecked false and do nothing, so there is no loop, and
		// unchecking a box never changes paymentType.
		switch (buttonView.getId()) {
		case R.id.cb_tsysfp:
			if (isChecked) {
				xyysfp = "1";
			} else {
				xyysfp = "0";
			}
			break;
		case R.id.cb_first:
			if (isChecked) {
				cb_two.setChecked(false);
				cb_third.setChecked(false);
				paymentType = "2";
			}
			break;
		case R.id.cb_two:
			if (isChecked) {
				cb_first.setChecked(false);
				cb_third.setChecked(false);
				paymentType = "3";
			}
			break;
		case R.id.cb_thrid:
			if (isChecked) {
				cb_two.setChecked(false);
				cb_first.setChecked(false);
				paymentType = "4";
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in a fixed order and stop at the first failure with a toast: the required
		// text fields, then the agreement box, then the numeric caps.
		case R.id.tv_xyb:
			if (TextUtils.isEmpty(et_ggchang.getText())) {
				toast("请输入剩余规格长");
				return;
			}
			if (TextUtils.isEmpty(et_ggkuan.getText())) {
				toast("请输入剩余规格宽");
				return;
			}
			if (TextUtils.isEmpty(et_gggao.getText())) {
				toast("请输入剩余规格高");
				return;
			}
			if (TextUtils.isEmpty(et_syzzl.getText())) {
				toast("请输入剩余载重量");
				Util.setEditTextView(et_syzzl, context);
				return;
			}
			if (TextUtils.isEmpty(et_yj.getText())) {
				toast("请输入运价");
				Util.setEditTextView(et_yj, context);
				return;
			}
			if (TextUtils.isEmpty(et_lxfs.getText())) {
				toast("请输入联系方式");
				Util.setEditTextView(et_lxfs, context);
				return;
			}
			if (!cb_tytk.isChecked()) {
				toast("您未同意支付协议");
				return;
			}
			// Caps compare against the car profile from App, so each field and each profile value
			// must parse as a float. In whole-vehicle mode setZCmessage fills the fields with
			// those same profile values, so they compare equal unless fuzhi replaced them.
			if (Float.valueOf(et_syzzl.getText().toString()) > Float.valueOf(App.getInstance().getCarMessage().weight)) {
				toast("剩余载重量不能大于完善资料是填写的剩余载重量");
				return;
			}

			if (Float.valueOf(et_ggchang.getText().toString()) > Float.valueOf(App.getInstance().getCarMessage().carBoxLong)) {
				toast("剩余规格长不能大于完善资料是填写的剩余规格长");
				return;
			}
			if (Float.valueOf(et_ggkuan.getText().toString()) > Float.valueOf(App.getInstance().getCarMessage().carBoxWide)) {
				toast("剩余规格宽不能大于完善资料是填写的剩余规格宽");
				return;
			}
			if (Float.valueOf(et_gggao.getText().toString()) > Float.valueOf(App.getInstance().getCarMessage().carBoxHigh)) {
				toast("剩余规格高不能大于完善资料是填写的剩余规格高");
				return;
			}
			// post is only written after every check passes, so a failed check leaves it as it
			// was.
			post.isCarload = zcCode;
			post.isCarPooling = pcCode;
			post.surplusLong = et_ggchang.getText().toString();
			post.surplusWide = et_ggkuan.getText().toString();
			post.surplusHigh = et_gggao.getText().toString();
			post.surplusWeight = et_syzzl.getText().toString();
			post.freight = et_yj.getText().toString();
			post.isInvoice = xyysfp;
			post.relationPhone = et_lxfs.getText().toString();
			// An empty remark box keeps whatever remark post already held.
			if (!TextUtils.isEmpty(et_bz.getText())) {
				post.remark = et_bz.getText().toString();
			}
			post.paymentType = paymentType;
			// Without a chosen row, post keeps whatever card fields it already carried.
			if (checkedIndex != -1) {
				post.carBankId = mData.get(checkedIndex).id;
				post.bankCode = mData.get(checkedIndex).bankCode;
				post.cardNo = mData.get(checkedIndex).cardNo;
			}
			// Volume is the product of the three dimensions as a float string; for example 2.5,
			// 2.0 and 1.5 give "7.5".
			post.surplusVolume = (Float.valueOf(et_ggchang.getText().toString()) * Float
					.valueOf(et_ggkuan.getText().toString()) * Float.valueOf(et_gggao.getText().toString())) + "";
			sendData();
			break;
		// In shared-load mode a tap opens a four-wheel picker. On confirm the text becomes wheel1
		// wheel2 "." wheel3 wheel4, so items 0, 3, 5, 0 give "03.50". In whole-vehicle mode the
		// tap does nothing.
		case R.id.et_ggchang:
			if ("pc".equals(tag)) {
				ShowNumberPickerUtil.showDateTimePicker(context, new ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog, final WheelView wv_1, final WheelView wv_2,
							final WheelView wv_3, final WheelView wv_4) {
						Button btn_qd = (Button) view.findViewById(R.id.btn_qd);
						btn_qd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								et_ggchang.setText(wv_1.getCurrentItem() + "" + wv_2.getCurrentItem() + "."
										+ wv_3.getCurrentItem() + "" + wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
			break;
		// Same picker as the length field, writing the height.
		case R.id.et_gggao:
			if ("pc".equals(tag)) {
				ShowNumberPickerUtil.showDateTimePicker(context, new ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog, final WheelView wv_1, final WheelView wv_2,
							final WheelView wv_3, final WheelView wv_4) {
						Button btn_qd = (Button) view.findViewById(R.id.btn_qd);
						btn_qd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								et_gggao.setText(wv_1.getCurrentItem() + "" + wv_2.getCurrentItem() + "."
										+ wv_3.getCurrentItem() + "" + wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
			break;
		// Same picker as the length field, writing the width.
		case R.id.et_ggkuan:
			if ("pc".equals(tag)) {
				ShowNumberPickerUtil.showDateTimePicker(context, new ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog, final WheelView wv_1, final WheelView wv_2,
							final WheelView wv_3, final WheelView wv_4) {
						Button btn_qd = (Button) view.findViewById(R.id.btn_qd);
						btn_qd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								et_ggkuan.setText(wv_1.getCurrentItem() + "" + wv_2.getCurrentItem() + "."
										+ wv_3.getCurrentItem() + "" + wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
			break;
		case R.id.tv_xsfkxy:
			Intent xsfkxy = new Intent();
			xsfkxy.setClass(context, PlatformPaymentAgreementActivity.class);
			startActivity(xsfkxy);
			break;
		case R.id.tv_add_bank:
			Intent intent1 = new Intent();
			intent1.setClass(context, AddBankAc.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each mode sets its code pair and reapplies its field state; switching to shared-load
		// clears the dimension and weight fields.
		if (R.id.rb_zc == checkedId) {
			pcCode = "0";
			zcCode = "1";
			setZCmessage();
		}
		if (R.id.rb_pc == checkedId) {
			pcCode = "1";
			zcCode = "0";
			setPCmessage();
		}
	}

	private void sendData() {
		// userId always comes from the logged-in user here, replacing any value post carried.
		showProgressDialog();
		post.userId = App.getInstance().getLoginUser().userId;
		CheYuanFaBuService.getInstance().CheZhuSend(post, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String result_msg) {
				toast(result_msg);
				hideProgressDialog();
			}

			@Override
			public void done(int result_code, BaseResult result_msg) {
				// On success this screen closes before the success screen opens. On error the form
				// stays filled for another attempt.
				hideProgressDialog();
				finish();
				Intent intent = new Intent(context, PublishedSuccessActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Prefills the form from the passed entity. Mode is set first because checking rb_pc fires the
	 * radio listener, which clears the dimension fields; the values written after it survive.
	 * Dimensions, weight, freight, invoice and payment are restored only when surplusLong is
	 * non-empty.
	 */
	private void fuzhi(CheYuanFaBuEntity post) {
		if (!TextUtils.isEmpty(post.isCarPooling)) {
			if ("1".equals(post.isCarPooling)) {
				rb_pc.setChecked(true);
				rb_zc.setChecked(false);
			} else {
				rb_zc.setChecked(true);
				rb_pc.setChecked(false);
			}
		}
		if (!TextUtils.isEmpty(post.surplusLong)) {
			et_ggchang.setText(post.surplusLong);
			et_ggkuan.setText(post.surplusWide);
			et_gggao.setText(post.surplusHigh);
			et_syzzl.setText(post.surplusWeight);
			et_yj.setText(post.freight);
			if ("1".equals(post.isInvoice)) {
				cb_xyysfp.setChecked(true);
			} else {
				cb_xyysfp.setChecked(false);
			}
			// paymentType "1" selects spinner position 0 and hides the options. "2" to "4" select
			// position 1 and check the matching box.
			if (post.paymentType.equals("1")) {
				sp_yqfk.setSelection(0);
				ll_left.setVisibility(View.GONE);
				ll_zf.setVisibility(View.GONE);
				paymentType = "1";
			}
			if (post.paymentType.equals("2")) {
				sp_yqfk.setSelection(1);
				ll_left.setVisibility(View.VISIBLE);
				ll_zf.setVisibility(View.VISIBLE);
				cb_first.setChecked(true);
				cb_two.setChecked(false);
				cb_third.setChecked(false);
				paymentType = "2";
			}
			if (post.paymentType.equals("3")) {
				sp_yqfk.setSelection(1);
				ll_left.setVisibility(View.VISIBLE);
				ll_zf.setVisibility(View.VISIBLE);
				cb_first.setChecked(false);
				cb_two.setChecked(true);
				cb_third.setChecked(false);
				paymentType = "3";
			}
			if (post.paymentType.equals("4")) {
				sp_yqfk.setSelection(1);
				ll_left.setVisibility(View.VISIBLE);
				ll_zf.setVisibility(View.VISIBLE);
				cb_first.setChecked(false);
				cb_two.setChecked(false);
				cb_third.setChecked(true);
				paymentType = "4";
			}
		}
		if (!TextUtils.isEmpty(post.remark)) {
			et_bz.setText(post.remark);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("取position和id的值:" + position + "--" + id);
		FuListView lv = (FuListView) parent;
		// Clicking the row that is already chosen changes nothing.
		if (checkedIndex != position) {

			System.out.println("checkedIndex != arg2");
			// 假设当前checkedIndex有值
			int childId = checkedIndex - lv.getFirstVisiblePosition();
			if (childId >= 0) {
				// 这里取出的是可见试图当前项的View对象
				View cb = lv.getChildAt(childId);

				if (cb != null) {
					RadioButton rb = (RadioButton) cb.findViewById(checkedIndex);
					if (rb != null) {
						rb.setChecked(false);
					}
				}
			}
			// 这里取出是可见试图的当前项View
			RadioButton rb = (RadioButton) view.findViewById(position);
			if (rb != null) {
				rb.setChecked(true);
			}
			checkedIndex = position;
		}

	}

	/**
	 * Reads the outer mData and checkedIndex directly, so replacing mData and calling
	 * notifyDataSetChanged is enough to refresh the list.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.activity_mylistviewwithradio, null);
				holder.title = (TextView) convertView.findViewById(R.id.title2);
				holder.info = (TextView) convertView.findViewById(R.id.info2);
				holder.viewBtn = (RadioButton) convertView.findViewById(R.id.listview2_radiobutton);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A bankCode not found in yhkCode falls back to index 0, the first name.
			int bankIndex = 0;
			for (int i = 0; i < yhkName.length; i++) {
				if (mData.get(position).bankCode.equals(yhkCode[i])) {
					bankIndex = i;
				}
			}
			holder.title.setText(yhkName[bankIndex]);
			// cardNo is stored encoded and is decoded only for display.
			holder.info.setText(DESUtils.decode(mData.get(position).cardNo, ""));

			// 设置radioBtn的id为position并去掉焦点
			holder.viewBtn.setFocusable(false);
			// The id doubles as the row position, which is how onItemClick and the listener below
			// find the previously chosen button.
			holder.viewBtn.setId(position);
			// This runs before the new listener is attached, so on a recycled row the old listener
			// sees it. That listener only acts when the button becomes checked, which happens only
			// when position already equals checkedIndex, so checkedIndex does not change.
			holder.viewBtn.setChecked(position == checkedIndex);
			holder.viewBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Mirrors onItemClick for taps that land on the button itself: it unchecks the
					// previously chosen visible button and records the new position.
					if (isChecked) {
						// 如果当前有选中项
						if (checkedIndex != -1) {
							// 取出之前选中的_ID
							int childId = checkedIndex - my_lv.getFirstVisiblePosition();
							if (childId >= 0) {
								View cb = my_lv.getChildAt(childId);
								if (cb != null) {
									RadioButton rb = (RadioButton) cb.findViewById(checkedIndex);
									if (rb != null) {
										rb.setChecked(false);
									}
								}
							}
						}
						// 赋值最新的checkdId
						checkedIndex = buttonView.getId();
					}
				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView title;
		public TextView info;
		public RadioButton viewBtn;
	}

	@Override
	protected void onResume() {
		// Reloads the banks on every return, so a card added in AddBankAc shows up. On first start
		// this runs right after the call in initView.
		getBankMessage();
		super.onResume();
	}

	/**
	 * Returns fourteen freshly constructed BankEntity objects with no fields filled in.
	 */
	private List<BankEntity> addData() {
		List<BankEntity> mData = new ArrayList<BankEntity>();
		for (int i = 0; i < 14; i++) {
			BankEntity b = new BankEntity();
			mData.add(b);
		}
		return mData;
	}

	/**
	 * Asks the server for the user's bank cards. A non-null list replaces mData and refreshes the
	 * adapter, and a null list keeps the current rows. The progress dialog is hidden on both
	 * success and error.
	 */
	private void getBankMessage() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getLoginUser().userId);
		LoginService.getInstance().getBankMessage(map, new ServiceCallback<CommonListResult<BankEntity>>() {

			@Override
			public void error(String result_msg) {
				toast(result_msg);
				hideProgressDialog();
			}

			@Override
			public void done(int result_code, CommonListResult<BankEntity> result_msg) {
				if (result_msg.data != null) {
					// The old list object is emptied before the field is pointed at the server's
					// list.
					mData.clear();
					mData = result_msg.data;
					myAdapter.notifyDataSetChanged();
				}
				hideProgressDialog();
			}
		});

	}

	/**
	 * Whole-vehicle mode fills the dimensions and weight from the car profile and makes those four
	 * fields non-interactive.
	 */
	public void setZCmessage() {
		tag = "zc";
		et_ggchang.setText(App.getInstance().getCarMessage().carBoxLong);
		et_ggkuan.setText(App.getInstance().getCarMessage().carBoxWide);
		et_gggao.setText(App.getInstance().getCarMessage().carBoxHigh);
		tv_zzl.setText("总载重");
		tv_ggtext.setText("总规格");
		et_syzzl.setText(App.getInstance().getCarMessage().weight);
		et_ggchang.setFocusable(false);
		et_ggkuan.setFocusable(false);
		et_gggao.setFocusable(false);
		et_syzzl.setFocusable(false);
		et_ggchang.setClickable(false);
		et_ggkuan.setClickable(false);
		et_gggao.setClickable(false);
		et_syzzl.setClickable(false);
		et_ggchang.setFocusableInTouchMode(false);
		et_ggkuan.setFocusableInTouchMode(false);
		et_gggao.setFocusableInTouchMode(false);
		et_syzzl.setFocusableInTouchMode(false);
	}

	/**
	 * Shared-load mode clears the four fields for fresh entry and makes them clickable. Weight
	 * becomes typeable, while the dimensions are set through the picker in onClick.
	 */
	public void setPCmessage() {
		tag = "pc";
		et_ggchang.setText("");
		et_ggkuan.setText("");
		et_gggao.setText("");
		et_syzzl.setText("");
		tv_zzl.setText("剩余载重量");
		tv_ggtext.setText("剩余规格");
		et_syzzl.setFocusable(true);
		et_ggchang.setClickable(true);
		et_ggkuan.setClickable(true);
		et_gggao.setClickable(true);
		et_syzzl.setClickable(true);
		et_syzzl.setFocusableInTouchMode(true);
	}
}
