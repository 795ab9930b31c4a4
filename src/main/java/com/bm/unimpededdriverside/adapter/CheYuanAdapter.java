/*
 * Binds a list of XuanZeShenSuDingDanEntity records to rows of item_list_cheyuan. The caller's
 * list is held by reference and swapped wholesale through setData, which then asks the list widget
 * to redraw; getCount reports its size, or zero while it is null. getView inflates a row once,
 * caches its text views in a ViewHolder kept as the row's tag, and on every call, fresh or
 * recycled, rewrites each field from the entity at that position.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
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
 * 车源列表适配器
 */
public class CheYuanAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; while null the list shows no rows.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities;

	public CheYuanAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities) {
		mContext = context;
		this.cheYuanSeachEntities = cheYuanSeachEntities;
	}

	/**
	 * Replaces the whole list rather than appending, then triggers a redraw so getView runs again
	 * for the rows on screen.
	 */
	public void setData(ArrayList<XuanZeShenSuDingDanEntity> data) {
		this.cheYuanSeachEntities = data;
		notifyDataSetChanged();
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
		// Only a fresh row pays for inflation and the view lookups; a recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list_cheyuan, null);
			holder.tv_start_city = (TextView) convertView.findViewById(R.id.tv_start_city);
			holder.tv_end_city = (TextView) convertView.findViewById(R.id.tv_end_city);

			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
			holder.tv_cx = (TextView) convertView.findViewById(R.id.tv_cx);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
			holder.tv_pc = (TextView) convertView.findViewById(R.id.tv_pc);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XuanZeShenSuDingDanEntity cheYuanSeachEntity = cheYuanSeachEntities.get(position);
		holder.tv_start_city.setText(cheYuanSeachEntity.beginCityName);
		holder.tv_end_city.setText(cheYuanSeachEntity.endCityName);

		holder.tv_qscity.setText(cheYuanSeachEntity.beginProvinceCode);
		holder.tv_city.setText(cheYuanSeachEntity.endProvinceCode);
		holder.tv_cx.setText(cheYuanSeachEntity.nature);
		holder.tv_price.setText(String.format(mContext.getString(R.string.cx_price), cheYuanSeachEntity.freight));
		// Only isCarload equal to "1" counts as a full load; any other value, null included, gets
		// the 拼车 label and, below, the cx_much format.
		holder.tv_pc.setText("1".equals(cheYuanSeachEntity.isCarload) ? "整车" : "拼车");
		if ("1".equals(cheYuanSeachEntity.isCarload)) {
			holder.tv_much.setText(String.format(mContext.getString(R.string.cx_muchz), cheYuanSeachEntity.surplusWeight));// 剩余重量
		} else {
			holder.tv_much.setText(String.format(mContext.getString(R.string.cx_much), cheYuanSeachEntity.surplusWeight));// 剩余重量
		}
		// If Util.toString throws ParseException the date is cleared, so a recycled row does not
		// keep the previous entry's date.
		try {
			holder.tv_date.setText(Util.toString(cheYuanSeachEntity.createDate, "yyyyMMddHHmmss",
					"yyyy.MM.dd") + "发布");
		} catch (ParseException e) {
			e.printStackTrace();
			holder.tv_date.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_start_city, tv_end_city, tv_city, tv_qscity, tv_cx, tv_price, tv_pc, tv_date, tv_much;
	}
}
