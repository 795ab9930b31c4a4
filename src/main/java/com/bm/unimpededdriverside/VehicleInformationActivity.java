/*
 * Shows the logged-in driver's vehicle record and lets each of the six pictures be opened full
 * screen. onCreate builds the views, which also registers a broadcast receiver, and then asks
 * OrderCenterService for the car info by user id; the callback passes the result to setData.
 * setData fills the text fields, check boxes and spinner, loads remote images into iv_1 to iv_6,
 * and keeps each URL in a one-element pics_N array for the viewer. Photos taken through
 * BaseCaptureActivity come back to onPhotoTaked, which uses the public tag field to choose the
 * slot. The receiver registered in initView is unregistered in onDestroy, so the two calls must
 * stay paired.
 */
package com.bm.unimpededdriverside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.BaseCaptureActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.entity.TypeEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.SpinnerUtil;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VehicleInformationActivity extends BaseCaptureActivity implements View.OnClickListener{
	private Context context;
	private TextView tv_name,tv_wlgs,tv_cph,tv_sprq,tv_gg,tv_cx;
	private RadioGroup rg_rg;
	private CheckBox cb_hg,cb_ewhwx,cb_tg;
	private ImageView iv_1,iv_2,iv_3,iv_4,iv_5,iv_6;
	private EditText et_zz;
	private Spinner sp_dw;
	private String[] pics_1 = null;
	private String[] pics_2 = null;
	private String[] pics_3 = null;
	private String[] pics_4 = null;
	private String[] pics_5 = null;
	private String[] pics_6 = null;
	private RadioButton rb_nan,rb_nv;
	private LinearLayout ll_jbhgjgzz,ll_zjhwx,ll_tgysfp;
	/**
	 * Receives broadcasts sent with the registration address action and keeps only the codes and
	 * street text of those whose "tag" extra is "address". The province, city and district names
	 * it reads are not stored.
	 */
	public MyBroadCast myBroadCast;
	private String qdsheng,qdshi,qdqu,qdaddress;
	private ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
	ArrayList<SpinnerEntity> huowuleixing = new ArrayList<SpinnerEntity>();
	public String shenfenzheng_img = "";
	public String jiashizheng_img = "";
	public String xingshizheng_img = "";
	// 交易车辆图片
		public List<String> uploadListImg = new ArrayList<String>();
	ThreeButtonDialog threeButtonDialog = null;
	class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String tag = intent.getStringExtra("tag");
			String sheng = intent.getStringExtra("sheng");
			String shi = intent.getStringExtra("shi");
			String qu = intent.getStringExtra("qu");
			String shengCode = intent.getStringExtra("shengCode");
			String shiCode = intent.getStringExtra("shiCode");
			String quCode = intent.getStringExtra("quCode");
			String address = intent.getStringExtra("address");
			if("address".equals(tag)){
				qdsheng = shengCode;
				qdshi = shiCode;
				qdqu = quCode;
				qdaddress = address;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_vehicle_information);
		context = this;
		setTitleName("车辆信息");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}
	/**
	 * Chooses the picture slot in onPhotoTaked: 2 to 6 match iv_2 to iv_6. The starting value 0
	 * falls to the default branch, so a photo taken before tag is set is dropped.
	 */
	public int tag = 0;
	@Override
	public void clickLeft() {
		finish();
		super.clickLeft();
	}
	private void initView() {
		// Registered against this activity's context; onDestroy unregisters the same instance.
		myBroadCast = new MyBroadCast();
		context.registerReceiver(myBroadCast, new IntentFilter(
				"com.bm.unimpededdriverside.view.ViewRegistInfoFour"));
		tv_name = findTextViewById(R.id.tv_name);
		tv_wlgs = findTextViewById(R.id.tv_wlgs);
		tv_cph = findTextViewById(R.id.tv_cph);
		tv_sprq = findTextViewById(R.id.tv_sprq);
		tv_gg = findTextViewById(R.id.tv_gg);
		tv_cx = findTextViewById(R.id.tv_cx);
		rg_rg = (RadioGroup) findViewById(R.id.rg_rg);
		cb_hg = (CheckBox) findViewById(R.id.cb_hg);
		cb_ewhwx = (CheckBox) findViewById(R.id.cb_ewhwx);
		cb_tg = (CheckBox) findViewById(R.id.cb_tg);
		iv_1 = findImageViewById(R.id.iv_1);
		iv_2 = findImageViewById(R.id.iv_2);
		iv_3 = findImageViewById(R.id.iv_3);
		iv_4 = findImageViewById(R.id.iv_4);
		iv_5 = findImageViewById(R.id.iv_5);
		iv_6 = findImageViewById(R.id.iv_6);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
		et_zz = findEditTextById(R.id.et_zz);
		sp_dw = (Spinner) findViewById(R.id.sp_dw);
		rb_nan = (RadioButton) findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) findViewById(R.id.rb_nv);
		ll_jbhgjgzz = findLinearLayoutById(R.id.ll_jbhgjgzz);
		ll_zjhwx = findLinearLayoutById(R.id.ll_zjhwx);
		ll_tgysfp = findLinearLayoutById(R.id.ll_tgysfp);
		
		// The unit spinner is filled from Constant.dw before getData, so setData can later select
		// an index in it.
		new SpinnerUtil(sp_dw, R.layout.spinner_item, Constant.dw, 0).showSpinner();
		getData();
		// All of these pass an empty path, and setImage skips empty paths, so these calls change
		// no image.
		setImage(2, "", iv_2);
		setImage(3, "", iv_3);
		setImage(4, "", iv_4);
		setImage(5, "", iv_5);
		setImage(6, "", iv_6);
	}
	public void setShenFenImg() {
		setImage(2, shenfenzheng_img, iv_2);
	}
	public void setJiaShiImg() {
		setImage(3, jiashizheng_img, iv_3);
	}
	public void setXingShiImg() {
		setImage(4, xingshizheng_img, iv_4);
	}
	public void setImage(int mTag, String imgUrl, ImageView imageView) {
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageLoader.getInstance().displayImage("file://" + imgUrl, imageView,
					Util.imageLoderAppInit());
		}
	}
	private void getData() {
		// The dialog is hidden in both the error and done callbacks, so each request path closes
		// it.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// getLoginUser() must be non-null here, or reading userId throws before the request is sent.
		map.put("userId", App.getInstance().getLoginUser().userId);
		OrderCenterService.getInstance().getCarInfo(map, new ServiceCallback<CommonResult<CarInfoEntity>>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, CommonResult<CarInfoEntity> obj) {
				// When data is null the views keep their layout defaults, and only the progress
				// dialog is dismissed.
				if (obj.data != null) {
					CarInfoEntity carInfoEntity = obj.data;
					setData(carInfoEntity);
				}
				hideProgressDialog();
			}
		});
	}
	/**
	 * Copies one CarInfoEntity into the views and picture fields. Because cardImage, jiashiImage
	 * and xingshiImage are read at index 0 with no length check, each needs at least one element
	 * or the method throws part way through. carImage, by contrast, is checked, and may hold zero,
	 * one or two usable entries.
	 */
	private void setData(CarInfoEntity carInfoEntity) {
		tv_name.setText(carInfoEntity.carName);
		// Any value other than "n", including null, checks the second button.
		if("n".equals(carInfoEntity.sex)){
			rb_nan.setChecked(true);
			rb_nv.setChecked(false);
		}else{
			rb_nan.setChecked(false);
			rb_nv.setChecked(true);
		}
		tv_wlgs.setText(carInfoEntity.company);
		try {
			// The date is read and written back with the same pattern, so "2015/03/08" stays
			// "2015/03/08". If parsing fails, the stack trace is printed and the field keeps its
			// old text.
			tv_sprq.setText(Util.toString(carInfoEntity.registrationDate, "yyyy/MM/dd", "yyyy/MM/dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_cph.setText(carInfoEntity.carMember);
		tv_cx.setText(carInfoEntity.tbCarTypeName+"/"+carInfoEntity.tbCarBoxTypeName);
		// Joins the three box sizes with "*" and a unit suffix: long 4.2, wide 2 and high 2 give
		// "4.2*2*2米".
		tv_gg.setText(carInfoEntity.carBoxLong+"*"+carInfoEntity.carBoxWide+"*"+carInfoEntity.carBoxHigh+"米");
		et_zz.setText(carInfoEntity.weight);
		if("1".equals(carInfoEntity.isCargoInsurance)){
			cb_hg.setChecked(true);
			ll_jbhgjgzz.setVisibility(View.VISIBLE);
		}else{
			ll_jbhgjgzz.setVisibility(View.GONE);
			cb_hg.setChecked(false);
		}
		if("1".equals(carInfoEntity.isInvoice)){
			cb_tg.setChecked(true);
			ll_tgysfp.setVisibility(View.VISIBLE);
		}else{
			ll_tgysfp.setVisibility(View.GONE);
			cb_tg.setChecked(false);
		}
		if("1".equals(carInfoEntity.isCargoInsurance)){
			ll_zjhwx.setVisibility(View.VISIBLE);
			cb_ewhwx.setChecked(true);
		}else{
			ll_zjhwx.setVisibility(View.GONE);
			cb_ewhwx.setChecked(false);
		}
		// Only these two unit strings move the spinner; any other value, null included, leaves its
		// current selection.
		if("吨".equals(carInfoEntity.unit)){
			sp_dw.setSelection(0);
		}else if("公斤".equals(carInfoEntity.unit)){
			sp_dw.setSelection(1);
		}
		ImageLoader.getInstance().displayImage(
				carInfoEntity.userAvatarImage, iv_1,
				App.getInstance().getListViewDisplayImageOptions());
		// Each pics_N array holds the URL for the matching iv_N, which onClick hands to the image
		// viewer.
		pics_1 = new String[] {carInfoEntity.userAvatarImage};
		ImageLoader.getInstance().displayImage(
				carInfoEntity.cardImage[0], iv_2,
				App.getInstance().getListViewDisplayImageOptions());
		pics_2 = new String[] {carInfoEntity.cardImage[0]};
		// The three document image fields start as server URLs here, and onPhotoTaked later swaps
		// in local photo paths.
		shenfenzheng_img = carInfoEntity.cardImage[0];
		ImageLoader.getInstance().displayImage(
				carInfoEntity.jiashiImage[0], iv_3,
				App.getInstance().getListViewDisplayImageOptions());
		pics_3 = new String[] {carInfoEntity.jiashiImage[0]};
		jiashizheng_img = carInfoEntity.jiashiImage[0];
		ImageLoader.getInstance().displayImage(
				carInfoEntity.xingshiImage[0], iv_4,
				App.getInstance().getListViewDisplayImageOptions());
		pics_4 = new String[] {carInfoEntity.xingshiImage[0]};
		xingshizheng_img = carInfoEntity.xingshiImage[0];
		// When carImage has fewer than two entries, pics_5 or pics_6 stays null and the matching
		// slot keeps its placeholder.
		if(carInfoEntity.carImage.length > 0){
			ImageLoader.getInstance().displayImage(
					carInfoEntity.carImage[0], iv_5,
					App.getInstance().getListViewDisplayImageOptions());
			// Server URLs join uploadListImg in slot order, ahead of any photos added later by
			// onPhotoTaked.
			uploadListImg.add(carInfoEntity.carImage[0]);
			pics_5 = new String[] {carInfoEntity.carImage[0]};
		}
		if(carInfoEntity.carImage.length > 1){
			ImageLoader.getInstance().displayImage(
					carInfoEntity.carImage[1], iv_6,
					App.getInstance().getListViewDisplayImageOptions());
			uploadListImg.add(carInfoEntity.carImage[1]);
			pics_6 = new String[] {carInfoEntity.carImage[1]};
		}
		
		// Entries are appended without clearing, so each call to setData adds the goods types
		// again.
		for (int i = 0; i < carInfoEntity.carGoodsType.size(); i++) {
			SpinnerEntity entity = new SpinnerEntity();
			entity.code = carInfoEntity.carGoodsType.get(i).tbGoodsTypeCode;
			entity.name = carInfoEntity.carGoodsType.get(i).tbGoodsTypeName;
			huowuleixing.add(entity);
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView.
		context.unregisterReceiver(myBroadCast);
		super.onDestroy();
		};
	@Override
	protected void onPhotoTaked(String photoPath) {
		// Slots 2 to 4 replace a single stored path and redraw through their helper, while 5 and 6
		// append to uploadListImg.
		switch (tag) {
		case 2:
			shenfenzheng_img = photoPath;
			setShenFenImg();
			break;
		case 3:
			jiashizheng_img = photoPath;
			setJiaShiImg();
			break;
		case 4:
			xingshizheng_img = photoPath;
			setXingShiImg();
			break;
		// Slots 5 and 6 both append to the list; each new photo shows in the slot it was taken for.
		case 5:
			uploadListImg.add(photoPath);
			setImage(5, photoPath, iv_5);
			break;
		case 6:
			uploadListImg.add(photoPath);
			setImage(6, photoPath, iv_6);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Every tap opens the viewer with a "tag" extra of "1". For an unmatched id the "images"
		// extra is never set, and for iv_5 or iv_6 it is null when setData found no car image for
		// that slot.
		Intent intent = new Intent();
		intent.setClass(this, ImageViewPagerActivity.class);
		intent.putExtra("tag", "1");
		switch (v.getId()) {
		case R.id.iv_1:
			intent.putExtra("images", pics_1);
			break;
		case R.id.iv_2:
			intent.putExtra("images", pics_2);
			break;
		case R.id.iv_3:
			intent.putExtra("images", pics_3);
			break;
		case R.id.iv_4:
			intent.putExtra("images", pics_4);
			break;
		case R.id.iv_5:
			intent.putExtra("images", pics_5);
			break;
		case R.id.iv_6:
			intent.putExtra("images", pics_6);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
