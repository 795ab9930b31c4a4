/*
 * A form view that collects one vehicle's plate number, registration date, load weight, vehicle
 * length and box length, width and height, plus spinner choices for vehicle type, box structure,
 * unit, trailer axle type and a fixed length list. The vehicle-type and box-structure options come
 * from LoginService through getSpinner: a "type" 5 request fills the vehicle-type spinner, and
 * each response or selection there starts a "type" 6 request keyed by the chosen vehicle code,
 * which refills the box-structure spinner. Spinner listeners store the current choice in fields.
 * The next button checks the fields for emptiness in a fixed order, copies the values into the
 * host activity's post object, then calls its next().
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amo.demo.wheelview.ShowDateTimePickerUtil;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.ShowNumberPickerUtil;
import kankan.wheel.widget.WheelView;

public class ViewRegistInfoTwo extends LinearLayout {
	
	private RegistPersonInfoActivity activity;
	private EditText et_sprq,et_zz,et_cph;
	private TextView et_ggchang,et_cc,et_ggkuan,et_gggao;
	private Spinner spin_cllx,spin_cxjg,spin_dw,spin_tglz,spin_cc;
	private TextView btn_next;
	/**
	 * Defaults that are submitted if the matching spinner never reports a selection before the
	 * next button is pressed.
	 */
	private String carTypeCode="1",carBoxTypeCode="1",tglzCode="不限",unit="吨";
	/**
	 * Replaced wholesale by server responses; spinner positions index these lists, so each must
	 * match the labels its spinner was last built from.
	 */
	ArrayList<SpinnerEntity>cheliangleixing=new ArrayList<SpinnerEntity>();
	ArrayList<SpinnerEntity>chexiangjiegou=new ArrayList<SpinnerEntity>();
    String carLong="9.5";
	
	public ViewRegistInfoTwo(Context context){
		super(context);
		this.context = context;
		init();
	}

	public ViewRegistInfoTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

    @SuppressLint("NewApi")
    public ViewRegistInfoTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
		init();
    }
    
    /**
     * Set in every constructor before init() runs, because init() casts it to the host activity.
     */
    private Context context;
    private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.ac_wan_shan_zl_2, this, true);
		// The cast fails with ClassCastException unless the view is inflated inside
		// RegistPersonInfoActivity, which supplies toast, progress dialogs, post and next().
		activity=(RegistPersonInfoActivity)context;
		initView();
    }
    
    /**
     * Spinner positions index straight into these arrays (TRAILER_AXLES for spin_tglz, CAR_LENGTHS for spin_cc,
     * UNITS for spin_dw). Each array must stay the one its spinner's adapter is built from.
     */
    private static final String[] TRAILER_AXLES = new String[] {
		"不限","半挂一拖二","半挂一拖三","半挂二拖二","半挂二拖三","前四后四半挂","前四后四","前四后六","前四后八","后八挂","五轮车","单桥","双桥","四桥","五桥","六桥","七桥","八桥","九桥","全挂","其他" 
    };
    
    private static final String[] CAR_LENGTHS = new String[] {
		"9.5","10.5","11.5","12.5","13.5" 
    };
    
    private static final String[] BOX_TYPES = new String[] {
		"集装箱","高栏","封闭","普通","平板" 
    };
    
    private static final String[] UNITS = new String[] {
		"吨","公斤" 
    };
    
    private void initView() {
		btn_next=(TextView)findViewById(R.id.btn_next);
		et_cph=(EditText)findViewById(R.id.et_cph);
		et_sprq=(EditText)findViewById(R.id.et_sprq);
		spin_cllx=(Spinner)findViewById(R.id.spin_cllx);
		spin_cxjg=(Spinner)findViewById(R.id.spin_cxjg);
		spin_dw=(Spinner)findViewById(R.id.spin_dw);
		et_ggchang=(TextView)findViewById(R.id.et_ggchang);
		et_cc=(TextView)findViewById(R.id.et_cc);
		et_ggkuan=(TextView)findViewById(R.id.et_ggkuan);
		et_gggao=(TextView)findViewById(R.id.et_gggao);
		et_zz=(EditText)findViewById(R.id.et_zz);
		spin_cc=(Spinner)findViewById(R.id.spin_cc);
		spin_tglz=(Spinner)findViewById(R.id.spin_tglz);
		et_ggchang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker hands back its dialog and four wheels through initJt, and the confirm
				// button btn_qd reads them. The same pattern repeats for et_cc, et_gggao and
				// et_ggkuan.
				ShowNumberPickerUtil.showDateTimePicker(context,new  ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog,final WheelView wv_1, final WheelView wv_2, final WheelView wv_3, final WheelView wv_4) {
						Button button=(Button)view.findViewById(R.id.btn_qd);
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Builds two digits, a point, then two digits from the wheel
								// indexes; for example indexes 0, 9, 5 and 0 give "09.50".
								et_ggchang.setText(wv_1.getCurrentItem()+""+wv_2.getCurrentItem()+"."+wv_3.getCurrentItem()+""+wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
		});
		et_cc.setOnClickListener(new OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				ShowNumberPickerUtil.showDateTimePicker(context,new  ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog,final WheelView wv_1, final WheelView wv_2, final WheelView wv_3, final WheelView wv_4) {
						Button button=(Button)view.findViewById(R.id.btn_qd);
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								et_cc.setText(wv_1.getCurrentItem()+""+wv_2.getCurrentItem()+"."+wv_3.getCurrentItem()+""+wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
		});
		
		et_gggao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowNumberPickerUtil.showDateTimePicker(context,new  ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog,final WheelView wv_1, final WheelView wv_2, final WheelView wv_3, final WheelView wv_4) {
						Button button=(Button)view.findViewById(R.id.btn_qd);
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								et_gggao.setText(wv_1.getCurrentItem()+""+wv_2.getCurrentItem()+"."+wv_3.getCurrentItem()+""+wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
		});

		et_ggkuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowNumberPickerUtil.showDateTimePicker(context,new  ShowNumberPickerUtil.InitJt() {
					@Override
					public void initJt(View view, final Dialog dialog,final WheelView wv_1, final WheelView wv_2, final WheelView wv_3, final WheelView wv_4) {
						Button button=(Button)view.findViewById(R.id.btn_qd);
						button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								et_ggkuan.setText(wv_1.getCurrentItem()+""+wv_2.getCurrentItem()+"."+wv_3.getCurrentItem()+""+wv_4.getCurrentItem());
								dialog.dismiss();
							}
						});
					}
				});
			}
		});
		et_sprq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowDateTimePickerUtil.showDateTimePicker(getContext(), new  ShowDateTimePickerUtil.InitJt() {
					
					@Override
					public void initJt(View view, final Dialog dialog,final com.amo.demo.wheelview.WheelView wv_year, final com.amo.demo.wheelview.WheelView wv_month, final com.amo.demo.wheelview.WheelView wv_day) {
						view.findViewById(R.id.btn_datetime_sure).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The "00" pattern pads month and day to two digits: month index 2
								// becomes "03" and day index 8 becomes "09", because both wheels
								// start at index 0 for the first value. The year part is built
								// from the year wheel's index and START_YEAR.
								String parten = "00";
								 DecimalFormat decimal = new DecimalFormat(parten);
								dialog.dismiss();
								et_sprq.setText(wv_year.getCurrentItem()+ ShowDateTimePickerUtil.START_YEAR+"-"+decimal.format((wv_month.getCurrentItem()+1))+"-"+decimal.format((wv_day.getCurrentItem()+1)));
							}
						});
					}
				});
			}
		});
		spin_tglz.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes TRAILER_AXLES directly, so the array must stay the one
				// spin_tglz is built from.
				tglzCode=TRAILER_AXLES[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spin_cc.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				carLong=CAR_LENGTHS[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spin_cllx.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Choosing a vehicle type reloads the box-structure list for that type;
				// carBoxTypeCode keeps its old value until the new list arrives and a box item is
				// selected.
				carTypeCode=cheliangleixing.get(arg2).code;
				System.out.println("jiangshihuahua ");
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("type", "6");
				map.put("codeFK", carTypeCode);
				getSpinner(map);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spin_cxjg.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Indexes the list from the latest "type" 6 response, which is the same list
				// spin_cxjg was built from.
				carBoxTypeCode=chexiangjiegou.get(arg2).code;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spin_dw.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				unit=UNITS[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first empty field in this order gets a toast, so one press reports at
				// most one problem; only the plate and weight fields are also passed to
				// Util.setEditTextView.
				if(TextUtils.isEmpty(et_cph.getText()))
				{
					activity.toast("车牌号不能为空");
					Util.setEditTextView(et_cph, context);
				}
				else if(TextUtils.isEmpty(et_sprq.getText()))
				{
					activity.toast("上牌日期不能为空");
				}
				else if(TextUtils.isEmpty(et_zz.getText()))
				{
					activity.toast("载重不能为空");
					Util.setEditTextView(et_zz, context);

				}
				else if(TextUtils.isEmpty(et_cc.getText()))
				{
					activity.toast("车长不能为空");
				}
				else if(TextUtils.isEmpty(et_ggchang.getText()))
				{
					activity.toast("规格长不能为空");
				}
				else if(TextUtils.isEmpty(et_ggkuan.getText()))
				{
					activity.toast("规格宽不能为空");
				}
				else if(TextUtils.isEmpty(et_gggao.getText()))
				{
					activity.toast("规格高不能为空");
				}
				else{
					// Only the vehicle length is trimmed; the other text values are copied as
					// entered.
					activity.post.carLongCode=et_cc.getText().toString().trim();
					activity.post.carMember=et_cph.getText().toString();
					activity.post.registrationDate=et_sprq.getText().toString();
					activity.post.carTypeCode=carTypeCode;
					activity.post.carBoxTypeCode=carBoxTypeCode;
					activity.post.carBoxLong=et_ggchang.getText().toString();
					activity.post.carBoxWide=et_ggkuan.getText().toString();
					activity.post.carBoxHigh=et_gggao.getText().toString();
					activity.post.weight=et_zz.getText().toString();
					activity.post.unit=unit;
					((RegistPersonInfoActivity)context).next();
				}
			}
		});
		// Starts the chained load: the "type" 5 response triggers the first "type" 6 request for
		// the first vehicle type.
		HashMap<String, String> map1=new HashMap<String, String>();
		map1.put("type", "5");
		getSpinner(map1);//car type
		// Each adapter is built from the same array its listener indexes, starting at position 0.
		SpinnerUtil spinnerUtil=new SpinnerUtil(spin_dw,R.layout.spinner_item,UNITS,0);
		spinnerUtil.showSpinner();
		SpinnerUtil spinnerUtil_1=new SpinnerUtil(spin_cc,R.layout.spinner_item,CAR_LENGTHS,0);
		spinnerUtil_1.showSpinner();
		SpinnerUtil spinnerUtil2=new SpinnerUtil(spin_tglz,R.layout.spinner_item,TRAILER_AXLES,0);
		spinnerUtil2.showSpinner();
    }
    
	/**
	 * Shows the progress dialog, fetches one option list, and lets the request's "type" value
	 * decide which spinner the response fills. Error and null-data paths toast and hide the
	 * dialog; the normal path hides it at the end of done().
	 */
	public void getSpinner(final HashMap<String, String> map)
	{
		activity.showProgressDialog();
		LoginService.getInstance().getSpinnerList(map, new ServiceCallback<CommonListResult<SpinnerEntity>>() {

			@Override
			public void error(String msg) {
				activity.toast(msg);
				activity.hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<SpinnerEntity> obj) {
				// A "type" 5 response rebuilds the vehicle-type spinner; a null list returns early
				// and leaves the previous list in place.
				if("5".equals(map.get("type")))
				{
					if(obj.data == null)
					{
						activity.toast("类表为空");
						activity.hideProgressDialog();
						return;
					}
					// Labels are copied in list order, so spinner position i maps to the entity at
					// index i, whose code the listeners read.
					String[] s=new String[obj.data.size()];
					// 准备要添加的是数据源

					cheliangleixing=obj.data;
					for (int i = 0; i < cheliangleixing.size(); i++) {
						s[i]=cheliangleixing.get(i).name;
					} 
					// 为下拉列表定义一个适配器

					SpinnerUtil spinnerUtil=new SpinnerUtil(spin_cllx,R.layout.spinner_item,s,0);
					spinnerUtil.showSpinner();
					// An empty vehicle-type list sends no "type" 6 request, so the box-structure
					// spinner keeps whatever it showed before.
					if(!cheliangleixing.isEmpty())
					{
						// This local map only lives inside the if block, so the check below still
						// reads the original request's map and a "type" 5 response never falls
						// into the box-structure branch.
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("type", "6");
						map.put("codeFK", cheliangleixing.get(0).code);
						getSpinner(map);
					}
				}
				// A "type" 6 response rebuilds the box-structure spinner from the new list.
				if("6".equals(map.get("type")))
				{
					if(obj.data == null)
					{
						activity.toast("类表为空");
						activity.hideProgressDialog();
						return;
					}
					String[] s=new String[obj.data.size()];
					// 准备要添加的是数据源
					chexiangjiegou=obj.data;
					for (int i = 0; i < chexiangjiegou.size(); i++) {
						s[i]=chexiangjiegou.get(i).name;
					} 
					SpinnerUtil spinnerUtil=new SpinnerUtil(spin_cxjg,R.layout.spinner_item,s,0);
					spinnerUtil.showSpinner();
				}
				activity.hideProgressDialog();
			}
		});
	}
}
