/*
 * Shows a list of XuanZeShenSuDingDanEntity records as rows. Each row has start and end province,
 * remaining volume with a 拼车 or 整车 label, two formatted dates and a 抢单人 name. setData swaps the
 * list and redraws it, and getView reuses rows through a ViewHolder kept in the view's tag.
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

public class WaitAffirmAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<XuanZeShenSuDingDanEntity> data;

    public WaitAffirmAdapter(Context context, ArrayList<XuanZeShenSuDingDanEntity> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notifyDataSetChanged.
     */
    public void setData(ArrayList<XuanZeShenSuDingDanEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the adapter can be built before any data arrives.
        return data != null ? data.size() : 0;
    }

    @Override
    public XuanZeShenSuDingDanEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_list_wait_affirm, null);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_qscity = (TextView) convertView.findViewById(R.id.tv_qscity);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_qdr = (TextView) convertView.findViewById(R.id.tv_qdr);
            holder.tv_bqdate = (TextView) convertView.findViewById(R.id.tv_bqdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_qscity.setText(getItem(position).beginProvinceCode);
        holder.tv_city.setText(getItem(position).endProvinceCode);

        String pc;
        // Only the exact string "1" picks 拼车, and null, empty or any other value gives 整车.
        if ("1".equals(getItem(position).isCarPooling)) {
            pc = "拼车";
        } else {
            pc = "整车";
        }
        // Example: surplusVolume "12" with isCarPooling "1" reads 剩余12立方米 拼车, and a null volume is
        // printed as "null".
        holder.tv_type.setText("剩余" + getItem(position).surplusVolume + "立方米 " + pc);

        // Both dates share one try, so if createDate fails to parse, lastUpdateDate is not set
        // either.
        try {
            // The patterns read a value like 20140611083000 and show it as 2014.06.11, then 发布 is
            // appended.
            holder.tv_date.setText(Util.toString(getItem(position).createDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "发布");
            holder.tv_bqdate.setText(Util.toString(getItem(position).lastUpdateDate, "yyyyMMddHHmmss", "yyyy.MM.dd") + "被抢");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tv_qdr.setText("抢单人:" + getItem(position).goodsName);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_qscity;
        public TextView tv_city;
        public TextView tv_type;
        public TextView tv_much;
        public TextView tv_date;
        public TextView tv_qdr;
        public TextView tv_bqdate;
    }

}
