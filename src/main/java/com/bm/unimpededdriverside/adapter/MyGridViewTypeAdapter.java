/*
 * Shows goods types as a grid of check boxes and keeps each box's state in booleans, at the same
 * index as the row in mList.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.SpinnerEntity;

import java.util.ArrayList;

/**
 * 货物类型多选格子, booleans记录每格是否选中
 */
public class MyGridViewTypeAdapter extends BaseAd<SpinnerEntity> {
	public ArrayList<Boolean> booleans = new ArrayList<Boolean>();

	public MyGridViewTypeAdapter(Context context, ArrayList<SpinnerEntity> data) {
		setActivity(context, data);
		// Called here to size booleans to the list; without it, setConvertView would read past the
		// end of booleans.
		updateData(data);
	}

	/** 换数据, 全部设为未选 */
	public void updateData(ArrayList<SpinnerEntity> data) {
		mList = data;
		// Every swap resets all selections; a null list leaves booleans empty and, through BaseAd,
		// gives a count of 0.
		booleans.clear();
		for (int i = 0; data != null && i < data.size(); i++) {
			booleans.add(false);
		}
		notifyDataSetChanged();
	}

	public void setData(int position, boolean checked) {
		// position must lie within the current list; the grid is not redrawn here, so the check
		// box already on screen is expected to show the same state.
		booleans.set(position, checked);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_type, null);
			holder.cb_type = (CheckBox) convertView.findViewById(R.id.cb_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cb_type.setText(mList.get(position).name);
		// The stored state is applied on every bind, since a recycled check box would otherwise
		// keep the previous row's tick.
		holder.cb_type.setChecked(booleans.get(position));
		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb_type;
	}
}
