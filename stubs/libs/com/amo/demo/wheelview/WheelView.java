// A replacement for the outside date wheel's WheelView, written for this project: a scrolling
// platform NumberPicker whose items are numbered from 0.
package com.amo.demo.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

	private OnValueChangeListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 只能滚动选择，不弹键盘
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public void setOnValueChangedListener(OnValueChangeListener l) {
		listener = l;
		super.setOnValueChangedListener(l);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		if (listener != null) listener.onValueChange(this, old, getValue());
	}
}
