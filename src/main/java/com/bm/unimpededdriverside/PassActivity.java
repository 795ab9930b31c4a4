/*
 * Confirms that the driver agreed to a shipper's grab of an order and sends the user back to
 * MainAc. The route text comes from the serialized "post" extra and is left out if that extra is
 * missing. Both the title back button and tv_xyb go through clickLeft, which starts MainAc with
 * tag "3" and finishes this page.
 */
package com.bm.unimpededdriverside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.unimpededdriverside.activity.BaseActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;

/**
 * 类：同意货主抢单成功
 */
public class PassActivity extends BaseActivity {
	private XuanZeShenSuDingDanEntity post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_pass);
		post = (XuanZeShenSuDingDanEntity) getIntent().getSerializableExtra("post");
		setTitleName("确认通过");
		TextView tv_content = findTextViewById(R.id.tv_content);
		// Without the extra, the layout's default text stays in tv_content.
		if (post != null) {
			tv_content.setText("您已同意【" + post.beginProvinceName + "至" + post.endProvinceName + "】订单的抢单，请按时接货");
		}
		findTextViewById(R.id.tv_xyb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeft();
			}
		});
		MyActivityManager.getInstance().pushStack(this);
	}

	@Override
	public void clickLeft() {
		// 回到订单中心
		Intent intent = new Intent();
		intent.setClass(this, MainAc.class);
		intent.putExtra("tag", "3");
		startActivity(intent);
		finish();
		super.clickLeft();
	}
}
