package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.SpinnerEntity;

import java.util.ArrayList;

/**
 * 货物类型多选格子, booleans记录每格是否选中
 */
public class MyGridViewTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SpinnerEntity> data;
	public ArrayList<Boolean> booleans = new ArrayList<Boolean>();

	public MyGridViewTypeAdapter(Context context, ArrayList<SpinnerEntity> data) {
		this.mContext = context;
		updateData(data);
	}

	/** 换数据, 全部设为未选 */
	public void updateData(ArrayList<SpinnerEntity> data) {
		this.data = data;
		booleans.clear();
		for (int i = 0; data != null && i < data.size(); i++) {
			booleans.add(false);
		}
		notifyDataSetChanged();
	}

	public void setData(int position, boolean checked) {
		booleans.set(position, checked);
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
			convertView = View.inflate(mContext, R.layout.item_gridview_type, null);
			holder.cb_type = (CheckBox) convertView.findViewById(R.id.cb_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cb_type.setText(data.get(position).name);
		holder.cb_type.setChecked(booleans.get(position));
		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb_type;
	}
}
