/*
 * Shows a static payment screen. onCreate sets the layout and title and registers it on
 * MyActivityManager's stack, and the left title button closes it.
 */
package com.bm.unimpededdriverside;

import android.content.Context;
import android.os.Bundle;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.util.MyActivityManager;

public class SuccessfulPaymentActivity extends BaseActivity{
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_successful_payment);
		context = this;
		setTitleName("支付");
		initView();
		MyActivityManager.getInstance().pushStack(this);
	}
	@Override
	public void clickLeft() {
		// Closes the screen first, then passes the click on to the base class.
		finish();
		super.clickLeft();
	}
	private void initView() {
	}
}
