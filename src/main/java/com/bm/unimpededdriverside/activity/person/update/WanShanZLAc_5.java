/*
 * Final step of profile completion. It takes the RegisterPostEntity from the previous screen and
 * lets the user set three checkboxes, an optional takeRisks text and several goods types loaded
 * from the server. On submit the choices are written into post. setData then copies post into a
 * new entity with the logged-in user's id and type "2", turns the stored photo paths into Files,
 * and uploads everything through LoginService while showing progress. On success the profile is
 * marked complete in preferences, WanShanFinish is broadcast so the previous screen closes, and
 * this screen finishes.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.adapter.MyGridViewTypeAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.entity.TypeEntity;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.CheYuanFaBuService;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.view.MyGridView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WanShanZLAc_5 extends BaseActivity {
	private EditText	et_sprq;
	private RegisterPostEntity	post;
	private TextView	btn_submit;
	private MyGridView	mygv_type;
	private CheckBox	cb_1,cb_2,cb_3;
	private Context	context;
	private MyGridViewTypeAdapter adapter;
	private ArrayList<TypeEntity>	list=new ArrayList<TypeEntity>();
	/**
	 * Each checkbox is stored as the string "1" when checked and "0" otherwise, the form written
	 * into post on submit. A box never touched keeps "0".
	 */
	private String	cb1="0";
	private String	cb2="0";
	private String	cb3="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_wan_shan_zl_4);
        context=this;
        setTitleName("完善资料");
        init();
    }
    /**
     * All goods types loaded from the server, and the codes of the selected ones. The selected
     * codes are rebuilt on every grid tap.
     */
    ArrayList<SpinnerEntity> huowuleixing=new ArrayList<SpinnerEntity>();
	ArrayList<String> huowuleixing2 = new ArrayList<String>();
    @Override
    public void clickLeft() {
    	finish();
    	super.clickLeft();
    }
    
    private void init() {
    	post=(RegisterPostEntity) getIntent().getSerializableExtra("post");
    	et_sprq=findEditTextById(R.id.et_sprq);
    	btn_submit=(TextView) findViewById(R.id.btn_submit);//提交
    	mygv_type=(MyGridView) findViewById(R.id.mygv_type);
    	cb_1=(CheckBox) findViewById(R.id.cb_1);
    	cb_2=(CheckBox) findViewById(R.id.cb_2);
    	cb_3=(CheckBox) findViewById(R.id.cb_3);
    	cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb1="1";
				}else {
					cb1="0";
				}
			}
		});
    	cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb2="1";
				}else {
					cb2="0";
				}
			}
		});
    	cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb3="1";
				}else {
					cb3="0";
				}
			}
		});
    	btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				post.isCargoInsurance=cb1;
				post.isInvoice=cb2;
				post.isCustomsControl=cb3;
				// An empty field leaves post.takeRisks as it already was.
				if (!TextUtils.isEmpty(et_sprq.getText().toString())) {
					post.takeRisks = et_sprq.getText().toString();
				}

				// Selected codes go out as a JSON array string: codes A and C give ["A","C"], and
				// no selection gives [].
				Gson gson=new Gson();
				String hwlxjson = gson.toJson(huowuleixing2);
				post.goodsTypeCode = hwlxjson;
				setData();
			}
		});
    	adapter=new MyGridViewTypeAdapter(context, huowuleixing);
    	mygv_type.setAdapter(adapter);
    	// Type "4" requests the goods-type list; getSpinner checks the same key before filling the
    	// grid.
    	HashMap<String, String> map = new HashMap<>();
		map.put("type", "4");
		getSpinner(map);
		mygv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tapped cell's checkbox and the adapter's flag at that position are flipped
				// together. The selected codes are then rebuilt from scratch, so they follow grid
				// order rather than tap order.
				MyGridViewTypeAdapter.ViewHolder holder = (MyGridViewTypeAdapter.ViewHolder) arg1.getTag();
				holder.cb_type.toggle();
				if (adapter.booleans.get(arg2)) {
					adapter.setData(arg2, false);
				} else {
					adapter.setData(arg2, true);
				}
				huowuleixing2.clear();
				for (int i = 0; i < huowuleixing.size(); i++) {
					System.out.println("++++++++++++++++++++++++++++++++++++++++++++" + adapter.booleans.get(i));
					if (adapter.booleans.get(i) == true) {
						huowuleixing2.add(huowuleixing.get(i).code);
					}
				}
			}
		});
    }
    private void setData() {
    	showProgressDialog();
    	// The new entity carries only the text fields copied below. Photos do not travel inside
    	// it; they are sent as separate File lists.
    	RegisterPostEntity post2=new RegisterPostEntity();
    	post2.userId=App.getInstance().getLoginUser().userId;
    	post2.authCode=post.authCode;
    	post2.axleCode=post.axleCode;
    	post2.carBoxHigh=post.carBoxHigh;
    	post2.carBoxLong=post.carBoxLong;
    	post2.carBoxTypeCode=post.carBoxTypeCode;
    	post2.carBoxWide=post.carBoxWide;
    	post2.cardId=post.cardId;
    	post2.cardNo=post.cardNo;
    	post2.carLongCode=post.carLongCode;
    	post2.carMember=post.carMember;
    	post2.carTypeCode=post.carTypeCode;
    	post2.company=post.company;
    	post2.goodsTypeCode=post.goodsTypeCode;
    	post2.isCargoInsurance=post.isCargoInsurance;
    	post2.isCustomsControl=post.isCustomsControl;
    	post2.isInvoice=post.isInvoice;
    	post2.loginName=post.loginName;
    	post2.name=post.name;
    	post2.referees=post.referees;
    	post2.registrationDate=post.registrationDate;
    	post2.sex=post.sex;
    	post2.takeRisks=post.takeRisks;
    	post2.type="2";
    	post2.unit=post.unit;
    	post2.weight=post.weight;
    	// The first four lists take only element 0 of their path lists, so each list needs at
    	// least one entry or get(0) throws IndexOutOfBoundsException. Car photos send every stored
    	// path.
    	List<File> postimage = new ArrayList<>();
		postimage.add(new File(post.topImage1.get(0)));

		List<File> cardMultiFile1 = new ArrayList<>();
		cardMultiFile1.add(new File(post.cardMultiFile1.get(0)));

		List<File> jsMultiFile1 = new ArrayList<>();
		jsMultiFile1.add(new File(post.jsMultiFile1.get(0)));

		List<File> runMultiFile1 = new ArrayList<>();
		runMultiFile1.add(new File(post.runMultiFile1.get(0)));

		List<File> carMultiFile1 = new ArrayList<>();
		for (int i = 0; i<post.carMultiFile1.size(); i++){
			carMultiFile1.add(new File(post.carMultiFile1.get(i)));
		}

		LoginService.getInstance().registerCheZhuMessage(post2, postimage, cardMultiFile1,jsMultiFile1, runMultiFile1, carMultiFile1, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {
				toast(msg);
				hideProgressDialog();
			}

			@Override
			public void done(int what, BaseResult obj) {
				// Runs only after the server reports success. The broadcast closes WanShanZLAc_3,
				// which registered for WanShanFinish.
				SharedPreferencesHelper.saveBoolean("isWanShan",true);
				sendBroadcast(new Intent("WanShanFinish"));
				finish();
				hideProgressDialog();
			}


		}, new ProgressMultiPartEntity.ProgressListener() {
			// Set by total() with the full upload size and then used as the divisor for each
			// progress update.
			long total = 0;

			@Override
			public void transferred(long num) {
				// Math.floor returns a double, so 512 of 2048 bytes is shown as 25.0%.
				String pd = Math.floor(((double) num / (double) total) * 100)+"%";
				postShowProgressDialog("上传进度:"+pd);
			}

			@Override
			public void total(long num) {
				total = num;
			}
		});
	}
    
    private void getSpinner(HashMap<String, String> map) {
		CheYuanFaBuService.getInstance().getSpinnerList(map, new ServiceCallback<CommonListResult<SpinnerEntity>>() {

			@Override
			public void error(String msg) {
				toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<SpinnerEntity> obj) {
				// The map is captured from the request, so only a goods-type request fills the
				// grid.
				if ("4".equals(map.get("type"))) {
					if (obj.data==null) {
						toast("类表为空");
					}else {
						// Replaces the list reference and pushes it to the adapter. Later grid
						// taps read their codes from this new list.
						huowuleixing=obj.data;
						adapter.updateData(huowuleixing);
					}
				}
			}
		});
	}
    
}
