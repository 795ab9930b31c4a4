/*
 * Final registration step: the user picks goods types in a grid and sets three yes/no options, and
 * these are written into the host activity's post object before its submit is called. Construction
 * inflates the layout, binds the views and requests the goods-type list with type "4". The reply
 * replaces huowuleixing and refreshes the adapter. Selection state lives in adapter.booleans,
 * which grid taps flip by position and the submit handler reads by the same index. The host
 * context must be a RegistPersonInfoActivity.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.adapter.MyGridViewTypeAdapter;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.entity.TypeEntity;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.CheYuanFaBuService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewRegistInfoFour extends LinearLayout {
	private Context context;
	private EditText et_sprq;
	private TextView btn_submit;
	private RegistPersonInfoActivity activity;

	private MyGridView mygv_type;
	private CheckBox cb_1,cb_2,cb_3;
	private ArrayList<TypeEntity> list=new ArrayList<TypeEntity>();
	private MyGridViewTypeAdapter adapter;
	/**
	 * cb1, cb2 and cb3 mirror the three check boxes as "1" or "0". They start as "0" and change
	 * only through the check listeners.
	 */
	private String cb1="0",cb2="0",cb3="0";

	/**
	 * Holds the loaded goods types and is replaced as a whole by the reply. huowuleixing2 is a
	 * scratch list of selected codes, rebuilt on each submit.
	 */
	ArrayList<SpinnerEntity> huowuleixing = new ArrayList<SpinnerEntity>();
	ArrayList<String> huowuleixing2 = new ArrayList<String>();

	@SuppressLint("NewApi")
	public ViewRegistInfoFour(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	public ViewRegistInfoFour(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ViewRegistInfoFour(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.ac_wan_shan_zl_4, this, true);
		this.activity = ((RegistPersonInfoActivity) this.context);
		initView();
	}

	private void initView() {
		this.et_sprq = ((EditText) findViewById(R.id.et_sprq));
		this.btn_submit = ((TextView) findViewById(R.id.btn_submit));
		this.mygv_type = ((MyGridView) findViewById(R.id.mygv_type));
		this.cb_1 = ((CheckBox) findViewById(R.id.cb_1));
		this.cb_2 = ((CheckBox) findViewById(R.id.cb_2));
		this.cb_3 = ((CheckBox) findViewById(R.id.cb_3));
		// The adapter starts with the empty list and receives the loaded list later through
		// updateData.
		this.adapter = new MyGridViewTypeAdapter(this.context,huowuleixing);

		this.mygv_type.setAdapter(this.adapter);

		this.cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				if (isChecked)
					cb1 = "1";
				else
					cb1 = "0";
			}
		});
		this.cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				if (isChecked)
					cb2 = "1";
				else
					cb2 = "0";
			}
		});
		this.cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{
				if (isChecked)
					cb3 = "1";
				else
					cb3 = "0";
			}
		});
		this.btn_submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// This assumes adapter.booleans holds one entry per item in huowuleixing, in the
				// same order. Each tap collects the codes afresh.
				huowuleixing2.clear();
				for (int i=0;i<huowuleixing.size();i++) {
					System.out.println("++++++++++++++++++++++++++++++++++++++++++++" + adapter.booleans.get(i));
					if (adapter.booleans.get(i)) {
						huowuleixing2.add(huowuleixing.get(i).code);
					}
				}

				// The three options are copied as "1"/"0" strings.
				activity.post.isCargoInsurance=cb1;
				activity.post.isInvoice=cb2;
				activity.post.isCustomsControl=cb3;

				// Builds a list with single quotes and a comma after every item but the last. For
				// example, codes A and B give [{'code':'A'},{'code':'B'}], and no selection gives
				// [].
				StringBuilder sb=new StringBuilder();
				sb.append("[");
				for (int i=0;i<huowuleixing2.size();i++){
					if (i==(huowuleixing2.size()-1)){
						sb.append("{'code':'"+huowuleixing2.get(huowuleixing2.size()-1)+"'}");
					} else
						sb.append("{'code':'"+huowuleixing2.get(i)+"'},");
				}
				sb.append("]");
				activity.post.goodsTypeCode=sb.toString();

				// takeRisks is set only when the field has text, so an empty field leaves any
				// earlier value on post in place.
				if (!TextUtils.isEmpty(et_sprq.getText().toString())) {
					activity.post.takeRisks =et_sprq.getText().toString();
				}
				((RegistPersonInfoActivity)context).submit();
			}
		});

		// Sent during construction, so the grid fills in once the reply arrives.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type","4");
		getSpinner(map);

		mygv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tapped cell's holder comes from its view tag. The check box is toggled for
				// display, and booleans[i] is flipped so that submit sees the same state.
				MyGridViewTypeAdapter.ViewHolder holder = (MyGridViewTypeAdapter.ViewHolder) view.getTag();

				// 改变CheckBox的状态
				holder.cb_type.toggle();
				if (adapter.booleans.get(i)) {
					adapter.setData(i,false);
				}else {
					adapter.setData(i,true);
				}

			}
		});
	}

	private void getSpinner(final HashMap<String, String> map) {
		CheYuanFaBuService.getInstance().getSpinnerList(map, new ServiceCallback<CommonListResult<SpinnerEntity>>() {

			@Override
			public void error(String msg) {
				activity.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<SpinnerEntity> obj) {
				if ("4".equals(map.get("type"))){
					// On null data only a toast is shown, and the earlier list and adapter
					// contents stay as they were.
					if (obj.data == null) {
						activity.toast("类表为空");
					} else {
						// The field is replaced with the reply list, so the indexes used at submit
						// match the adapter's data.
						huowuleixing = obj.data;
						adapter.updateData(huowuleixing);
					}
				}
			}
		});
	}
}
