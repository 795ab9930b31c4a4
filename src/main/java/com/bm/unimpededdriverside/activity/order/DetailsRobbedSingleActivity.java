/*
 * Shows one order's details and lets the user cancel its publication. onCreate reads a
 * serializable "post" extra and sets the title captions, then initView binds the views and calls
 * getData. getData requests the order detail by ordersId, and setData fills the text views, shows
 * or hides the option and payment rows, and feeds the car photos to a grid. The right title button
 * runs cancel, which sends the cancel request and, on success, opens CancelOrderActivity with the
 * same extra and closes this screen.
 */
package com.bm.unimpededdriverside.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarOrderDetialEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.HashMap;

public class DetailsRobbedSingleActivity extends BaseActivity {

	/**
	 * Holds this activity, used as the Context for inflating grid cells and building the cancel
	 * Intent inside callbacks and the adapter.
	 */
	private Context context;
	private MyGridView mgv_chepic;
	private TextView tv_start_city;
	private TextView tv_end_city;
	private TextView tv_startaddress;
	private TextView tv_endaddress;
	private TextView tv_ddh;
	private TextView tv_fbtime;
	private TextView tv_time;
	private TextView tv_cx;
	private TextView tv_gg;
	private TextView tv_total_volume;
	private TextView tv_total_weight;
	private TextView tv_shengyu_weight;
	private TextView tv_pinche;
	private TextView tv_endtime;
	private TextView tv_yunfei;
	private TextView tv_remark;
	private CheckBox cb_tgptzf;
	private CheckBox cb_sfzxjs;
	private CheckBox cb_hdfk;
	private CheckBox cb_qrzf;
	private CheckBox cb_ptfk;
	private CheckBox cb_hgjgzz;
	private CheckBox cb_tgysfp;
	private LinearLayout ll_tgptzf;
	private LinearLayout ll_sfzxjs;
	private LinearLayout ll_hdfk;
	private LinearLayout ll_qrzf;
	private LinearLayout ll_ptfk;
	private LinearLayout ll_xhgjgzz;
	private LinearLayout ll_tgysfp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_details_robbed_single);
		context = this;
		// post must be set before initView runs, because initView ends in getData, which reads
		// post.ordersId; without the "post" extra that read throws a NullPointerException.
		post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra(
				"post");
		setTitleName("订单详情");
		setRightName("取消发布");
		initView();

		MyActivityManager.getInstance();
		// Registers this activity on the manager's static stack.
		MyActivityManager.pushStack(this);

	}

	@Override
	public void clickLeft() {
		// Closes the screen before handing the click to the base class.
		finish();
		super.clickLeft();
	}

	@Override
	public void clickRight() {

		// Cancelling is asynchronous; the screen stays open until the success callback finishes
		// it.
		cancel();

		super.clickRight();
	}

	private void initView() {
		mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
		tv_start_city = findTextViewById(R.id.tv_start_city);
		tv_end_city = findTextViewById(R.id.tv_end_city);
		tv_startaddress = findTextViewById(R.id.tv_startaddress);
		tv_endaddress = findTextViewById(R.id.tv_endaddress);
		tv_ddh = findTextViewById(R.id.tv_ddh);
		tv_fbtime = findTextViewById(R.id.tv_fbtime);
		tv_time = findTextViewById(R.id.tv_time);
		tv_endtime = findTextViewById(R.id.tv_endtime);
		tv_cx = findTextViewById(R.id.tv_cx);
		tv_gg = findTextViewById(R.id.tv_gg);
		tv_total_volume = findTextViewById(R.id.tv_total_volume);
		tv_total_weight = findTextViewById(R.id.tv_total_weight);
		tv_shengyu_weight = findTextViewById(R.id.tv_shengyu_weight);
		tv_pinche = findTextViewById(R.id.tv_pinche);
		tv_yunfei = findTextViewById(R.id.tv_yj);
		tv_remark = findTextViewById(R.id.tv_remark);
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hg);
		cb_tgysfp = (CheckBox) findViewById(R.id.cb_tg);
		cb_sfzxjs = (CheckBox) findViewById(R.id.cb_sfzxjs);
		cb_hdfk = (CheckBox) findViewById(R.id.cb_hdfk);
		cb_qrzf = (CheckBox) findViewById(R.id.cb_qrzf);
		cb_ptfk = (CheckBox) findViewById(R.id.cb_ptfk);
		cb_tgptzf = (CheckBox) findViewById(R.id.cb_tgptzf);
		ll_tgptzf = findLinearLayoutById(R.id.ll_tgptzf);
		ll_sfzxjs = findLinearLayoutById(R.id.ll_sfzxjs);
		ll_hdfk = findLinearLayoutById(R.id.ll_hdfk);
		ll_qrzf = findLinearLayoutById(R.id.ll_qrzf);
		ll_ptfk = findLinearLayoutById(R.id.ll_ptfk);
		ll_xhgjgzz = findLinearLayoutById(R.id.ll_xhgjgzz);
		ll_tgysfp = findLinearLayoutById(R.id.ll_tgysfp);
		mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
		// Called only after every view field is bound, since a successful response reaches
		// setData, which writes to all of them.
		getData();
	}

	private void getData() {
		// The dialog is hidden in both callbacks, so it never outlives the request.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", post.ordersId);
		ShouYeService.getInstance().getCarDetial(map,
				new ServiceCallback<CommonResult<CarOrderDetialEntity>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<CarOrderDetialEntity> obj) {
						// The field is stored even when data is null; setData runs only for
						// non-null data, so a null payload leaves the layout's default texts.
						carOrderDetialEntity = obj.data;
						if (obj.data != null) {
							setData(obj.data);
						}
						hideProgressDialog();

					}
				});
	}

	/**
	 * Last detail returned by getData; setData works on its own parameter of the same name, which
	 * shadows this field.
	 */
	private CarOrderDetialEntity carOrderDetialEntity;
	private XuanZeShenSuDingDanEntity post;

	private void setData(final CarOrderDetialEntity carOrderDetialEntity) {
		// Joins city, area and address with no separator, dropping an empty area or address: city
		// "A", empty area and address "B" give "AB". The city is not checked, so a null city shows
		// as "null".
		tv_start_city.setText(carOrderDetialEntity.beginCityName
				+ (!TextUtils.isEmpty(carOrderDetialEntity.beginAreaName) ? carOrderDetialEntity.beginAreaName
						: "")
				+ (!TextUtils.isEmpty(carOrderDetialEntity.beginAddress) ? carOrderDetialEntity.beginAddress
						: ""));
		tv_end_city.setText(carOrderDetialEntity.endCityName
				+ (!TextUtils.isEmpty(carOrderDetialEntity.endAreaName) ? carOrderDetialEntity.endAreaName
						: "")
				+ (!TextUtils.isEmpty(carOrderDetialEntity.endAddress) ? carOrderDetialEntity.endAddress
						: ""));
		tv_startaddress.setText(carOrderDetialEntity.beginProvinceName);
		tv_endaddress.setText(carOrderDetialEntity.endProvinceName);
		tv_ddh.setText("订单号 : " + carOrderDetialEntity.ordersCode);
		// Both dates are parsed from a 14-digit yyyyMMddHHmmss value and shown as yyyy.MM.dd. If
		// the first parse fails, the exception skips the rest of the block, so the transport range
		// is left unset too.
		try {
			tv_fbtime.setText(Util.toString(carOrderDetialEntity.createDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd")
					+ "发布");
			tv_time.setText(Util.toString(carOrderDetialEntity.beginTransportDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd")
					+ "-"
					+ Util.toString(carOrderDetialEntity.endTransportDate,
							"yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_cx.setText(carOrderDetialEntity.appCarInfo.tbCarTypeName + "/"
				+ carOrderDetialEntity.appCarInfo.tbCarBoxTypeName);
		tv_gg.setText("长" + carOrderDetialEntity.appCarInfo.carBoxLong + "米、"
				+ "宽" + carOrderDetialEntity.appCarInfo.carBoxWide + "米、"
				+ "高" + carOrderDetialEntity.appCarInfo.carBoxHigh + "米");
		tv_pinche.setText("1".equals(carOrderDetialEntity.isCarPooling) ? "拼车" : "整车");
		// Volume is the product of the three box dimensions as floats, e.g. 2 × 3 × 2.5 shows
		// "15.0立方米". Text that is not a number throws NumberFormatException, and nothing here
		// catches it.
		tv_total_volume
				.setText(Float.valueOf(carOrderDetialEntity.appCarInfo.carBoxHigh)
						* Float.valueOf(carOrderDetialEntity.appCarInfo.carBoxLong)
						* Float.valueOf(carOrderDetialEntity.appCarInfo.carBoxWide)
						+ "立方米");
		tv_total_weight
				.setText(carOrderDetialEntity.appCarInfo.weight + carOrderDetialEntity.appCarInfo.unit);
		tv_shengyu_weight.setText(carOrderDetialEntity.surplusWeight + "吨");
		// Only the exact string "1" shows and checks the row; any other value, null included,
		// hides it and unchecks it.
		if ("1".equals(carOrderDetialEntity.appCarInfo.isCustomsControl)) {
			cb_hgjgzz.setChecked(true);
			ll_xhgjgzz.setVisibility(View.VISIBLE);
		} else {
			ll_xhgjgzz.setVisibility(View.GONE);
			cb_hgjgzz.setChecked(false);
		}
		if ("1".equals(carOrderDetialEntity.isInvoice)) {
			ll_tgysfp.setVisibility(View.VISIBLE);
			cb_tgysfp.setChecked(true);
		} else {
			ll_tgysfp.setVisibility(View.GONE);
			cb_tgysfp.setChecked(false);
		}
		tv_yunfei.setText(carOrderDetialEntity.freight + "元");
		tv_remark.setText("备注:" + carOrderDetialEntity.remark);
		// paymentType values "1" to "4" each pick which checkboxes are checked and which rows are
		// visible. The four ifs match distinct values, so at most one runs, and any other value
		// leaves the rows as the layout set them. For example, "3" shows and checks the sfzxjs and
		// hdfk rows and hides the rest.
		if ("1".equals(carOrderDetialEntity.paymentType)) {
			cb_tgptzf.setChecked(true);
			cb_ptfk.setChecked(false);
			cb_sfzxjs.setChecked(false);
			cb_qrzf.setChecked(false);
			cb_hdfk.setChecked(false);
			ll_tgptzf.setVisibility(View.VISIBLE);
			ll_ptfk.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.GONE);
			ll_qrzf.setVisibility(View.GONE);
			ll_hdfk.setVisibility(View.GONE);
		}
		if ("2".equals(carOrderDetialEntity.paymentType)) {
			cb_tgptzf.setChecked(false);
			cb_ptfk.setChecked(false);
			cb_sfzxjs.setChecked(true);
			cb_qrzf.setChecked(true);
			cb_hdfk.setChecked(false);
			ll_tgptzf.setVisibility(View.GONE);
			ll_ptfk.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.VISIBLE);
			ll_qrzf.setVisibility(View.VISIBLE);
			ll_hdfk.setVisibility(View.GONE);
		}
		if ("3".equals(carOrderDetialEntity.paymentType)) {
			cb_tgptzf.setChecked(false);
			cb_ptfk.setChecked(false);
			cb_sfzxjs.setChecked(true);
			cb_qrzf.setChecked(false);
			cb_hdfk.setChecked(true);
			ll_tgptzf.setVisibility(View.GONE);
			ll_ptfk.setVisibility(View.GONE);
			ll_sfzxjs.setVisibility(View.VISIBLE);
			ll_qrzf.setVisibility(View.GONE);
			ll_hdfk.setVisibility(View.VISIBLE);
		}
		if ("4".equals(carOrderDetialEntity.paymentType)) {
			cb_tgptzf.setChecked(false);
			cb_ptfk.setChecked(true);
			cb_sfzxjs.setChecked(true);
			cb_qrzf.setChecked(false);
			cb_hdfk.setChecked(false);
			ll_tgptzf.setVisibility(View.GONE);
			ll_ptfk.setVisibility(View.VISIBLE);
			ll_sfzxjs.setVisibility(View.VISIBLE);
			ll_qrzf.setVisibility(View.GONE);
			ll_hdfk.setVisibility(View.GONE);
		}
		// The adapter reads carImage from the final parameter. getCount is the array length, so a
		// null carImage throws when the grid asks for its count.
		mgv_chepic.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {
				// Each cell is inflated anew; the recycled view passed in is not reused.
				View view = View.inflate(context, R.layout.item_image, null);
				ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
				// ImageLoader loads the image into the view in the background, using the app-wide
				// list display options.
				ImageLoader.getInstance().displayImage(
						carOrderDetialEntity.appCarInfo.carImage[position], iv_image,
						App.getInstance().getListViewDisplayImageOptions());
				return view;
			}

			@Override
			public long getItemId(int position) {
				// No item ids or objects are supplied; the grid is driven only by getCount and
				// getView.
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return carOrderDetialEntity.appCarInfo.carImage.length;
			}
		});
	}

	/**
	 * Sends the order id, stage "0" and the logged-in user's id; a null login user throws here,
	 * after the progress dialog is already shown.
	 */
	private void cancel() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", post.ordersId);
		map.put("stage", "0");
		map.put("userId", App.getInstance().getLoginUser().userId);
		ShouYeService.getInstance().cancelFaBu(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// The response body is not inspected; any done callback counts as success and
				// moves on to CancelOrderActivity with tag "1" and the same post extra.
				Intent intent = new Intent(context, CancelOrderActivity.class);
				intent.putExtra("tag", "1");
				intent.putExtra("post", post);
				startActivity(intent);
				// Finishes this screen so Back does not return to an order that has just been
				// cancelled.
				finish();
				hideProgressDialog();
			}
		});
	}

}
