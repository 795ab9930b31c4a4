/*
 * Fills item_list_huoyuan rows from a list of XuanZeShenSuDingDanEntity cargo records: cities,
 * provinces, car type, goods type, amount and posting date. The list is given once to the
 * constructor and kept by reference. With no setter, new data reaches the rows only through
 * changes to that same list object. getView reuses rows through a ViewHolder stored in the view
 * tag and rewrites each field on every call.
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
 * 货源列表适配器
 */
public class HuoYuanAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities;

	public HuoYuanAdapter(Context context,
			ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities) {
		mContext = context;
		this.cheYuanSeachEntities = cheYuanSeachEntities;
	}

	@Override
	public int getCount() {
		return cheYuanSeachEntities != null ? cheYuanSeachEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list_huoyuan,
					null);
			holder.tv_start_city = (TextView) convertView
					.findViewById(R.id.tv_start_city);
			holder.tv_end_city = (TextView) convertView
					.findViewById(R.id.tv_end_city);

			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_qscity = (TextView) convertView
					.findViewById(R.id.tv_qscity);
			holder.tv_cx = (TextView) convertView.findViewById(R.id.tv_cx);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read straight from the list by position rather than through getItem.
		XuanZeShenSuDingDanEntity huoYuanSeachEntity = cheYuanSeachEntities
				.get(position);
		holder.tv_start_city.setText(huoYuanSeachEntity.beginCityName);
		holder.tv_end_city.setText(huoYuanSeachEntity.endCityName);
		holder.tv_qscity.setText(huoYuanSeachEntity.beginProvinceCode);
		holder.tv_city.setText(huoYuanSeachEntity.endProvinceCode);
		holder.tv_cx.setText(huoYuanSeachEntity.carTypeCode);
		holder.tv_type.setText(huoYuanSeachEntity.goodsTypeCode);
		// Dangerous goods (危险品) show in red and all others in gray. Both branches set a color, so
		// a recycled row never keeps red from an earlier entry.
		if ("危险品".equals(huoYuanSeachEntity.goodsTypeCode)) {
			holder.tv_type.setTextColor(Color.RED);
		} else {
			holder.tv_type.setTextColor(Color.GRAY);
		}
		// The amount line is 有 followed by nature.
		holder.tv_much.setText("有" + huoYuanSeachEntity.nature);
		// Util.toString is given createDate with the patterns yyyyMMddHHmmss and yyyy.MM.dd, and
		// 发布 is appended to its result.
		try {
			holder.tv_date.setText(Util.toString(huoYuanSeachEntity.createDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd")
					+ "发布");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_start_city, tv_end_city, tv_city, tv_qscity, tv_cx,
				tv_type, tv_date, tv_much;
	}
}
