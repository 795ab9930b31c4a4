/*
 * Shows order reviews in item_list_pingjia rows: reviewer name, date, three numeric scores as text
 * and as partly filled star bars, and a comment that can be folded. setData appends to the list
 * instead of replacing it. getView posts runnables that run after the row is laid out, because the
 * comment's line count and the gray star bar's width are only known then. Each entity's textNum
 * field is state shared between the fold check and the tv_more click handler, which rewrites it
 * for every entry and redraws.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.PingJiaMessageEntity;
import com.bm.unimpededdriverside.helper.ObjectRunnable;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 订单评价适配器
 */
public class DingDanDetialForPingJiaAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself is kept, not a copy, so appends from setData also show up in the
	 * caller's list. setData needs it to be non-null.
	 */
	private ArrayList<PingJiaMessageEntity> pingJiaMessageEntities;

	public DingDanDetialForPingJiaAdapter(Context context, ArrayList<PingJiaMessageEntity> pingJiaMessageEntities) {
		mContext = context;
		this.pingJiaMessageEntities = pingJiaMessageEntities;
	}

	/**
	 * Adds the new page to the end, so repeated calls grow the list; earlier entries keep their
	 * textNum state.
	 */
	public void setData(ArrayList<PingJiaMessageEntity> pingJiaMessageEntities) {
		this.pingJiaMessageEntities.addAll(pingJiaMessageEntities);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pingJiaMessageEntities != null ? pingJiaMessageEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_list_pingjia, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
			holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
			holder.tv_thrid = (TextView) convertView.findViewById(R.id.tv_thrid);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);

			holder.ll_stars_gray_1 = (LinearLayout) convertView.findViewById(R.id.ll_stars_gray_1);
			holder.ll_stars_yellow_1 = (LinearLayout) convertView.findViewById(R.id.ll_stars_yellow_1);
			holder.ll_stars_gray_2 = (LinearLayout) convertView.findViewById(R.id.ll_stars_gray_2);
			holder.ll_stars_yellow_2 = (LinearLayout) convertView.findViewById(R.id.ll_stars_yellow_2);
			holder.ll_stars_gray_3 = (LinearLayout) convertView.findViewById(R.id.ll_stars_gray_3);
			holder.ll_stars_yellow_3 = (LinearLayout) convertView.findViewById(R.id.ll_stars_yellow_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PingJiaMessageEntity pingJiaMessageEntity = pingJiaMessageEntities.get(position);
		holder.tv_name.setText(String.format(mContext.getString(R.string.username), pingJiaMessageEntity.reviewName));
		holder.tv_content.setText(pingJiaMessageEntity.remark);
		holder.tv_first.setText(String.format(mContext.getString(R.string.fen), pingJiaMessageEntity.attitude));
		holder.tv_two.setText(String.format(mContext.getString(R.string.fen), pingJiaMessageEntity.speed));
		holder.tv_thrid.setText(String.format(mContext.getString(R.string.fen), pingJiaMessageEntity.intach));
		try {
			holder.tv_date.setText(Util.toString(pingJiaMessageEntity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Copied into a final local so the posted runnable and the click listener, made now and
		// run later, can reach it.
		final int pos = position;
		// Runs after layout, when getLineCount is valid. Example: textNum 2 and a comment laid out
		// in 5 lines give 5 >= 2, so the text is clamped to 3 lines and tv_more shows. With
		// textNum 100000 the test fails, the limit becomes 10000 lines and tv_more hides.
		holder.tv_content.post(new ObjectRunnable(holder) {
			@Override
			public void run() {
				ViewHolder holder = (ViewHolder) obj;
				if (holder.tv_content.getLineCount() >= pingJiaMessageEntities.get(pos).textNum) {
					holder.tv_content.setMaxLines(3);
					holder.tv_more.setVisibility(View.VISIBLE);
				} else {
					holder.tv_more.setVisibility(View.GONE);
					holder.tv_content.setMaxLines(10000);
				}
			}
		});
		// A new listener is set on every bind, replacing the one a recycled row had, so pos
		// matches the row now shown.
		holder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < pingJiaMessageEntities.size(); i++) {// 将未展开的条目设置为收起
					// Entries already at 100000 are skipped, so a comment opened earlier stays
					// open while every other one is set to 2.
					if (pingJiaMessageEntities.get(i).textNum != 100000) {
						pingJiaMessageEntities.get(i).textNum = 2;
					}
				}
				pingJiaMessageEntities.get(pos).textNum = 100000;// 将此条目设为展开
				// The redraw reruns getView, whose posted check now unfolds this entry.
				notifyDataSetChanged();
			}
		});

		// The yellow bar overlays the gray one, and its width is the gray bar's measured width
		// scaled by the score out of 5. For example, 200 px and attitude "3.5" give 200 * 3.5 / 5
		// = 140 px. Posting waits until the gray bar has been measured.
		holder.ll_stars_yellow_1.post(new ObjectRunnable(holder) {

			@Override
			public void run() {
				ViewHolder holder = (ViewHolder) obj;
				int totalWidth = holder.ll_stars_gray_1.getMeasuredWidth();
				// The cast expects the yellow bar's parent in item_list_pingjia to be a
				// FrameLayout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ll_stars_yellow_1.getLayoutParams();
				lp.width = (int) (totalWidth * Float.parseFloat(pingJiaMessageEntity.attitude) / 5.0f);
				holder.ll_stars_yellow_1.setLayoutParams(lp);
			}
		});

		// Same scaling for the speed score on the second bar pair.
		holder.ll_stars_yellow_2.post(new ObjectRunnable(holder) {

			@Override
			public void run() {
				ViewHolder holder = (ViewHolder) obj;
				int totalWidth = holder.ll_stars_gray_2.getMeasuredWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ll_stars_yellow_2.getLayoutParams();
				lp.width = (int) (totalWidth * Float.parseFloat(pingJiaMessageEntity.speed) / 5.0f);
				holder.ll_stars_yellow_2.setLayoutParams(lp);
			}
		});

		// Same scaling for the intach score on the third bar pair.
		holder.ll_stars_yellow_3.post(new ObjectRunnable(holder) {

			@Override
			public void run() {
				ViewHolder holder = (ViewHolder) obj;
				int totalWidth = holder.ll_stars_gray_3.getMeasuredWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ll_stars_yellow_3.getLayoutParams();
				lp.width = (int) (totalWidth * Float.parseFloat(pingJiaMessageEntity.intach) / 5.0f);
				holder.ll_stars_yellow_3.setLayoutParams(lp);
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView tv_first, tv_two, tv_thrid, tv_date, tv_name, tv_content, tv_more;
		public LinearLayout ll_stars_gray_1, ll_stars_gray_2, ll_stars_gray_3, ll_stars_yellow_1, ll_stars_yellow_2, ll_stars_yellow_3;
	}
}
