/*
 * Fills item_list_chezhu_fankui rows with feedback records of type XuanZeShenSuDingDanEntity,
 * showing the route provinces, goods and car type, date and an approve-or-reject icon. The adapter
 * keeps the caller's list by reference, and setData replaces it and redraws. getView reuses the
 * ViewHolder stored in the row's tag and reads each field through getItem.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 车主反馈列表适配器
 */
public class CheZhuFanKuiAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> data;

	public CheZhuFanKuiAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
		mContext = context;
		this.data = data;
	}

	public void setData(ArrayList<XuanZeShenSuDingDanEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public XuanZeShenSuDingDanEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The ImageView lookup is done once per inflated row, like the text views, and kept in
			// the holder.
			convertView = View.inflate(mContext, R.layout.item_list_chezhu_fankui, null);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_qscity.setText(getItem(position).beginProvinceCode);
		holder.tv_city.setText(getItem(position).endProvinceCode);
		// Unlike the pending-receipt list, the amount line comes from nature rather than weight
		// and unit.
		holder.tv_much.setText("有" + getItem(position).nature);
		// Goods type and car type are joined by one space.
		holder.tv_type.setText(getItem(position).goodsTypeCode + " " + getItem(position).carTypeCode);
		// 是否危险品
		if ("危险品".equals(getItem(position).goodsTypeCode)) {
			holder.tv_type.setTextColor(Color.RED);
		} else {
			holder.tv_type.setTextColor(Color.BLACK);
		}
		try {
			holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only stage equal to "1" picks icon_tongguo; any other value, null included, gets
		// icon_jujue. It is set as the background on every bind.
		holder.iv_state.setBackgroundResource("1".equals(getItem(position).stage) ? R.drawable.icon_tongguo : R.drawable.icon_jujue);// 通过或拒绝

		return convertView;
	}

	class ViewHolder {
		public TextView tv_city, tv_qscity, tv_type, tv_date, tv_much;
		public ImageView iv_state;
	}
}
