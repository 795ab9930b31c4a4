/*
 * Gives every page a shared title bar, short messages and a single reusable progress dialog. A
 * subclass calls contentView to place its layout below the title bar, and the left and right title
 * controls then call clickLeft and clickRight, which subclasses override. Between onCreate and
 * onDestroy each instance listens for a "logout" broadcast and finishes itself when one arrives,
 * so one broadcast closes every open page.
 */
package com.bm.unimpededdriverside.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.unimpededdriverside.R;

/**
 * 所有页面的基类: 标题栏, 提示, 进度框
 */
public class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate, so it stays null until super.onCreate has run.
	 */
	public Context context;
	public RelativeLayout rl_top;
	public ImageButton ib_left;
	public ImageButton ib_right;
	public TextView tv_title;
	public TextView tv_right;
	/** 标题栏右侧带红点的消息图标 */
	public FrameLayout fl_hd;
	private Dialog progressDialog;
	private TextView tv_progress;

	/** 收到 "logout" 广播时关闭页面 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(logoutReceiver, new IntentFilter("logout"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		// Dismissed before the window goes away, since a dialog still showing on a destroyed
		// activity leaks its window.
		hideProgressDialog();
		super.onDestroy();
	}

	/** 标题栏 + 页面内容 */
	public void contentView(int layoutId) {
		// ac_base is set first so the title bar views exist. rl_top, tv_title and the other view
		// fields stay null until this runs, so setTitleName, setRightName and setRightImg must be
		// called after it.
		setContentView(R.layout.ac_base);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		fl_hd = (FrameLayout) findViewById(R.id.fl_hd);
		// attachToRoot true adds the page layout directly into ll_content, below the title bar.
		LayoutInflater.from(this).inflate(layoutId, (LinearLayout) findViewById(R.id.ll_content), true);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeft();
			}
		});
		// One listener is shared by tv_right, ib_right and fl_hd, so whichever of them the layout
		// shows, a tap reaches clickRight.
		View.OnClickListener right = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRight();
			}
		};
		tv_right.setOnClickListener(right);
		ib_right.setOnClickListener(right);
		fl_hd.setOnClickListener(right);
	}

	public void setTitleName(String title) {
		tv_title.setText(title);
	}

	public void setRightName(String name) {
		tv_right.setText(name);
	}

	public void setRightImg(int resId) {
		ib_right.setImageResource(resId);
	}

	/** 标题栏左按钮, 子类覆盖 */
	public void clickLeft() {
	}

	/** 标题栏右按钮, 子类覆盖 */
	public void clickRight() {
	}

	public TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	public EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void dialogToast(String msg) {
		// The default display time is 2000 milliseconds.
		dialogToast(msg, 2000);
	}

	/** 小对话框提示, time 毫秒后自动关闭 */
	public void dialogToast(String msg, int time) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_toast);
		((TextView) dialog.findViewById(R.id.tv_message)).setText(msg);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// A plain Handler posts to the calling thread's looper, so this method is meant to be
		// called on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the dismiss when the user already closed the dialog by touching outside
				// it, or when the page is finishing.
				if (dialog.isShowing() && !isFinishing()) {
					dialog.dismiss();
				}
			}
		}, time);
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String msg) {
		// Created on first use and then reused, so tv_progress only exists after the first call.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.MyDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			tv_progress = (TextView) progressDialog.findViewById(R.id.tv_message);
		}
		tv_progress.setText(msg);
		// Repeated calls only change the text and never stack a second dialog.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/** 可在任意线程调用 */
	public void postShowProgressDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog(msg);
			}
		});
	}

	public void hideProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden, so both error and
		// done callbacks can call it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
