/*
 * Shows a list of strings in a full-width drop-down placed 4 pixels below the parent view. The
 * result goes back to the caller as a Handler message instead of a callback.
 */
package com.bm.unimpededdriverside.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.adapter.PopupAdapter;

import java.util.List;

public class PopupUtil {

    public static void showPopupWindow(Context context, final List<String> list, View parent, final Handler handler, final int code) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_custom_list, null);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The transparent background, together with outside-touchable and focusable, lets a tap
        // outside the list close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        PopupAdapter adapter = new PopupAdapter(context, list);
        list_view.setAdapter(adapter);
        popupWindow.showAsDropDown(parent,0,4);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and the window stays open when it is tapped. For example,
                // with the list ["any","A","B"], tapping "B" sends what=code, arg1=2 and obj="B",
                // and then closes the popup.
                if (position!=0){
                    Message msg = new Message();
                    msg.what = code;
                    msg.arg1 = position;
                    msg.obj = list.get(position);
                    handler.sendMessage(msg);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }
}
