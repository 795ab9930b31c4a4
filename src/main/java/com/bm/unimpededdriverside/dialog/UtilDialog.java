/*
 * Builds and shows a one-off version dialog whose confirm button reports back through a Handler
 * message.
 */
package com.bm.unimpededdriverside.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;

public class UtilDialog {

	/** 版本更新对话框: 确定时向 handler 发送 101 */
	public static void dialogVersion(boolean isHideCancel, Context context, String text, String cancelText,
			String sureText, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_version);
		// When the cancel button is hidden, back and outside taps cannot close the dialog either,
		// so confirm is the only way out.
		dialog.setCancelable(!isHideCancel);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(text);
		Button cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		Button sure = (Button) dialog.findViewById(R.id.bt_sure);
		cancel.setText(cancelText);
		cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
		sure.setText(sureText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismiss comes first, and the handler must be non-null; cancel closes the dialog
				// without sending any message.
				handler.sendEmptyMessage(101);
			}
		});
		dialog.show();
	}
}
