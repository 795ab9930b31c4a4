/*
 * Lists review records as rows built from item_list_person_pingjia. Each row shows the reviewer
 * name, the date, three scores as text and as partly filled star bars, and a remark that collapses
 * to three lines with a tv_more expander. The string tag picks the labels, the scores and whether
 * the ll section is shown. Star widths and the remark collapse run in runnables posted to the
 * views, so they see measured widths and line counts. Each entity's textNum is shared state that
 * records which remarks are expanded, and it is changed by taps on tv_more.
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
 * 个人总的评价
 *
 */
public class PersonPingJiaAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PingJiaMessageEntity> data;
	/**
	 * Mode string compared with "0" and "1"; it selects the label, the scores and the sections
	 * each row shows.
	 */
	private String tag;

	public PersonPingJiaAdapter(Context context,
			ArrayList<PingJiaMessageEntity> data, String tag) {
		super();
		this.mContext = context;
		this.data = data;
		this.tag = tag;
	}

	/**
	 * Replaces the list and redraws; the textNum values travel with the entities.
	 */
	public void setData(ArrayList<PingJiaMessageEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public PingJiaMessageEntity getItem(int position) {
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
		// Only a fresh row is inflated and searched; a recycled row gets all its views back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_list_person_pingjia, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_taidu = (TextView) convertView
					.findViewById(R.id.tv_taidu);
			holder.tv_chengxin = (TextView) convertView
					.findViewById(R.id.tv_chengxin);
			holder.tv_whl = (TextView) convertView.findViewById(R.id.tv_whl);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_ = (TextView) convertView.findViewById(R.id.tv_);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);

			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);

			holder.ll_td_stars_gray = (LinearLayout) convertView
					.findViewById(R.id.ll_td_stars_gray);
			holder.ll_td_stars_yellow = (LinearLayout) convertView
					.findViewById(R.id.ll_td_stars_yellow);
			holder.ll_cxd_stars_gray = (LinearLayout) convertView
					.findViewById(R.id.ll_cxd_stars_gray);
			holder.ll_cxd_stars_yellow = (LinearLayout) convertView
					.findViewById(R.id.ll_cxd_stars_yellow);
			holder.ll_whl_stars_gray = (LinearLayout) convertView
					.findViewById(R.id.ll_whl_stars_gray);
			holder.ll_whl_stars_yellow = (LinearLayout) convertView
					.findViewById(R.id.ll_whl_stars_yellow);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "1" shows ll and labels the third score 完好率; any other value hides ll and uses 诚信度.
		if ("1".equals(tag)) {
			holder.ll.setVisibility(View.VISIBLE);
			holder.tv_.setText("完好率：");
		} else {
			holder.ll.setVisibility(View.GONE);
			holder.tv_.setText("诚信度：");
		}
		// Shown as 用户 followed by reviewName.
		holder.tv_name.setText("用户" + getItem(position).reviewName);
		// Reformatted from yyyyMMddHHmmss to yyyy.MM.dd; on ParseException tv_date keeps its
		// previous text.
		try {
			holder.tv_date.setText(Util.toString(getItem(position).createDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_taidu.setText(getItem(position).attitude + "分");
		// The second score text follows its star bar: sincerity under tag "0", speed otherwise.
		holder.tv_chengxin.setText(("0".equals(tag) ? getItem(position).sincerity : getItem(position).speed) + "分");
		// The third score text shows sincerity under "0" and intach under any other mode.
		if ("0".equals(tag)) {
			holder.tv_whl.setText(getItem(position).sincerity + "分");
		} else {
			holder.tv_whl.setText(getItem(position).intach + "分");
		}
		holder.tv_content.setText(getItem(position).remark);

			// Posted so that getLineCount is read after the remark is laid out. holder is
			// reassigned above, so the anonymous class cannot capture it, and ObjectRunnable
			// carries it as obj instead.
			holder.tv_content.post(new ObjectRunnable(holder){
				@Override
				public void run() {
					ViewHolder vh= (ViewHolder) obj;
						// For example, textNum 2 with a four-line remark gives three lines plus
						// tv_more. textNum 100000 is never reached, so the remark is shown in full
						// and tv_more is hidden.
						if (vh.tv_content.getLineCount() >= data.get(position).textNum) {
							vh.tv_content.setMaxLines(3);
							vh.tv_more.setVisibility(View.VISIBLE);
						} else {
							vh.tv_more.setVisibility(View.GONE);
							vh.tv_content.setMaxLines(100000);
						}
				}
			});

		// Every entity not already at 100000 is set back to 2, then the tapped one is raised to
		// 100000 before the redraw. Remarks that were expanded earlier therefore stay expanded.
		holder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).textNum != 100000) {
						data.get(i).textNum = 2;
					}
				}
				data.get(position).textNum = 100000;
				notifyDataSetChanged();
			}
		});

		// The yellow bar's width is the gray bar's measured width times the score over 5. For
		// example, 200 px and attitude "3.5" give 200×3.5/5 = 140 px. Each score must be a numeric
		// string, because Float.parseFloat throws on null or on other text.
		holder.ll_td_stars_yellow.post(new ObjectRunnable(holder){
			@Override
			public void run() {
				ViewHolder vh= (ViewHolder) obj;
				int totalWidth = vh.ll_td_stars_gray.getMeasuredWidth();
				// The cast requires the yellow bar to sit in a FrameLayout in the row layout.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.ll_td_stars_yellow.getLayoutParams();
				lp.width  = (int) (totalWidth * Float.parseFloat(getItem(position).attitude)/5);
				vh.ll_td_stars_yellow.setLayoutParams(lp);
			}
		});

		holder.ll_cxd_stars_yellow.post(new ObjectRunnable(holder){
			@Override
			public void run() {
				ViewHolder vh= (ViewHolder) obj;
				int totalWidth = vh.ll_cxd_stars_gray.getMeasuredWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.ll_cxd_stars_yellow.getLayoutParams();
				// The second bar uses sincerity under "0" and speed otherwise, matching
				// tv_chengxin.
				if ("0".equals(tag)) {
					lp.width  = (int) (totalWidth * Float.parseFloat(getItem(position).sincerity)/5);
				}else {
					lp.width  = (int) (totalWidth * Float.parseFloat(getItem(position).speed)/5);
				}
				vh.ll_cxd_stars_yellow.setLayoutParams(lp);
			}
		});

		holder.ll_whl_stars_yellow.post(new ObjectRunnable(holder){
			@Override
			public void run() {
				ViewHolder vh= (ViewHolder) obj;
				int totalWidth = vh.ll_whl_stars_gray.getMeasuredWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.ll_whl_stars_yellow.getLayoutParams();
				// The third bar uses intach under "1" and sincerity under any other mode.
				if ("1".equals(tag)) {
					lp.width  = (int) (totalWidth * Float.parseFloat(getItem(position).intach)/5);
				} else {
					lp.width  = (int) (totalWidth * Float.parseFloat(getItem(position).sincerity)/5);
				}
				vh.ll_whl_stars_yellow.setLayoutParams(lp);
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row; ll groups the section that is visible only in mode "1".
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_date;
		public TextView tv_taidu;
		public TextView tv_chengxin;
		public TextView tv_whl;
		public TextView tv_content;
		public TextView tv_more;
		public TextView tv_;
		public LinearLayout ll, ll_td_stars_gray, ll_td_stars_yellow,
				ll_cxd_stars_gray, ll_cxd_stars_yellow, ll_whl_stars_gray,
				ll_whl_stars_yellow;
	}

}
