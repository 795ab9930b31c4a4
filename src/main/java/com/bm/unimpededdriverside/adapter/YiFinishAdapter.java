/*
 * Shows XuanZeShenSuDingDanEntity records as rows with start and end province, goods and car type,
 * weight with unit, creation date and a 货源 or 车源 label. setData swaps the list and redraws it, and
 * getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

public class YiFinishAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<XuanZeShenSuDingDanEntity> data;

    public YiFinishAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
        mContext = context;
        this.data = data;
    }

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
        return data.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_list_yi_finish, null);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            // The view under id iv_state is cast to TextView, so the layout must declare a
            // TextView or a subclass of it under that id, or the cast fails.
            holder.tv_state = (TextView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_qscity.setText(getItem(position).beginProvinceCode);
        holder.tv_city.setText(getItem(position).endProvinceCode);
        // Goods and car type are separated by one space, without the 属 and 需 words that the other
        // order list adds.
        holder.tv_type.setText(getItem(position).goodsTypeCode + " " + getItem(position).carTypeCode);
        if ("危险品".equals(getItem(position).goodsTypeCode)) {
            // Set in both branches because a recycled row may keep red from an earlier 危险品 item.
            holder.tv_type.setTextColor(Color.RED);
        } else {
            holder.tv_type.setTextColor(Color.BLACK);
        }
        // Example: weight "5" and unit "吨" give 有5吨, and null fields print as "null".
        holder.tv_much.setText("有" + getItem(position).weight + getItem(position).unit);

        try {
            // The patterns turn a value like 20140611083000 into 2014-06-11 before 发布 is added.
            holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy-MM-dd") + "发布");
        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the date on failure stops a recycled row from showing the previous item's
            // date.
            holder.tv_date.setText("");
        }

        // Only ordersType "1" shows 货源, and null or any other value shows 车源.
        holder.tv_state.setText("1".equals(getItem(position).ordersType) ? "货源" : "车源");
        return convertView;
    }

    class ViewHolder {
        public TextView tv_qscity;
        public TextView tv_city;
        public TextView tv_type;
        public TextView tv_much;
        public TextView tv_date;
        public TextView tv_state;
    }

}
