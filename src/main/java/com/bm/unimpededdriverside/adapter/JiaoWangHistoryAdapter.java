/*
 * Renders past transactions as rows of start and end location, goods, freight, status name and
 * date. Each row's TextViews are cached in a ViewHolder kept in the view tag.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 交往历史(交易记录)适配器
 */
public class JiaoWangHistoryAdapter extends BaseAd<XuanZeShenSuDingDanEntity> {

	public JiaoWangHistoryAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
		setActivity(context, data);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_jiaowang_history, null);
			holder.tv_start_sf = (TextView) convertView.findViewById(R.id.tv_start_sf);
			holder.tv_end_sf = (TextView) convertView.findViewById(R.id.tv_end_sf);
			holder.tv_thing = (TextView) convertView.findViewById(R.id.tv_thing);
			holder.tv_privce = (TextView) convertView.findViewById(R.id.tv_privce);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XuanZeShenSuDingDanEntity entity = mList.get(position);
		// Province and city names are joined with no separator, and a null part appears as the
		// text null because plain string concatenation is used.
		holder.tv_start_sf.setText(entity.beginProvinceName + entity.beginCityName);
		holder.tv_end_sf.setText(entity.endProvinceName + entity.endCityName);
		holder.tv_thing.setText(entity.goodsName);
		// Freight gets the 元 unit appended, so 300 shows as 300元.
		holder.tv_privce.setText(entity.freight + "元");
		holder.tv_state.setText(entity.stageName);
		try {
			// Only the day part is kept: a yyyyMMddHHmmss value is shown as yyyy.MM.dd, and a
			// value that fails to parse leaves the field blank.
			holder.tv_date.setText(Util.toString(entity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			holder.tv_date.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_start_sf, tv_end_sf, tv_thing, tv_privce, tv_state, tv_date;
	}
}
