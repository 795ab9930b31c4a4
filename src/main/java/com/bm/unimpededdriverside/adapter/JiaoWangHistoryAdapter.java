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
 * 交往历史(交易记录)适配器
 */
public class JiaoWangHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<XuanZeShenSuDingDanEntity> data;

	public JiaoWangHistoryAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list_jiaowang_history, null);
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
		XuanZeShenSuDingDanEntity entity = data.get(position);
		holder.tv_start_sf.setText(entity.beginProvinceName + entity.beginCityName);
		holder.tv_end_sf.setText(entity.endProvinceName + entity.endCityName);
		holder.tv_thing.setText(entity.goodsName);
		holder.tv_privce.setText(entity.freight + "元");
		holder.tv_state.setText(entity.stageName);
		try {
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
