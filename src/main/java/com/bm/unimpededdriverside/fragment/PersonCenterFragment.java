/*
 * Shows a personal-centre screen with the driver's name, phone, totals and avatar, plus a blurred
 * copy of the avatar as the header background. Each onResume fills the name and phone from the
 * login user and requests the profile summary. A non-empty reply is stored in personCenterEntity
 * and written to the text views, and it then drives the image loads. The edit icon opens the edit
 * form or the registration form depending on the completeness flag, and all four deal rows open
 * PersonDealActivity.
 */
package com.bm.unimpededdriverside.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.person.PersonDealActivity;
import com.bm.unimpededdriverside.activity.person.PersonInfoActivity;
import com.bm.unimpededdriverside.activity.person.RegistPersonInfoActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.PersonCenterEntity;
import com.bm.unimpededdriverside.helper.ImageTool;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.BitmapCache;
import com.bm.unimpededdriverside.widget.RoundImageView60dip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

/**
 * 做个人中心fgt
 * 
 * 
 */
@SuppressLint("NewApi")
public class PersonCenterFragment extends Fragment implements View.OnClickListener{
	View view;
	private RoundImageView60dip iv_user;
	private ImageView iv_head_bg,iv_bianji;
	private TextView tv_username,tv_userphone,tv_rental,tv_zjhl,tv_jdzs,tv_fwfzzc;
	private LinearLayout ll_deal1,ll_deal2,ll_deal3,ll_deal4;
	/**
	 * Latest profile entry; the posted image tasks read it, so it must be assigned before setData
	 * runs.
	 */
	private PersonCenterEntity personCenterEntity;
	
	/**
	 * Host activity cast in onCreateView; getData relies on it for the progress dialog and toasts.
	 */
	public MainAc mainAc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_person_center, null);
		mainAc = (MainAc) getActivity();
		initView();
		return view;
	}


	private void initView() {
		iv_head_bg = (ImageView) view.findViewById(R.id.iv_head_bg);
		iv_user = (RoundImageView60dip) view.findViewById(R.id.iv_user);
		iv_bianji = (ImageView) view.findViewById(R.id.iv_bianji);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_userphone = (TextView) view.findViewById(R.id.tv_userphone);
		ll_deal1 = (LinearLayout) view.findViewById(R.id.ll_deal1);
		ll_deal2 = (LinearLayout) view.findViewById(R.id.ll_deal2);
		ll_deal3 = (LinearLayout) view.findViewById(R.id.ll_deal3);
		ll_deal4 = (LinearLayout) view.findViewById(R.id.ll_deal4);
		tv_rental = (TextView) view.findViewById(R.id.tv_rental);
		tv_zjhl = (TextView) view.findViewById(R.id.tv_zjhl);
		tv_jdzs = (TextView) view.findViewById(R.id.tv_jdzs);
		tv_fwfzzc = (TextView) view.findViewById(R.id.tv_fwfzzc);
		ll_deal1.setOnClickListener(this);
		ll_deal2.setOnClickListener(this);
		ll_deal3.setOnClickListener(this);
		ll_deal4.setOnClickListener(this);
		iv_bianji.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// The request is asynchronous, so the name and phone below are filled before any reply
		// arrives.
		getData();
		// Name and phone are written only when non-empty, so an empty value leaves the previous
		// text in place.
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userName)) {
			tv_username.setText(App.getInstance().getLoginUser().userName);
		}
		
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().mobileNumber)) {
			tv_userphone.setText(App.getInstance().getLoginUser().mobileNumber);
		}
		
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_bianji:
			// Counts as complete when the login user's perfect field is "1" or the saved isWanShan
			// flag is true.
			if ("1".equals(App.getInstance().getLoginUser().perfect) || SharedPreferencesHelper.getBoolean("isWanShan")){
				intent.setClass(getActivity(), PersonInfoActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(), RegistPersonInfoActivity.class);
				startActivity(intent);
			}
			break;
		// All four deal branches are identical and open the same activity.
		case R.id.ll_deal1:
			intent.setClass(getActivity(), PersonDealActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_deal2:
			intent.setClass(getActivity(), PersonDealActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_deal3:
			intent.setClass(getActivity(), PersonDealActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_deal4:
			intent.setClass(getActivity(), PersonDealActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

	/**
	 * Sends userId and userType only when each is non-null, and shows the progress dialog until
	 * the callback hides it.
	 */
	private void getData() {
		mainAc.showProgressDialog();
		final HashMap<String, String> map = new HashMap<String, String>();
		if (App.getInstance().getLoginUser() != null && App.getInstance().getLoginUser().userId != null) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		
		if (App.getInstance().getLoginUser() != null && App.getInstance().getLoginUser().userType != null) {
			map.put("userType", App.getInstance().getLoginUser().userType);
		}
		PersonCenterService.getInstance().getPerson(map, new ServiceCallback<CommonListResult<PersonCenterEntity>>() {


			@Override
			public void error(String msg) {
				mainAc.hideProgressDialog();
				mainAc.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<PersonCenterEntity> obj) {
				// A null or empty list skips the update and keeps the previous values, while the
				// dialog is still hidden.
				if (obj.data != null && !obj.data.isEmpty()) {
					personCenterEntity = obj.data.get(0);
					setData(obj.data.get(0));
				}
				mainAc.hideProgressDialog();
			}
		});
		
	}
	
	private void setData(PersonCenterEntity centerEntity){
		tv_rental.setText(centerEntity.rental);
		// Combines tonnage and volume; for example, grossT 10 and grossM 30 give "10吨+30立方".
		tv_zjhl.setText(centerEntity.grossT+"吨"+"+"+centerEntity.grossM+"立方");
		tv_jdzs.setText(centerEntity.ordersTotal);
		tv_fwfzzc.setText(centerEntity.serviceMoney);
		// Posted so that the load runs from the view's message queue; it reads the field, which
		// done() set just before.
		iv_user.post(new Runnable() {
			
			@Override
			public void run() {
				ImageLoader.getInstance().displayImage( personCenterEntity.userAvatar, iv_user, App.getInstance().getListViewDisplayImageOptions());
				
			}
		});
		// Runs after the texts are set and builds the blurred header from the same avatar.
		showHeadBg();
	}
	
	/**
	 * Posts a task that loads the avatar into iv_user again and separately fetches the bitmap to
	 * blur for the header. The blurred result is cached under the avatar URL, so later resumes
	 * with the same URL reuse it instead of blurring again.
	 */
	private void showHeadBg() {
		iv_head_bg.post(new Runnable() {

			@Override
			public void run() {
				// Skips both loads when no profile has arrived or the avatar URL is null.
				if (personCenterEntity != null  && personCenterEntity.userAvatar != null) {
					ImageLoader.getInstance().displayImage(personCenterEntity.userAvatar, iv_user, App.getInstance().getListViewDisplayImageOptions());
					ImageLoader.getInstance().loadImage(personCenterEntity.userAvatar, new ImageLoadingListener() {

						// Start, failure and cancel need no handling; on those the header keeps
						// whatever it already showed.
						@Override
						public void onLoadingStarted(String imageUri,View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,View view, Bitmap bitmap) {
							// 得到模糊化的Bitmap
							if (bitmap != null) {
								// The cache key is read from the field at completion time rather
								// than from imageUri.
								String headImgKey = personCenterEntity.userAvatar;

								Bitmap bm = BitmapCache.getBitmapFromCache(headImgKey);
								if (bm == null) {
									// On a cache miss, the downloaded bitmap goes through
									// ImageTool.BoxBlurFilter, is shown, and is stored for the
									// next time.
									Bitmap cacheBm = ImageTool.BoxBlurFilter(bitmap);
									iv_head_bg.setImageBitmap(cacheBm);
									BitmapCache.addBitmapToCache(headImgKey, cacheBm);
								} else {
									iv_head_bg.setImageBitmap(bm);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,View view) {
						}
					});
				}
			}
		});
	}

	
	
}
