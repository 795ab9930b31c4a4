/*
 * Binds a list of strings to rows that hold one text view each. It reuses each inflated row
 * through a holder kept in the view's tag.
 */
package com.bm.unimpededdriverside.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;

import java.util.List;

public class PopupAdapter extends BaseAd<String> {
    /**
     * Kept here as well as passed to setActivity, and rows read their text from this reference by
     * position.
     */
    public List<String> msg;

    public PopupAdapter(Context mContext, List<String> msg) {
        setActivity(mContext, msg);
        this.msg = msg;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected View setConvertView(View v, int position) {
        ItemView itemView = null;
        // Only a new row is inflated and has its TextView looked up, because a recycled row
        // already carries its ItemView tag.
        if (v == null) {
            itemView = new ItemView();
            v = mInflater.inflate(R.layout.item_list_pop_text, null);
            itemView.secName = (TextView) v.findViewById(R.id.secName);
            v.setTag(itemView);
        } else {
            itemView = (ItemView) v.getTag();
        }

        String info = msg.get(position);
        itemView.secName.setText(getNullData(info));

        // Row 0 is black; the others keep the layout's grey, set again on a reused view.
        itemView.secName.setTextColor(position == 0 ? mContext.getResources().getColor(R.color.black) : 0xFF888888);
        return v;
    }

    class ItemView {
        private TextView secName;
    }

}
