// A replacement for the outside number wheel's ShowNumberPickerUtil, written for this project:
// a dialog (layout common_datetime) with four digit wheels, read by callers as "12.50".
package kankan.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.unimpededdriverside.R;

public class ShowNumberPickerUtil {

	public interface InitJt {
		void initJt(View view, Dialog dialog, WheelView wv_1, WheelView wv_2, WheelView wv_3, WheelView wv_4);
	}

	public static void showDateTimePicker(Context context, InitJt initJt) {
		View view = LayoutInflater.from(context).inflate(R.layout.common_datetime, null);
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		WheelView[] wheels = new WheelView[4];
		int[] ids = { R.id.wv_1, R.id.wv_2, R.id.wv_3, R.id.wv_4 };
		for (int i = 0; i < 4; i++) {
			// 每个轮子是一位数字 0-9
			wheels[i] = (WheelView) view.findViewById(ids[i]);
			wheels[i].setMinValue(0);
			wheels[i].setMaxValue(9);
		}
		view.findViewById(R.id.btn_qx).setOnClickListener(v -> dialog.dismiss());
		initJt.initJt(view, dialog, wheels[0], wheels[1], wheels[2], wheels[3]);
		dialog.show();
	}
}
