/*
 * Renders withdrawal requests as rows of amount, date and review status, reusing rows through a
 * ViewHolder kept in the view tag.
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
 * 我的提现申请适配器
 */
public class WDSQAdapter extends BaseAd<StatementList> {

	public WDSQAdapter(Context context, ArrayList<StatementList> entities) {
		setActivity(context, entities);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_wdsq, null);
			holder.tv_txje = (TextView) convertView.findViewById(R.id.tv_txje);// 提现金额
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);// 审核状态
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StatementList entity = mList.get(position);
		holder.tv_txje.setText("提现金额:" + entity.money + "元");
		try {
			// A createDate in yyyyMMddHHmmss form is shown as yyyy.MM.dd HH:mm; anything that
			// fails to parse shows as blank.
			holder.tv_date.setText(Util.toString(entity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
		} catch (ParseException e) {
			holder.tv_date.setText("");
		}
		// 1审核中 2已到账 3未通过
		holder.tv_state.setText("2".equals(entity.stage) ? "已到账" : "3".equals(entity.stage) ? "未通过" : "审核中");
		return convertView;
	}

	class ViewHolder {
		public TextView tv_txje, tv_date, tv_state;
	}
}
