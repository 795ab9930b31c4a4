/*
 * Renders income and expense records as rows of type, signed amount and date, reusing row views
 * through a ViewHolder stored in the view tag.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.adapter.BaseAd;
import com.bm.unimpededdriverside.entity.StatementList;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 收支明细适配器
 */
public class DetailsMoneyAdapter extends BaseAd<StatementList> {
	// 类型 1运费收入2签约金收入3提成收入4签约金支出5其他收支
	String[] types = { "运费收入", "签约金收入", "提成收入", "签约金支出", "其他收支" };

	public DetailsMoneyAdapter(Context context, ArrayList<StatementList> entities) {
		setActivity(context, entities);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		// Row views are inflated once and their TextViews cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_szmx, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StatementList entity = mList.get(position);
		// type is 1-based, so "3" maps to index 2, 提成收入; it must parse to a number from 1 to 5,
		// otherwise building the row throws.
		holder.tv_type.setText(types[Integer.valueOf(entity.type) - 1]);
		// 1收入 2支出
		holder.tv_price.setText(("2".equals(entity.stage) ? "-" : "+") + entity.money + "元");
		try {
			holder.tv_date.setText(Util.toString(entity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
		} catch (ParseException e) {
			// An unparseable date leaves the field blank.
			holder.tv_date.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type, tv_price, tv_date;
	}
}
