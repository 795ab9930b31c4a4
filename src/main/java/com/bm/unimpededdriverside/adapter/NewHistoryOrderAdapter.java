/*
 * Binds a list of order records into rows built from item_list_history_order_new, reusing each
 * row's child views through a ViewHolder kept in the row's tag. setData swaps the list and redraws
 * it, and getCount treats a null list as empty. Each row shows the begin and end province and city
 * codes, the freight with 元 appended, and an order-type label chosen from ordersType. A tap on a
 * row's tv_ss view goes to the OnItemClick set through setClick, with that row's position.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;

import java.util.ArrayList;

/**
 * 历史订单的 adpter
 */
public class NewHistoryOrderAdapter extends BaseAdapter {

	
	/**
	 * The rows being shown, held by reference; null yields zero rows.
	 */
	private ArrayList<XuanZeShenSuDingDanEntity>jiaoWangHistoryEntities;
	
	
	private Context mContext;

	/**
	 * Receives taps on tv_ss; set through setClick.
	 */
	private OnItemClick click;
	
	public OnItemClick getClick() {
		return click;
	}

	public void setClick(OnItemClick click) {
		this.click = click;
	}

	public NewHistoryOrderAdapter(Context context,ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntities) {
		super();
		this.mContext = context;
		this.jiaoWangHistoryEntities = jiaoWangHistoryEntities;
	}

	/**
	 * Replaces the list reference and asks the list view to redraw; passing null empties the list.
	 */
	public void setData(ArrayList<XuanZeShenSuDingDanEntity> jiaoWangHistoryEntities){
		this.jiaoWangHistoryEntities = jiaoWangHistoryEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jiaoWangHistoryEntities!=null?jiaoWangHistoryEntities.size():0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values for every position; getView reads the list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.item_list_history_order_new, null);
			holder.tv_start_sf = (TextView) convertView.findViewById(R.id.tv_start_sf);
			holder.tv_end_sf = (TextView) convertView.findViewById(R.id.tv_end_sf);
			holder.tv_start_cs = (TextView) convertView.findViewById(R.id.tv_start_cs);
			holder.tv_end_cs = (TextView) convertView.findViewById(R.id.tv_end_cs);
			holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.tv_ss = (TextView) convertView.findViewById(R.id.tv_ss);
			holder.tv_privce = (TextView) convertView.findViewById(R.id.tv_privce);
			holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position is always below getCount here, so the list is non-null.
		XuanZeShenSuDingDanEntity jiaoWangHistoryEntity = jiaoWangHistoryEntities.get(position);
		holder.tv_start_sf.setText(jiaoWangHistoryEntity.beginProvinceCode);
		holder.tv_end_sf.setText(jiaoWangHistoryEntity.endProvinceCode);
		holder.tv_start_cs.setText(jiaoWangHistoryEntity.beginCityCode);
		holder.tv_end_cs.setText(jiaoWangHistoryEntity.endCityCode);
		holder.tv_privce.setText(jiaoWangHistoryEntity.freight + "元");
		// "1" shows 发货单 and "2" shows 抢车单; any other value, null included, hides the label, which
		// also clears a label left on a recycled row.
		if("1".equals(jiaoWangHistoryEntity.ordersType)){
			holder.tv_order_number.setVisibility(View.VISIBLE);
			holder.tv_order_number.setText("发货单");
		}else if("2".equals(jiaoWangHistoryEntity.ordersType)){
			holder.tv_order_number.setVisibility(View.VISIBLE);
			holder.tv_order_number.setText("抢车单");
		}else{
			holder.tv_order_number.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind, so a recycled row reports its current position,
		// not the one it was inflated for.
		holder.tv_ss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// setClick must have been called before a tap, since click is used without a null
				// check.
				click.onClick(v,position);
			}

		});

		return convertView;
	}

	/**
	 * Child views of one row, cached in the row's tag.
	 */
	class ViewHolder{
		public TextView tv_start_sf;
		public TextView tv_end_sf;
		public TextView tv_start_cs;
		public TextView tv_end_cs;
		public TextView tv_car_type;
		public TextView tv_ss;
		public TextView tv_privce;
		public TextView tv_order_number;
	}

	/**
	 * Callback for taps on tv_ss, given the tapped view and the row position.
	 */
	public interface OnItemClick{
		public void onClick(View v, int position);
	}
	
}
