/*
 * Shows a goods list as name and quantity rows, reusing rows through a ViewHolder kept in the view
 * tag.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.QingDanEntity;

import java.util.ArrayList;

/**
 * 货物清单适配器
 */
public class HuoWuQingDanAdapter extends BaseAd<QingDanEntity> {

	public HuoWuQingDanAdapter(Context context, ArrayList<QingDanEntity> data) {
		setActivity(context, data);
	}

	public void initData(ArrayList<QingDanEntity> data) {
		// Swaps the held list reference instead of copying it, then redraws; later changes to data
		// appear after notifyDataSetChanged.
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when there is no recycled row; otherwise the cached holder is reused.
			convertView = mInflater.inflate(R.layout.item_list_qingdan, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mList.get(position).name);
		holder.tv_number.setText(mList.get(position).count);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_number;
	}
}
