/*
 * Shows a fixed notice screen with one tappable text that opens MainAc with a "tag" extra of "3".
 * onCreate sets the layout and title, hides the inherited left title button so the screen has no
 * back arrow, and registers itself on MyActivityManager's stack.
 */
package com.bm.unimpededdriverside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class SuccessfulActivity extends BaseActivity{
	private Context context;
	private TextView tv_xyb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_successful);
		context = this;
		setTitleName("抢单提醒");
		initView();
		ib_left.setVisibility(View.GONE);
		MyActivityManager.getInstance().pushStack(this);
	}
	private void initView() {
		tv_xyb = findTextViewById(R.id.tv_xyb);
		tv_xyb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing here finishes this screen, so it stays below MainAc once the tap starts
				// it.
				Intent intent = new Intent();
				intent.setClass(context, MainAc.class);
				intent.putExtra("tag", "3");
				startActivity(intent);
			}
		});
	}
}
