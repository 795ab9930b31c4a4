/*
 * Fills item_list_chezhu_daishouhuo rows from a list of XuanZeShenSuDingDanEntity records. setData
 * swaps the whole list and redraws. getView reuses the ViewHolder stored in the row's tag and
 * reads every field through getItem, which indexes straight into the list.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 车主端待收货适配器
 */
public class CheZhuDaiShouHuoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference from the constructor or setData; getCount treats null as an empty list.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> data;

	public CheZhuDaiShouHuoAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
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
		// getCount returns zero for a null list, so with a null list no row asks for an item here.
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
			convertView = View.inflate(mContext, R.layout.item_list_chezhu_daishouhuo, null);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Builds the amount line from weight and unit; for example, weight "20" and unit "吨" give
		// 有20吨货.
		holder.tv_much.setText("有" + getItem(position).weight + getItem(position).unit + "货");
		holder.tv_qscity.setText(getItem(position).beginProvinceCode);
		holder.tv_city.setText(getItem(position).endProvinceCode);
		// Goods type and required car type share one view, joined by two spaces.
		holder.tv_type.setText("属" + getItem(position).goodsTypeCode + "  需" + getItem(position).carTypeCode);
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

		return convertView;
	}

	class ViewHolder {
		public TextView tv_city, tv_qscity, tv_type, tv_date, tv_much;
	}
}
