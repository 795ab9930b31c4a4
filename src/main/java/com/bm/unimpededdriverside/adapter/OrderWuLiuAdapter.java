/*
 * Renders order tracking entries as rows of start address, end address, type, status and date,
 * copying each field straight into its TextView without formatting.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.OrderWuLiuEntity;

import java.util.ArrayList;

/**
 * 订单物流追踪适配器
 */
public class OrderWuLiuAdapter extends BaseAd<OrderWuLiuEntity> {

	public OrderWuLiuAdapter(Context context, ArrayList<OrderWuLiuEntity> data) {
		setActivity(context, data);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		// Row views are built once and their five TextViews cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_dingdan_wuliu, null);
			holder.tv_start_city = (TextView) convertView.findViewById(R.id.tv_start_city);
			holder.tv_end_city = (TextView) convertView.findViewById(R.id.tv_end_city);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderWuLiuEntity entity = mList.get(position);
		holder.tv_start_city.setText(entity.qsAddress);
		holder.tv_end_city.setText(entity.zdAddress);
		holder.tv_type.setText(entity.type);
		holder.tv_zhuangtai.setText(entity.zhuangtai);
		holder.tv_date.setText(entity.date);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_start_city, tv_end_city, tv_type, tv_zhuangtai, tv_date;
	}
}
