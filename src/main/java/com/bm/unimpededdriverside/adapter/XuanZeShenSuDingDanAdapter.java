/*
 * Shows XuanZeShenSuDingDanEntity records as rows of start and end province, goods and car type,
 * an amount and a creation date. The tag given at construction decides, once for the whole list,
 * what the amount line shows. setData swaps the list and redraws it, and getView reuses rows
 * through a ViewHolder kept in the view's tag.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.Util;

import java.text.ParseException;
import java.util.ArrayList;

public class XuanZeShenSuDingDanAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<XuanZeShenSuDingDanEntity> data;
    /**
     * Fixed for the adapter's life: only "1" switches the amount line to nature, and any other
     * value or null shows weight and unit.
     */
    private String tag;

    public XuanZeShenSuDingDanAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data, String tag) {
        mContext = context;
        this.data = data;
        this.tag = tag;
    }

    /**
     * Keeps the caller's list reference and redraws.
     */
    public void setData(ArrayList<XuanZeShenSuDingDanEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Null data counts as no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public XuanZeShenSuDingDanEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_list_xuanze_shensu_dingdan, null);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_much = (TextView) convertView.findViewById(R.id.tv_much);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_qscity.setText(getItem(position).beginProvinceCode);
        holder.tv_city.setText(getItem(position).endProvinceCode);
        // Example: goodsTypeCode 危险品 with carTypeCode X gives 属危险品  需X.
        holder.tv_type.setText("属" + getItem(position).goodsTypeCode + "  需" + getItem(position).carTypeCode);
        // Both branches set a colour, because a recycled row may still be red from an earlier 危险品
        // item.
        if ("危险品".equals(getItem(position).goodsTypeCode)) {
            holder.tv_type.setTextColor(Color.RED);
        } else {
            holder.tv_type.setTextColor(Color.BLACK);
        }
        if ("1".equals(tag)) {
            holder.tv_much.setText("有" + getItem(position).nature);
        } else {
            // Weight and unit are joined with no space, so "20" and "吨" give 有20吨.
            holder.tv_much.setText("有" + getItem(position).weight + getItem(position).unit);
        }
        // An empty, null or unreadable createDate leaves tv_date empty, not what a reused view showed.
        holder.tv_date.setText("");
        if (!TextUtils.isEmpty(getItem(position).createDate)) {
            try {
                // The patterns read a value like 20140611083000 and show 2014-06-11, followed by
                // 发布.
                holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy-MM-dd") + "发布");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_qscity;
        public TextView tv_city;
        public TextView tv_type;
        public TextView tv_much;
        public TextView tv_date;
    }

}
