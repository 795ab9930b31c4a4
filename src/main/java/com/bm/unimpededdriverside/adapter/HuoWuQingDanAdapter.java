package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.QingDanEntity;

import java.util.ArrayList;

/**
 * 货物清单适配器
 */
public class HuoWuQingDanAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<QingDanEntity> data;

	public HuoWuQingDanAdapter(Context context, ArrayList<QingDanEntity> data) {
		this.mContext = context;
		this.data = data;
	}

	public void initData(ArrayList<QingDanEntity> data) {
		this.data = data;
		notifyDataSetChanged();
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
			convertView = View.inflate(mContext, R.layout.item_list_qingdan, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).name);
		holder.tv_number.setText(data.get(position).count);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_number;
	}
}
