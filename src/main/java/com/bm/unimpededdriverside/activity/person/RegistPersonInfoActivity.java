/*
 * Drives the multi-page profile completion screen. It first fetches the logged-in user, then
 * builds four page views into a pager that only next() and back() move through. One shared photo
 * dialog serves every image slot: the numeric tag set just before the dialog opens decides, in
 * onPhotoTaked, which path field takes the resized photo and which page redraws. submit() copies
 * the pending entity into a fresh request, attaches the collected image files, uploads them with
 * progress shown, and then updates local user state and car info before opening the success
 * screen.
 */
package com.bm.unimpededdriverside.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseCaptureActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.helper.ImageTool;
import com.bm.unimpededdriverside.helper.SharedPreferencesHelper;
import com.bm.unimpededdriverside.helper.UITools;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.LoginService;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.PersonCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.LogWriter;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.ViewRegistInfoFour;
import com.bm.unimpededdriverside.view.ViewRegistInfoOne;
import com.bm.unimpededdriverside.view.ViewRegistInfoThree;
import com.bm.unimpededdriverside.view.ViewRegistInfoTwo;
import com.bm.unimpededdriverside.widget.FlowLayout;
import com.bm.unimpededdriverside.widget.ViewPagerNoScroll;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistPersonInfoActivity extends BaseCaptureActivity implements
		View.OnClickListener {
	private ViewPagerNoScroll vp_regist_info;
	/**
	 * Page views in display order. They are added only in getUserInfo's success callback, so the
	 * pager has no adapter and back() and next() have no pages until that request returns.
	 */
	private ArrayList<View> list = new ArrayList<View>();


	private ViewRegistInfoOne view_one;
	private ViewRegistInfoTwo view_two;
	private ViewRegistInfoThree view_three;
	private ViewRegistInfoFour view_four;

	private ThreeButtonDialog threeButtonDialog;
	/**
	 * Request fields gathered across the pages. setData copies them into a new entity, and userId,
	 * flag and type are always set there rather than read from here.
	 */
	public RegisterPostEntity post;

	private LogWriter mLogWriter;
	private FlowLayout flowLayout;
	/**
	 * Stays "0" when the fetch returns no data or a user without a sex value, and becomes "1"
	 * otherwise. It is sent as the request flag.
	 */
	private String flag = "0";
	/**
	 * 1 代表头像， 2 代表身份证
	 */
	public int tag = 0;
	public User user;
	/**
	 * Local photo paths, empty until onPhotoTaked fills them. setData wraps them in File objects
	 * exactly as they stand.
	 */
	public String person_img = "";
	public String shenfenzheng_img = "";
	public String jiashizheng_img = "";
	public String xingshizheng_img = "";
	/**
	 * Paths of tag 5 photos in the order they were taken. setImageList shows them and setData
	 * uploads every one.
	 */
	public List<String> uploadListImg = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_regist_info);
		initView();
		setTitleName("完善资料");
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		// back() runs before the base handler, so the arrow first steps back a page, or closes the
		// screen on the first page.
		back();
		super.clickLeft();
	}

	/**
	 * Always writes to logcat, and also to the file log when initView managed to open it. An
	 * IOException from the file write is only logged, never rethrown.
	 */
	public void log(String msg) {
		String TAG = "RegistPersonInfoActivity";
		Log.d(TAG, msg);
		try {
			if (mLogWriter != null) {
				mLogWriter.print(RegistPersonInfoActivity.class, msg);
			}
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The file log sits at the root of external storage. If opening it fails, mLogWriter stays
		// null and log() writes to logcat only.
		File logf=new File(Environment.getExternalStorageDirectory()+ File.separator + "DemoLog.txt");
		try {
			 mLogWriter=LogWriter.open(logf.getAbsolutePath());
		} catch (IOException e) {
			 Log.d("RegistPersonInfoActivity", e.getMessage());
		}
		post = new RegisterPostEntity();
		vp_regist_info = (ViewPagerNoScroll) findViewById(R.id.vp_regist_info);

		// Button one captures with the camera and button two picks from the gallery. The base
		// capture class then reports the resulting path through onPhotoTaked.
		threeButtonDialog = new ThreeButtonDialog((RegistPersonInfoActivity) context)
				.setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						takePhoto();
					}
				}).setSecondButtonText("相册")
				.setBtn2Listener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pickPhoto();
					}
				}).autoHide();
		getUserInfo();

	}

	private void getUserInfo() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// userId is added only when non-empty. Otherwise the request is sent with an empty map.
		if (!TextUtils.isEmpty(App.getInstance().getLoginUser().userId)) {
			map.put("userId", App.getInstance().getLoginUser().userId);
		}
		PersonCenterService.getInstance().getPersonMessage(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						if (obj.data != null) {
							user = obj.data;
							// A missing sex value marks a first-time completion, which later makes
							// setData attach the head, ID and licence photos.
							if (TextUtils.isEmpty(user.sex)) {
								flag = "0";
							} else {
								flag = "1";
							}
						}

						// Pages are created only on success. On error the pager gets no adapter
						// and stays blank.
						view_one = new ViewRegistInfoOne(context);
						view_two = new ViewRegistInfoTwo(context);
						view_three = new ViewRegistInfoThree(context);
						view_four = new ViewRegistInfoFour(context);
						list.add(view_one);
						list.add(view_two);
						list.add(view_three);
						list.add(view_four);

						vp_regist_info.setAdapter(new pageAdapter());
						hideProgressDialog();
					}
				});
 
	}

	/**
	 * Each page is a single view built in advance, so the view itself serves as the page key and
	 * destroyItem only detaches it.
	 */
	class pageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_agreement:
			intent.setClass(context, RegistAgreementActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Advances one page. On the last page (index 3 of four) it does nothing.
	 */
	public void next() {
		int item = vp_regist_info.getCurrentItem();
		if (item < (list.size() - 1)) {
			vp_regist_info.setCurrentItem(item + 1);
		}
	}

	public void submit() {
		setData();
	}

	/**
	 * Loads a local photo into imageView and makes the view reopen the picker for slot mTag. A
	 * null path leaves the view untouched with no click handler. An empty path loads nothing but
	 * still installs the handler, so an unfilled slot remains tappable.
	 */
	public void setImage(int mTag,String imgUrl, ImageView imageView) {
		// 加载大图
		final int Tag =mTag;
		if (imgUrl != null) {
			if (!imgUrl.equals("")) {
				ImageLoader.getInstance().displayImage("file://" + imgUrl,
						imageView, Util.imageLoderAppInit());
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tag=Tag;
					threeButtonDialog.show();
				}
			});
		}
	}

	/**
	 * Adds each tag 5 photo to fl_add_pic as a 90dp centre-cropped thumbnail that opens the
	 * full-screen viewer, then appends an add tile. The layout is kept in flowLayout so
	 * onPhotoTaked can clear it when a new tag 5 photo arrives.
	 */
	public void setImageList(int mTag,FlowLayout fl_add_pic) {
		final int Tag =mTag;
		flowLayout=fl_add_pic;
		if (uploadListImg.size() > 0) {
			for (int i = 0; i < uploadListImg.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.getScaleType();
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						UITools.dip2px(90), UITools.dip2px(90));
				imageView.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(
						"file://" + uploadListImg.get(i), imageView,
						Util.imageLoderAppInit());
				fl_add_pic.addView(imageView);
				 // The index stored as the view tag tells the click handler which photo to open
				 // first.
				 imageView.setTag(i);
				 imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The path array is rebuilt at click time, so it includes photos added after
					// this thumbnail was created.
					String[] images = new String[uploadListImg.size()];
					for (int j = 0; j < uploadListImg.size(); j++) {
						images[j] = "file://" + uploadListImg.get(j);
					}

					int position = (Integer) v.getTag();
					Intent intent = new Intent();
					intent.setClass(context, ImageViewPagerActivity.class);
					intent.putExtra("images", images);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			}

		}
		// Counted after the thumbnails are added, including whatever the layout already held.
		// Example on an empty layout: two photos give 2 children and no add tile, which caps the
		// list at two; one photo gives 1 child, so the add tile follows.
		if (fl_add_pic.getChildCount() != 2) {
			ImageView imageView1 = new ImageView(context);
			imageView1.getScaleType();
			imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					UITools.dip2px(90), UITools.dip2px(90));
			imageView1.setLayoutParams(layoutParams);
			imageView1.setBackgroundResource(R.drawable.icon_tianjia);
			fl_add_pic.addView(imageView1);
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tag=Tag;
					threeButtonDialog.show();
				}
			});
		}
	}

	/**
	 * Every branch stores the path, rescales the file in place with ImageTool.scale(500, ...), and
	 * asks the matching page to redraw. Tags 1 to 4 overwrite a single slot, so a retake replaces
	 * the earlier path. Tag 5 appends, and it needs setImageList to have run first, because
	 * flowLayout is assigned only there. Any other tag changes nothing.
	 */
	@Override
	protected void onPhotoTaked(String photoPath) {

		switch (tag) {
		case 1:
			person_img = photoPath;
			ImageTool.scale(500, new File(person_img), new File(person_img));
			view_one.setImg();
			break;
		case 2:
			shenfenzheng_img = photoPath;
			ImageTool.scale(500, new File(shenfenzheng_img), new File(
					shenfenzheng_img));
			view_three.setShenFenImg();
			break;
		case 3:
			jiashizheng_img = photoPath;
			ImageTool.scale(500, new File(jiashizheng_img), new File(
					jiashizheng_img));
			view_three.setJiaShiImg();
			break;
		case 4:
			xingshizheng_img = photoPath;
			ImageTool.scale(500, new File(xingshizheng_img), new File(
					xingshizheng_img));
			view_three.setXingShiImg();
			break;
		case 5:
			flowLayout.removeAllViews();
			ImageTool
					.scale(500, new File(photoPath), new File(photoPath));
			uploadListImg.add(photoPath);
			view_three.setCarImg();
			break;
		}
		Log.i("aaa", person_img + "1111");
		Log.i("aaa", shenfenzheng_img + "2222");
		Log.i("aaa", jiashizheng_img + "3333");
		Log.i("aaa", xingshizheng_img + "4444");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on. This method always returns false and never calls
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	/**
	 * Moves one page back, or finishes on page 0. For example, from page 2 it shows page 1.
	 * Indexes above 3 do nothing.
	 */
	private void back() {
		switch (vp_regist_info.getCurrentItem()) {
		case 0:
			finish();
			break;
		case 1:
			vp_regist_info.setCurrentItem(0);
			break;
		case 2:
			vp_regist_info.setCurrentItem(1);
			break;
		case 3:
			vp_regist_info.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The writer is closed before super.onDestroy, and a close failure is only logged.
		if (mLogWriter != null) {
			try {
				mLogWriter.close();
			} catch (IOException e) {
				Log.d("RegistPersonInfoActivity", e.getMessage());
			}
		}
		super.onDestroy();
	}

	/**
	 * Builds the upload from a new entity: userId comes from the logged-in user, flag comes from
	 * getUserInfo, type is fixed at "2", and every other field is copied from post.
	 */
	private void setData() {

		showProgressDialog();
		final RegisterPostEntity postEntity = new RegisterPostEntity();
		postEntity.userId = App.getInstance().getLoginUser().userId;
		postEntity.flag = flag;
		postEntity.authCode = post.authCode;
		postEntity.axleCode = post.axleCode;
		postEntity.bankCode = post.bankCode;
		postEntity.carBoxHigh = post.carBoxHigh;
		postEntity.carBoxLong = post.carBoxLong;
		postEntity.carBoxTypeCode = post.carBoxTypeCode;
		postEntity.carBoxWide = post.carBoxWide;
		postEntity.cardId = post.cardId;
		postEntity.cardNo = post.cardNo;
		postEntity.carLongCode = post.carLongCode;
		postEntity.carMember = post.carMember;
		postEntity.carTypeCode = post.carTypeCode;
		postEntity.company = post.company;
		postEntity.goodsTypeCode = post.goodsTypeCode;
		postEntity.isCargoInsurance = post.isCargoInsurance;
		postEntity.isCustomsControl = post.isCustomsControl;
		postEntity.isInvoice = post.isInvoice;
		postEntity.loginName = post.loginName;
		postEntity.name = post.name;
		postEntity.referees = post.referees;
		postEntity.registrationDate = post.registrationDate;
		postEntity.sex = post.sex;
		postEntity.takeRisks = post.takeRisks;
		postEntity.type = "2";
		postEntity.unit = post.unit;
		postEntity.weight = post.weight;

		final List<File> topImages = new ArrayList<File>();
		List<File> cardMultiFiles = new ArrayList<File>();
		List<File> jsMultiFiles = new ArrayList<File>();
		// Head, ID and jiashizheng photos go only for a first-time profile (no fetched user, or
		// one without sex). Otherwise those lists are sent empty. The xingshizheng and car lists
		// are always sent.
		if (user == null || TextUtils.isEmpty(user.sex)) {
			topImages.add(new File(person_img));
			cardMultiFiles.add(new File(shenfenzheng_img));
			jsMultiFiles.add(new File(jiashizheng_img));
		}

		List<File> runMultiFiles = new ArrayList<File>();
		runMultiFiles.add(new File(xingshizheng_img));

		List<File> carMultiFiles = new ArrayList<File>();
		for (int i = 0; i < uploadListImg.size(); i++) {
			carMultiFiles.add(new File(uploadListImg.get(i)));
		}

		LoginService.getInstance().registerCheZhuMessage(postEntity, topImages,
				cardMultiFiles, jsMultiFiles, runMultiFiles, carMultiFiles,
				new ServiceCallback<BaseResult>() {

					@Override
					public void error(String msg) {
						log(msg);
						toast(msg);
						hideProgressDialog();
					}

					@Override
					public void done(int what, BaseResult obj) {

						// On success, the completion flag is saved and the cached user JSON is
						// read, given the new userName and saved again, so only that field
						// changes.
						SharedPreferencesHelper.saveBoolean("isWanShan", true);

						User user = SharedPreferencesHelper.getJSON("user",
								User.class);
						user.userName = postEntity.name;
						SharedPreferencesHelper.saveJSON("user", user);
						// The car-info request starts before finish(). Its callbacks, not this
						// one, hide the progress dialog opened at the start of setData.
						getData();
						finish();
						Intent intent = new Intent(RegistPersonInfoActivity.this,
								RegisterSuccessfulAc.class);
						startActivity(intent);
					}

				}, new ProgressMultiPartEntity.ProgressListener() {
					// Set by total() before transfers are reported. The shown percentage is num /
					// total * 100 rounded down, for example 2500 of 10000 bytes gives "25.0%".
					long total = 0;

					@Override
					public void transferred(long num) {
						String pd = Math.floor((double) num / total * 100) + "%";
						postShowProgressDialog("上传进度:" + pd);
					}

					@Override
					public void total(long num) {
						total = num;

					}
				});
	}

	/**
	 * Fetches car info for the logged-in user and caches it in App when data is present. The
	 * progress dialog is hidden on both success and error.
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getLoginUser().userId);
		OrderCenterService.getInstance().getCarInfo(map,
				new ServiceCallback<CommonResult<CarInfoEntity>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<CarInfoEntity> obj) {
						if (obj.data != null) {
							App.getInstance().setCarMessage(obj.data);
						}

						hideProgressDialog();
					}
				});

	}

}
