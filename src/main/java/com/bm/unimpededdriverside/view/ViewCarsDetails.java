/*
 * Shows the vehicle details of one order, loading them once when the view is built. Each
 * constructor inflates the layout into this view and keeps the hosting ConfirmedOrdersActivity. It
 * then binds the child views and asks OrderCenterService for the car details of that activity's
 * ordersId. When the callback returns, setData fills the texts, the two optional flag rows and an
 * image grid. The activity's progress dialog stays up from the request until the callback ends.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.ConfirmedOrdersActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarOrderDetialEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.HashMap;

//订单车辆详情信息
public class ViewCarsDetails extends LinearLayout {

	//-----------控件-----------
	private LinearLayout ll_hgjgzz;
	private LinearLayout ll_tgysfp;
	private MyGridView mgv_chepic;// 车辆图片
	private TextView tv_address;
	private TextView tv_start_city;
	private TextView tv_end_city;
	private TextView tv_ddh;
	private TextView tv_fbtime;
	private TextView tv_ysqzrq;
	private TextView tv_cx;
	private TextView tv_chang;
	private TextView tv_kuan;
	private TextView tv_gao;
	private TextView tv_ztj;
	private TextView tv_zzl;
	private TextView tv_syzl;
	private TextView tv_pc;
	private TextView tv_yj;
	private TextView tv_fkfs;
	private TextView tv_bz;
	private CheckBox cb_hgjgzz;
	private CheckBox cb_tgxsfp;
	//-----------实例------------
	private ConfirmedOrdersActivity activity;
	@SuppressLint("NewApi")
	public ViewCarsDetails(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewCarsDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewCarsDetails(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.vw_cars_detials, this, true);
		// The context must be a ConfirmedOrdersActivity, or this cast throws ClassCastException;
		// the field is set before initView because getData reads ordersId from it.
		activity = (ConfirmedOrdersActivity) getContext();
		initView();
	}

	private void initView() {
		ll_hgjgzz = (LinearLayout) findViewById(R.id.ll_hgjgzz);
		ll_tgysfp = (LinearLayout) findViewById(R.id.ll_tgysfp);
		mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_start_city = (TextView) findViewById(R.id.tv_start_city);
		tv_end_city = (TextView) findViewById(R.id.tv_end_city);
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_fbtime = (TextView) findViewById(R.id.tv_fbtime);
		tv_ysqzrq = (TextView) findViewById(R.id.tv_ysqzrq);
		tv_cx = (TextView) findViewById(R.id.tv_cx);
		tv_chang = (TextView) findViewById(R.id.tv_chang);
		tv_kuan = (TextView) findViewById(R.id.tv_kuan);
		tv_gao = (TextView) findViewById(R.id.tv_gao);
		tv_ztj = (TextView) findViewById(R.id.tv_ztj);
		tv_zzl = (TextView) findViewById(R.id.tv_zzl);
		tv_syzl = (TextView) findViewById(R.id.tv_syzl);
		tv_pc = (TextView) findViewById(R.id.tv_pc);
		tv_yj = (TextView) findViewById(R.id.tv_yj);
		tv_fkfs = (TextView) findViewById(R.id.tv_fkfs);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
		cb_tgxsfp = (CheckBox) findViewById(R.id.cb_tgxsfp);
		// Runs the request as part of construction, so the activity's ordersId has to be set
		// before this view is inflated.
		getData();
	}

	private void getData() {
		// Both the error and the done paths hide this dialog, so no outcome leaves it showing.
		activity.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ordersId", activity.ordersId);
		OrderCenterService.getInstance().getOrderCarMessage(
				map,
				new ServiceCallback<CommonResult<CarOrderDetialEntity>>() {

					@Override
					public void error(String msg) {
						activity.hideProgressDialog();
						activity.toast(msg);
					}

					@Override
					public void done(
							int what,
							CommonResult<CarOrderDetialEntity> obj) {
						// The dialog is hidden after every field is filled, or at once when no
						// data came back.
						if (obj.data != null) {
							setData(obj.data);
						}
						activity.hideProgressDialog();
					}
				});
	}
	//车辆详情
	private void setData(CarOrderDetialEntity data) {
		tv_address.setText(data.beginProvinceName + " 至 "
				+ data.endProvinceName);
		// Area and street address are appended only when non-empty, with no separator: city "A",
		// empty area and address "B" gives "AB".
		tv_start_city.setText(data.beginCityName
				+ (!TextUtils.isEmpty(data.beginAreaName) ? data.beginAreaName
						: "")
				+ (!TextUtils.isEmpty(data.beginAddress) ? data.beginAddress
						: ""));
		tv_end_city.setText(data.endCityName
				+ (!TextUtils.isEmpty(data.endAreaName) ? data.endAreaName : "")
				+ (!TextUtils.isEmpty(data.endAddress) ? data.endAddress : ""));
		tv_ddh.setText("订单号:" + data.ordersCode);
		// Dates arrive as yyyyMMddHHmmss and are shown as yyyy.MM.dd; if the first conversion
		// throws, the transport-date line is skipped as well and keeps its layout text.
		try {
			tv_fbtime.setText(Util.toString(data.createDate, "yyyyMMddHHmmss",
					"yyyy.MM.dd") + "发布");
			tv_ysqzrq.setText("运输起止日期: "
					+ Util.toString(data.beginTransportDate, "yyyyMMddHHmmss",
							"yyyy.MM.dd")
					+ " - "
					+ Util.toString(data.endTransportDate, "yyyyMMddHHmmss",
							"yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_cx.setText(data.appCarInfo.tbCarTypeName + "/"
				+ data.appCarInfo.tbCarBoxTypeName);
		tv_chang.setText(data.appCarInfo.carBoxLong);
		tv_kuan.setText(data.appCarInfo.carBoxWide);
		tv_gao.setText(data.appCarInfo.carBoxHigh);
		// Total volume is shown only when all three box dimensions are present: "2", "3" and "4"
		// give 2*3*4 as a float, shown as "24.0立方米"; otherwise tv_ztj keeps its layout text.
		if (!TextUtils.isEmpty(data.appCarInfo.carBoxLong)&&!TextUtils.isEmpty(data.appCarInfo.carBoxWide)&&
				!TextUtils.isEmpty(data.appCarInfo.carBoxHigh)) {
			tv_ztj.setText(Float.valueOf(data.appCarInfo.carBoxLong)
					* Float.valueOf(data.appCarInfo.carBoxWide)
					* Float.valueOf(data.appCarInfo.carBoxHigh) + "立方米");
		}
		tv_zzl.setText(data.appCarInfo.weight + data.appCarInfo.unit);
		tv_syzl.setText(data.surplusWeight + "吨");
		// Only "1" means a shared load; any other value, null included, shows a full-vehicle load.
		if ("1".equals(data.isCarPooling)) {
			tv_pc.setText("拼车");
		} else {
			tv_pc.setText("整车");
		}
		// The customs row and its checkbox follow the same "1" flag, so the box is checked only
		// while its row is visible; the invoice row below works the same way.
		if ("1".equals(data.appCarInfo.isCustomsControl)) {
			ll_hgjgzz.setVisibility(View.VISIBLE);
			cb_hgjgzz.setChecked(true);
		} else {
			ll_hgjgzz.setVisibility(View.GONE);
			cb_hgjgzz.setChecked(false);
		}
		if ("1".equals(data.isInvoice)) {
			ll_tgysfp.setVisibility(View.VISIBLE);
			cb_tgxsfp.setChecked(true);
		} else {
			ll_tgysfp.setVisibility(View.GONE);
			cb_tgxsfp.setChecked(false);
		}
		tv_yj.setText(data.freight + "元");
		// paymentType is a 1-based index into Constant.zffs: "1" reads zffs[0]; it must be a
		// number from 1 to zffs.length, or the parse or the array access throws.
		tv_fkfs.setText("付款方式:"
				+ Constant.zffs[Integer.valueOf(data.paymentType) - 1]);
		tv_bz.setText("备注:" + data.remark);
		// 车辆图片
		mgv_chepic.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(getContext(), R.layout.item_image,
						null);
				ImageView iv_image = (ImageView) view
						.findViewById(R.id.iv_image);
				ImageLoader.getInstance().displayImage(
						data.appCarInfo.carImage[position], iv_image,
						App.getInstance().getListViewDisplayImageOptions());
				return view;
			}

			// getItemId and getItem return fixed values, so each cell depends only on its position
			// and the captured data.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				// The grid's size is the length of carImage.
				return data.appCarInfo.carImage.length;
			}
		});
	}
}
