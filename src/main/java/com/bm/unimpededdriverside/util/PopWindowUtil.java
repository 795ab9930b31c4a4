/*
 * Shows a popup inflated from a fixed layout, either at a position in a parent or as a drop-down
 * under an anchor. Each entry point works as a toggle: a call while the popup is showing only
 * dismisses it. Otherwise initPopuptWindow builds a new window, which replaces mPopupWindow. The
 * caller's InitView then binds that window's views before it is shown.
 */
package com.bm.unimpededdriverside.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bm.unimpededdriverside.R;

public class PopWindowUtil {
	private Context context;
	private int layout;
	private PopupWindow mPopupWindow;
	
	public PopWindowUtil(Context context, int layout){
		this.context = context;
		this.layout = layout;
	}
	// get PopupWindow instance
	public  void getPopupWindowInstance(InitView initView, View parent, int gravity, int x, int y, int width, int height) {
		// Toggle: when the window is showing, the call only dismisses it and returns without
		// showing anything.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(initView, width,height);
			mPopupWindow.showAtLocation(parent, gravity, x, y);
		}
	}
	/**
	 * This uses the same toggle as the method above, but places the window below the anchor,
	 * shifted by xoff and yoff.
	 */
	public  void getPopupWindowInstance2(InitView initView, View anchor, int xoff, int yoff, int width, int height) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(initView, width,height);
			mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}
	
	
	
	

	/**
	 * A new PopupWindow is built on every show, so the views and callbacks from the previous one
	 * are not reused.
	 */
	private  void initPopuptWindow(InitView initView, int width, int height) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupWindow = layoutInflater.inflate(layout,null);
		mPopupWindow = new PopupWindow(popupWindow, width, height);
		
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 必须要给调用这个方法，否则点击popWindow以外的区域无法隐藏
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setFocusable(true);// 使其聚集
		mPopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
		
		// This runs after the window is configured but before the caller shows it.
		initView.initView(popupWindow, mPopupWindow);
		
	}
	public interface InitView{
		void initView(View view, PopupWindow popupWindow);
		
	}
	

}
