// A replacement for the outside date wheel's ShowDateTimePickerUtil, written for this project:
// a dialog (layout time_layout) with year, month and day wheels set to today.
package com.amo.demo.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.unimpededdriverside.R;

import java.util.Calendar;

public class ShowDateTimePickerUtil {

	// 年轮的第0项是START_YEAR
	public static int START_YEAR = 1990, END_YEAR = 2100;

	public interface InitJt {
		void initJt(View view, Dialog dialog, WheelView year, WheelView month, WheelView day);
	}

	public static void showDateTimePicker(Context context, InitJt initJt) {
		View view = LayoutInflater.from(context).inflate(R.layout.time_layout, null);
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView day = (WheelView) view.findViewById(R.id.day);
		Calendar now = Calendar.getInstance();
		year.setMinValue(0);
		year.setMaxValue(END_YEAR - START_YEAR);
		year.setFormatter(v -> String.valueOf(START_YEAR + v));
		month.setMinValue(0);
		month.setMaxValue(11);
		month.setFormatter(v -> String.valueOf(v + 1));
		day.setMinValue(0);
		day.setFormatter(v -> String.valueOf(v + 1));
		// 年或月变了，日的项数跟着那个月的天数变
		WheelView.OnValueChangeListener days = (p, o, n) -> {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
			day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
		};
		year.setOnValueChangedListener(days);
		month.setOnValueChangedListener(days);
		year.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
		month.setCurrentItem(now.get(Calendar.MONTH));
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(v -> dialog.dismiss());
		initJt.initJt(view, dialog, year, month, day);
		dialog.show();
	}
}
