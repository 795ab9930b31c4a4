/*
 * Binds order records into rows built from item_list_person_jiedan. Each row shows the begin and
 * end province codes, the goods name in tv_driver_name, freight in 元, the goods type code and the
 * creation date, and has its tv_jdh emptied. The tag passed to the constructor hides or shows the
 * goods-type view. setData swaps the list and redraws it, and child views are cached in a
 * ViewHolder stored in each row's tag.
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

public class PersonDealAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<XuanZeShenSuDingDanEntity> data;
    /**
     * Display mode: 1 hides tv_type in every row; any other value shows it.
     */
    private int tag;

    public PersonDealAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data, int tag) {
        super();
        this.mContext = context;
        this.data = data;
        this.tag = tag;
    }

    /**
     * Replaces the list reference and redraws; a null list shows no rows.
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
        // A fresh row is inflated and its views cached in the tag; a recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_list_person_jiedan, null);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
            holder.tv_driver_name = (TextView) convertView.findViewById(R.id.tv_driver_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_jdh = (TextView) convertView.findViewById(R.id.tv_jdh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so the row follows the mode whether it was just inflated or recycled.
        if (1 == tag) {
            holder.tv_type.setVisibility(View.GONE);
        } else {
            holder.tv_type.setVisibility(View.VISIBLE);
        }
        holder.tv_qscity.setText(getItem(position).beginProvinceCode);
        holder.tv_city.setText(getItem(position).endProvinceCode);
        // The goods name is what fills tv_driver_name.
        holder.tv_driver_name.setText(getItem(position).goodsName);
        holder.tv_price.setText(getItem(position).freight + "元");
        // Emptied on every bind, so a recycled row carries no leftover text here.
        holder.tv_jdh.setText("");
        holder.tv_type.setText(getItem(position).goodsTypeCode);
        // Reformatted from yyyyMMddHHmmss to yyyy.MM.dd with 发布 appended; on ParseException
        // tv_date keeps its previous text.
        try {
            holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in its tag.
     */
    class ViewHolder {
        public TextView tv_city;
        public TextView tv_qscity;
        public TextView tv_driver_name;
        public TextView tv_type;
        public TextView tv_price;
        public TextView tv_date;
        public TextView tv_jdh;

    }

}
