/*
 * Bottom-anchored, full-width dialog with two configurable action buttons and a cancel button. The
 * setters return the dialog so they can be chained. The action buttons forward their clicks
 * through click to whichever listener is stored at click time, so listeners may be set before or
 * after show.
 */
package com.bm.unimpededdriverside.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bm.unimpededdriverside.R;

/**
 * 底部三按钮对话框 (如 拍照 / 相册 / 取消)
 */
public class ThreeButtonDialog extends Dialog {
	private Button btn_1, btn_2;
	private View.OnClickListener listener1, listener2;
	private boolean autoHide;

	public ThreeButtonDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_three_button);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(listener1, v);
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(listener2, v);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * With autoHide the dialog is dismissed before the listener runs; without it the dialog stays
	 * open and the listener must close it. A null listener makes the button do nothing beyond that
	 * optional dismiss.
	 */
	private void click(View.OnClickListener l, View v) {
		if (autoHide) {
			dismiss();
		}
		if (l != null) {
			l.onClick(v);
		}
	}

	public ThreeButtonDialog setFirstButtonText(String text) {
		btn_1.setText(text);
		return this;
	}

	public ThreeButtonDialog setSecondButtonText(String text) {
		btn_2.setText(text);
		return this;
	}

	public ThreeButtonDialog setBtn1Listener(View.OnClickListener l) {
		listener1 = l;
		return this;
	}

	public ThreeButtonDialog setBtn2Listener(View.OnClickListener l) {
		listener2 = l;
		return this;
	}

	/** 点击按钮后自动关闭 */
	public ThreeButtonDialog autoHide() {
		autoHide = true;
		return this;
	}
}
