/*
 * Shows order records in rows built from item_list_person_deal: begin and end province codes,
 * freight in 元, goods type code, creation date, and nature followed by 拼车 or 整车. The tag given at
 * construction decides whether the goods-type view appears in every row. setData swaps the list
 * and redraws, and row views are cached in a ViewHolder kept in each row's tag.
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
 * 订单交易的 adpter
 */
public class OrderDealAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<XuanZeShenSuDingDanEntity> data;
	/**
	 * Display mode: 1 hides the goods-type view in every row; any other value shows it.
	 */
	private int tag;

	public OrderDealAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data, int tag) {
		super();
		this.mContext = context;
		this.data = data;
		this.tag = tag;

	}

	/**
	 * Replaces the list reference and redraws; null shows no rows.
	 */
	public void setData(ArrayList<XuanZeShenSuDingDanEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public XuanZeShenSuDingDanEntity getItem(int position) {
		// Valid only for positions below getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list_person_deal, null);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, not just on inflate, so a recycled row follows the
		// current mode.
		if (1 == tag) {
			holder.tv_type.setVisibility(View.GONE);
		} else {
			holder.tv_type.setVisibility(View.VISIBLE);
		}

		holder.tv_qscity.setText(getItem(position).beginProvinceCode);
		holder.tv_city.setText(getItem(position).endProvinceCode);
		holder.tv_price.setText(getItem(position).freight + "元");
		holder.tv_type.setText(getItem(position).goodsTypeCode);
		// createDate is read as yyyyMMddHHmmss and shown as yyyy.MM.dd with 发布 appended; on
		// ParseException tv_date keeps its previous text.
		try {
			holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// isCarPooling "1" gives nature, two spaces, then 拼车; any other value, null included,
		// gives 整车.
		holder.tv_much.setText(getItem(position).nature + "  " + ("1".equals(getItem(position).isCarPooling) ? "拼车" : "整车"));
		return convertView;
	}

	/**
	 * Child views of one row, cached in its tag.
	 */
	class ViewHolder {
		public TextView tv_qscity;
		public TextView tv_city;
		public TextView tv_type;
		public TextView tv_price;
		public TextView tv_date;
		public TextView tv_much;
	}

}
