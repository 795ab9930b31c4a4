/*
 * Renders order records into rows built from item_list_new_order_center, showing the begin and end
 * province and city names, the creation date, the stage name on a blue label, nature, freight in 元
 * and an order-type label. The list passed to the constructor is held by reference, and getCount
 * treats null as empty. Each row caches its child views in a ViewHolder stored in its tag, so
 * recycled rows skip the view lookups.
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

public class NewOrderCenterAdapter extends BaseAdapter {
	
	/**
	 * Rows to display, taken from the constructor; null gives zero rows.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntities;
	private Context mContext;
	
	public NewOrderCenterAdapter(Context context,ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntitie) {
		super();
		this.mContext = context;
		this.jiaoWangHistoryEntities = jiaoWangHistoryEntitie;
	}

	@Override
	public int getCount() {
		return jiaoWangHistoryEntities!=null?jiaoWangHistoryEntities.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; getView reads the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Read before the recycle check; position stays below getCount, so the list is non-null.
		final XuanZeShenSuDingDanEntity jiaoWangHistoryEntity = jiaoWangHistoryEntities.get(position);
		// Only a fresh row is inflated and searched; a recycled row yields its holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.item_list_new_order_center, null);
			holder.tv_start_sf = (TextView) convertView.findViewById(R.id.tv_start_sf);
			holder.tv_end_sf = (TextView) convertView.findViewById(R.id.tv_end_sf);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_start_cs = (TextView) convertView.findViewById(R.id.tv_start_cs);
			holder.tv_end_cs = (TextView) convertView.findViewById(R.id.tv_end_cs);
			holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_privce = (TextView) convertView.findViewById(R.id.tv_privce);
			holder.tv_sx = (TextView) convertView.findViewById(R.id.tv_sx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_start_sf.setText(jiaoWangHistoryEntity.beginProvinceName);
		holder.tv_end_sf.setText(jiaoWangHistoryEntity.endProvinceName);
		holder.tv_start_cs.setText(jiaoWangHistoryEntity.beginCityName);
		holder.tv_end_cs.setText(jiaoWangHistoryEntity.endCityName);

		try {
			// createDate is parsed as a 14-digit yyyyMMddHHmmss stamp, shown as yyyy.MM.dd and
			// followed by "发布". On ParseException tv_date is emptied, so a recycled row shows no
			// other order's date.
			holder.tv_date.setText(Util.toString(jiaoWangHistoryEntity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
		} catch (ParseException e) {
			e.printStackTrace();
			holder.tv_date.setText("");
		}
		holder.tv_state.setText(jiaoWangHistoryEntity.stageName);
		// The background is set on each bind, so every row shows the same blue label whatever its
		// stage.
		holder.tv_state.setBackgroundResource(R.drawable.lebel_blue);
		holder.tv_car_type.setText(jiaoWangHistoryEntity.nature);
		holder.tv_privce.setText(jiaoWangHistoryEntity.freight + "元");
		// "1" shows 抢货单; every other value, null included, shows 发车单, so the text is always
		// replaced on a recycled row.
		if (("1").equals(jiaoWangHistoryEntity.ordersType)) {
			holder.tv_sx.setText("抢货单");
		}else{
			holder.tv_sx.setText("发车单");
		}
		return convertView;
	}

	/**
	 * Child views of one row, cached in its tag.
	 */
	class ViewHolder{
		public TextView tv_start_sf;
		public TextView tv_end_sf;
		public TextView tv_start_cs;
		public TextView tv_end_cs;
		public TextView tv_car_type;
		public TextView tv_state;
		public TextView tv_privce;
		public TextView tv_date;
		public TextView tv_sx;
	}
	
}
