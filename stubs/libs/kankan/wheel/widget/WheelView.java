// A replacement for the outside number wheel's WheelView, written for this project: a scrolling
// platform NumberPicker whose items are numbered from 0.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 只能滚动选择，不弹键盘
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public int getCurrentItem() {
		return getValue();
	}

	/**
	 * NumberPicker clamps or wraps an index outside its range, while kankan's WheelView, unless
	 * cyclic, ignores it.
	 */
	public void setCurrentItem(int index) {
		setValue(index);
	}
}
