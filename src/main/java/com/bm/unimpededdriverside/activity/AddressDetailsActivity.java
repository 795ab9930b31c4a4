/*
 * Lets the user pick a province, city and area through three selection screens and type a street
 * address in a dialog, then broadcasts the result. Intent extras can prefill both the labels and
 * the codes, and the "tag" extra decides which tag value and broadcast action the result carries.
 * The codes are shared state: proviceCode gates city selection, and cityCode gates area selection.
 * onActivityResult clears the lower levels whenever a higher one changes. Placeholder label text
 * is turned into empty strings before sending.
 */
package com.bm.unimpededdriverside.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.sort.SelectAreaActivity;
import com.bm.unimpededdriverside.sort.SelectCityActivity;
import com.bm.unimpededdriverside.sort.SelectProviceActivity;
import com.bm.unimpededdriverside.util.DialogUtil;
import com.bm.unimpededdriverside.util.DialogUtil.InitView;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 地址详情
 * 
 */
public class AddressDetailsActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout rl_sheng, rl_shi, rl_qu, rl_address;

	/**
	 * Labels show either a chosen value or placeholder text. onClick compares them with the
	 * placeholders to decide whether to send the text or "".
	 */
	private TextView tv_sheng, tv_qu, tv_shi, tv_address, tv_xyb;

	/**
	 * tag starts as "", which leaves the next button inert. The address field is written only by
	 * the dialog, because initView uses locals of the same name.
	 */
	private String address, proviceCode, cityCode, areaCode, tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.contentView(R.layout.ac_address_details);
		context = this;
		super.setTitleName("地址详情");
		// tag is replaced only when the extra exists, so without it the value stays "".
		if(getIntent()!=null&&getIntent().getStringExtra("tag")!=null){
			tag = getIntent().getStringExtra("tag");
		}
		
		initView();

		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}

	private void initView() {
		rl_sheng = findLinearLayoutById(R.id.rl_sheng);
		rl_shi = findLinearLayoutById(R.id.rl_shi);
		rl_qu = findLinearLayoutById(R.id.rl_qu);
		rl_address = findLinearLayoutById(R.id.rl_address);

		tv_sheng = findTextViewById(R.id.tv_sheng);
		tv_shi = findTextViewById(R.id.tv_shi);
		tv_qu = findTextViewById(R.id.tv_qu);
		tv_address = findTextViewById(R.id.tv_address);
		
		tv_xyb =  findTextViewById(R.id.tv_xyb);
		tv_xyb.setOnClickListener(this);
		

		rl_sheng.setOnClickListener(this);
		rl_shi.setOnClickListener(this);
		rl_qu.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		
		
		
		
		// All three branches read the same extras and apply them the same way. Prefill happens
		// only when shengName is non-empty; otherwise the labels and codes are left untouched.
		if("起点".equals(tag)){
			String shengName = getIntent().getStringExtra("shengName");
			System.out.println(shengName+"shengName");
			String shiName = getIntent().getStringExtra("shiName");
			String quName = getIntent().getStringExtra("quName");
			
			String shengCode = getIntent().getStringExtra("shengCode");
			String shiCode = getIntent().getStringExtra("shiCode");
			String quCode = getIntent().getStringExtra("quCode");
			
			String address = getIntent().getStringExtra("address");
			
			if(!TextUtils.isEmpty(shengName)){
				tv_sheng.setText(shengName);
				tv_shi.setText(shiName);
				tv_qu.setText(quName);
				tv_address.setText(address);
				
				// The codes are copied together so that the city and area gates in onClick accept
				// the prefilled choice. Each code is null if its extra was absent.
				proviceCode = shengCode;
				cityCode = shiCode;
				areaCode = quCode;
			}
		}else if("终点".equals(tag)){
			String shengName = getIntent().getStringExtra("shengName");
			String shiName = getIntent().getStringExtra("shiName");
			String quName = getIntent().getStringExtra("quName");
			
			String shengCode = getIntent().getStringExtra("shengCode");
			String shiCode = getIntent().getStringExtra("shiCode");
			String quCode = getIntent().getStringExtra("quCode");
			
			String address = getIntent().getStringExtra("address");
			
			if(!TextUtils.isEmpty(shengName)){
				tv_sheng.setText(shengName);
				tv_shi.setText(shiName);
				tv_qu.setText(quName);
				tv_address.setText(address);
				
				proviceCode = shengCode;
				cityCode = shiCode;
				areaCode = quCode;
			}
		}else{
			String shengName = getIntent().getStringExtra("shengName");
			String shiName = getIntent().getStringExtra("shiName");
			String quName = getIntent().getStringExtra("quName");
			
			String shengCode = getIntent().getStringExtra("shengCode");
			String shiCode = getIntent().getStringExtra("shiCode");
			String quCode = getIntent().getStringExtra("quCode");
			
			String address = getIntent().getStringExtra("address");
			
			if(!TextUtils.isEmpty(shengName)){
				tv_sheng.setText(shengName);
				tv_shi.setText(shiName);
				tv_qu.setText(quName);
				tv_address.setText(address);
				
				proviceCode = shengCode;
				cityCode = shiCode;
				areaCode = quCode;
			}
		}
		
		
		
		

	}

	@Override
	public void onClick(View v) {
		// The same Intent serves either as a broadcast or to start a selection screen, depending
		// on which view was clicked.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_xyb:
			// With an empty tag, nothing is sent and the activity stays open.
			if(!"".equals(tag)){
				if("起点".equals(tag)){
					intent.putExtra("tag", "起点");//区分起点
					intent.putExtra("shengCode", proviceCode);
					intent.putExtra("shiCode", cityCode);
					intent.putExtra("quCode", areaCode);
					
					// Province and city labels are sent as shown, without the placeholder check
					// that area and address get.
					intent.putExtra("sheng", tv_sheng.getText().toString());
					intent.putExtra("shi", tv_shi.getText().toString());
					// For example, if the area label still reads 请选择区县, the "qu" extra is sent as
					// "".
					if(!"请选择区县".equals(tv_qu.getText().toString())){
						intent.putExtra("qu", tv_qu.getText().toString());
					}else{
						intent.putExtra("qu", "");
					}
					if(!"请填写地址".equals(tv_address.getText().toString())){
						intent.putExtra("address", tv_address.getText().toString());
					}else{
						intent.putExtra("address", "");
					}
					intent.setAction("com.bm.unimpededdriverside.fragment.HuoYuanFabuFragment");
				}else if("终点".equals(tag)){
					intent.putExtra("tag", "终点");//区分终点
					intent.putExtra("shengCode", proviceCode);
					intent.putExtra("shiCode", cityCode);
					intent.putExtra("quCode", areaCode);
					
					intent.putExtra("sheng", tv_sheng.getText().toString());
					intent.putExtra("shi", tv_shi.getText().toString());
					// These puts are replaced by the checked puts below, because putExtra with an
					// existing key overwrites its value.
					intent.putExtra("qu", tv_qu.getText().toString());
					intent.putExtra("address", tv_address.getText().toString());
					
					if(!"请选择区县".equals(tv_qu.getText().toString())){
						intent.putExtra("qu", tv_qu.getText().toString());
					}else{
						intent.putExtra("qu", "");
					}
					if(!"请填写地址".equals(tv_address.getText().toString())){
						intent.putExtra("address", tv_address.getText().toString());
					}else{
						intent.putExtra("address", "");
					}
					intent.setAction("com.bm.unimpededdriverside.fragment.HuoYuanFabuFragment");
				}else{
					// Any non-empty tag other than the two above counts as a registration address.
					// It is sent with tag "address" under a different action.
					intent.putExtra("tag", "address");//区分注册地址
					intent.putExtra("shengCode", proviceCode);
					intent.putExtra("shiCode", cityCode);
					intent.putExtra("quCode", areaCode);
					
					intent.putExtra("sheng", tv_sheng.getText().toString());
					intent.putExtra("shi", tv_shi.getText().toString());
					intent.putExtra("qu", tv_qu.getText().toString());
					intent.putExtra("address", tv_address.getText().toString());
					
					if(!"请选择区县".equals(tv_qu.getText().toString())){
						intent.putExtra("qu", tv_qu.getText().toString());
					}else{
						intent.putExtra("qu", "");
					}
					if(!"请填写地址".equals(tv_address.getText().toString())){
						intent.putExtra("address", tv_address.getText().toString());
					}else{
						intent.putExtra("address", "");
					}
					intent.setAction("com.bm.unimpededdriverside.view.ViewRegistInfoFour");
				}
				
				// The result goes out as a broadcast to receivers of the chosen action, not
				// through setResult. The activity then closes.
				sendBroadcast(intent);
				finish();
			}
			break;
		case R.id.rl_sheng:
			intent.setClass(context, SelectProviceActivity.class);
			// Request code 10 is matched in onActivityResult, together with result code 10.
			startActivityForResult(intent, 10);
			break;
		case R.id.rl_shi:
			// City selection needs a province code. The early return skips starting the screen.
			if (TextUtils.isEmpty(proviceCode)) {
				toast("请选择省份");
				return;
			}
			intent.setClass(context, SelectCityActivity.class);
			intent.putExtra("proviceCode", proviceCode);
			// Request code 11 marks a city result.
			startActivityForResult(intent, 11);
			break;
		case R.id.rl_qu:
			// cityCode is cleared whenever a new province is picked, so the city must be chosen
			// again before picking an area.
			if (TextUtils.isEmpty(cityCode)) {
				toast("请选择省份和城市");
				return;
			}
			intent.setClass(context, SelectAreaActivity.class);
			intent.putExtra("cityCode", cityCode);
			// Request code 12 marks an area result.
			startActivityForResult(intent, 12);
			break;
		case R.id.rl_address:
			DialogUtil dia = new DialogUtil();
			// Opens a custom dialog from the v_address layout. Its InitView callback wires up the
			// text field and the submit button.
			dia.showCustomDia(
					context,
					R.layout.v_address,
					0.8f,
					0.4f,
					1f,
					0,
					0,
					new InitView() {

						@Override
						public void initView(View view, final Dialog customDia) {
							final EditText et_hwmc = (EditText) view
									.findViewById(R.id.et_hwmc);
							// The edit field starts empty when the label shows the placeholder,
							// and with the current address otherwise.
							if (!TextUtils.isEmpty(tv_address.getText())) {
								if ("请填写地址".equals(tv_address.getText()
										.toString())) {
									et_hwmc.setText("");
								} else {
									et_hwmc.setText(tv_address.getText()
											.toString());
								}
							}
							view.findViewById(R.id.btn_submit_newpassword).setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Empty input stores "" and blanks the label. Since ""
											// is not the placeholder, the broadcast then carries
											// "".
											if (!TextUtils.isEmpty(et_hwmc
													.getText())) {
												address = et_hwmc.getText().toString();
											} else {
												address = "";
											}
											tv_address.setText(address);
											customDia.dismiss();
										}
									});
						}
					}).show();

			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every level expects result code 10 and reads the name from "provice" and the code from
		// "code". For example, a city result with code X sets cityCode to X and nulls areaCode.
		if (10 == requestCode && 10 == resultCode) {
			tv_sheng.setText(data.getStringExtra("provice"));
			proviceCode = data.getStringExtra("code");// province id
			// The lower codes are cleared so that a city or area from the previous province cannot
			// be sent or used to gate selection.
			cityCode = null;
			areaCode = null;
			// A new province resets the city and area and the labels to their placeholders.
			tv_shi.setText("请选择城市");
			tv_qu.setText("请选择区县");
			tv_address.setText("请填写地址");
		}
		if (11 == requestCode && 10 == resultCode) {
			tv_shi.setText(data.getStringExtra("provice"));
			cityCode = data.getStringExtra("code");
			areaCode = null;
			// A new city resets the area and the labels.
			tv_qu.setText("请选择区县");
			tv_address.setText("请填写地址");
		}
		if (12 == requestCode && 10 == resultCode) {
			tv_qu.setText(data.getStringExtra("provice"));
			areaCode = data.getStringExtra("code");
			// Picking an area resets only the address label; the province and city codes stay as
			// they are.
			tv_address.setText("请填写地址");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
