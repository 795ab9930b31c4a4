/*
 * Shows the details of a finished order, with the shipper, the consignee, the amounts and the
 * shipper's evaluation, and offers a button that opens the evaluation screen. The hosting
 * DetailsOfCompletedOrdersActivity supplies the order id, the shipper id and the post record.
 * Construction binds the views and requests the order info for stage "6", which setData then
 * shows. Two flags stand for the pending requests, and the progress dialog is hidden only once
 * checked() finds both set.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.activity.order.PingJiaActivity;
import com.bm.unimpededdriverside.adapter.PersonPingJiaAdapter;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.entity.PingJiaMessageEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewCompletedCarSource extends LinearLayout {

	private ListView lv_person_pingjia;
	private PersonPingJiaAdapter adapter;
	private TextView tv_qd;
	private TextView tv_more;
	private TextView tv_name;
	private TextView tv_ss;
	private TextView tv_lxdh;
	private TextView tv_shdw;
	private TextView tv_shr;
	private TextView tv_shrlxdh;
	private TextView tv_ddje;
	private TextView tv_ptfwf;
	
	private DetailsOfCompletedOrdersActivity activity;
	/**
	 * Evaluation list shared with the adapter; getPingJia appends up to three entries to it.
	 */
	private ArrayList<PingJiaMessageEntity> data=new ArrayList<PingJiaMessageEntity>();//评价列表
	/**
	 * The activity's post record, copied in init; it supplies ordersId to getMony and goodsNameId
	 * as the userId of the stage request.
	 */
	XuanZeShenSuDingDanEntity post;
	private boolean flg1=false;//发送状态
	/**
	 * Starts true, so while getPingJia is not running only flg1 decides when the dialog is hidden.
	 */
	private boolean flg2=true;//评价发送状态
	/**
	 * Stays null until the stage request returns data; tv_qd ignores clicks until then.
	 */
	FinishOrderStageInfoEntity entity;
	public ViewCompletedCarSource(Context context) {
		super(context);
		init();
	}

	public ViewCompletedCarSource(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ViewCompletedCarSource(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.vw_completed_car_source, this,true);
		activity=(DetailsOfCompletedOrdersActivity)getContext();
		// Read before initView because getData at once needs post.goodsNameId.
		post=activity.post;
		initView();
	}
	private void initView(){
		lv_person_pingjia=(ListView)findViewById(R.id.lv_person_pingjia);
		tv_qd=(TextView)findViewById(R.id.tv_qd);
		tv_more=(TextView)findViewById(R.id.tv_more);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_ss=(TextView)findViewById(R.id.tv_ss);
		tv_lxdh=(TextView)findViewById(R.id.tv_lxdh);
		tv_shdw=(TextView)findViewById(R.id.tv_shdw);
		tv_shr=(TextView)findViewById(R.id.tv_shr);
		tv_shrlxdh=(TextView)findViewById(R.id.tv_shrlxdh);
		tv_ddje=(TextView)findViewById(R.id.tv_ddje);
		tv_ptfwf=(TextView)findViewById(R.id.tv_ptfwf);
		// The adapter starts on the shared, empty list; setData may later swap in a one-item list.
		adapter=new PersonPingJiaAdapter(getContext(), data, "1");
		lv_person_pingjia.setAdapter(adapter);
		
		tv_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_qd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (entity == null) {
					return;
				}
				Intent intent = new Intent(getContext(),
						PingJiaActivity.class);
				System.out.println(activity.post.beginProvinceCode+"---------------------------------");
				// Sends the activity's current post, not the cached field, plus the activity's
				// flag and the shipper id from the loaded entity.
				intent.putExtra("post",activity.post);
				intent.putExtra("flag", activity.flag);
				intent.putExtra("goodsNameId", entity.goodsNameId);
				getContext().startActivity(intent);
			}
		});
		getData();
	}
	/**
	 * Asks the server to collect payment for post.ordersId; done shows the success toast without
	 * looking at the returned result.
	 */
	private void getMony(){
		activity.showProgressDialog();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("ordersId", post.ordersId);
				OrderCenterService.getInstance().getMony(map, new ServiceCallback<BaseResult>() {

					@Override
					public void error(String msg) {
						activity.toast(msg);
						activity.hideProgressDialog();
					}

					@Override
					public void done(int what, BaseResult obj) {
						activity.hideProgressDialog();
						activity.toast("申请收款成功");
					}
				});
	}
	private void getData() {
		activity.showProgressDialog();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("ordersId", activity.ordersId);
		// Requests the info of order stage "6" for this order and the shipper in post.
		map.put("ordersStage", "6");
		map.put("userId", post.goodsNameId);
		OrderCenterService.getInstance().getOrderStageInfo(map, new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {

			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}

			@Override
			public void done(int what,
					CommonResult<FinishOrderStageInfoEntity> obj) {
				if(obj.data!=null){
					entity=obj.data;
					setData(obj.data);
				}
				
				// Set even when no data came back, so the dialog still gets hidden.
				flg1=true;
				if(checked()){
					activity.hideProgressDialog();
				}
			}
		});
		
	}

	private void setData(FinishOrderStageInfoEntity entity) {
		tv_name.setText("姓名:"+entity.goodsName);
		// The owner line always shows a fixed individual-shipper label, whatever the entity holds.
		String ss="个人货主";
		tv_ss.setText("所属:"+ss);
		tv_lxdh.setText("联系电话:"+entity.consignerPhone);
		tv_shr.setText("收货人:"+entity.consignor);
		tv_shdw.setText("收货单位:"+entity.org);
		tv_shrlxdh.setText("联系电话:"+entity.harvestPhone);
		tv_ddje.setText("订单金额:"+entity.freight+"元");
		tv_ptfwf.setText("平台服务费:"+entity.serviceCharge+"元");
		
		ArrayList<PingJiaMessageEntity> arrayList=new ArrayList<PingJiaMessageEntity>();
		// The shipper's evaluation is shown only when it has a non-empty createDate; otherwise the
		// list keeps its earlier contents.
		if (entity.usersEvaluation!=null&&!TextUtils.isEmpty(entity.usersEvaluation.createDate)&&entity.usersEvaluation.createDate.length()>0) {
			System.out.println(entity.usersEvaluation+"------------------------");
			arrayList.add(entity.usersEvaluation);
			adapter.setData(arrayList);
		}
		// carevaluatestage "1" hides the button but keeps its space (INVISIBLE); any other value
		// shows it.
		if("1".equals(entity.carevaluatestage)){
			tv_qd.setVisibility(View.INVISIBLE);
		}else{
			tv_qd.setVisibility(View.VISIBLE);
		}

		
	}
	/**
	 * Loads page 1 of evaluations for the activity's goodsNameId: with 5 results tv_more is shown
	 * and items 0 to 2 are appended to the list; with 3 or fewer, tv_more is hidden and all are
	 * appended, and earlier entries are never cleared.
	 */
	private void getPingJia(){
		activity.showProgressDialog();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("usersId", activity.goodsNameId);
		map.put("pageNumber", 1+"");
		OrderCenterService.getInstance().getPingJiaList(map, new ServiceCallback<CommonListResult<PingJiaMessageEntity>>() {

			@Override
			public void error(String msg) {
				activity.hideProgressDialog();
				activity.toast(msg);
			}

			@Override
			public void done(int what,
					CommonListResult<PingJiaMessageEntity> obj) {
				if(obj.data!=null){
					if(obj.data.size()>3){
						tv_more.setVisibility(View.VISIBLE);
					}else{
						tv_more.setVisibility(View.INVISIBLE);
					}
					for (int i = 0; i < obj.data.size(); i++) {
						if (i<3) {
							data.add(obj.data.get(i));
						}
					}
					adapter.setData(data);
				}
				// Marks this request finished so checked() can pass once the stage request is done
				// as well.
				flg2=true;
				if(checked()){
					activity.hideProgressDialog();
				}
			}
		});
	}
	
	/**
	 * True only after both requests have reported.
	 */
	private boolean checked(){
		return flg1&&flg2;
	}
}
