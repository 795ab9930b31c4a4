/*
 * Binds each saved card to a list row. The bank name comes from a code lookup, the card number is
 * masked so only its last four decrypted digits show, and a logo is chosen by bank code. Rows
 * reuse views through a ViewHolder stored in the view's tag. The adapter keeps the list reference
 * it is given and reads it on every call.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.entity.NewBankLists;
import com.bm.unimpededdriverside.util.DESUtils;

import java.util.ArrayList;

public class MyBankAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NewBankLists> entities;
	String[] yhkName = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "中国交通银行", "中国招商银行", "中国兴业银行", "中国民生银行", "中国光大银行",
			"汇丰银行" };
	String[] yhkCode = { "ICBC", "ABC", "BC", "CCB", "MCM", "CMBC", "CIB", "CMSB", "CEB", "HSBC" };
	
	public MyBankAdapter(Context context,ArrayList<NewBankLists> entities){
		mContext = context;
		this.entities = entities;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0. MyAccountAc's click handler reads entities
		// by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no recycled row. Otherwise the cached holder is reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.ac_my_account_layout, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//银行名称
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);//银行卡号
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);//银行卡图片
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NewBankLists entity = entities.get(position);
		
		// Cleared first because a recycled row may still show the previous bank. An unknown code
		// leaves the name blank.
		holder.tv_name.setText("");
		for (int i = 0; i < yhkName.length; i++) {
			if (entity.bankCode.equals(yhkCode[i])) {
				holder.tv_name.setText(yhkName[i]);
				break;
			}
		}
		
		try {
			// If the decoded number is longer than four characters, only its last four are shown
			// after the mask. For example, a 19-digit number shows "****** **** **** " plus its
			// last four digits. A number of four or fewer is shown whole. If decoding throws, the
			// exception is printed and tv_number is not set in this call.
			if (DESUtils.decode(entity.cardNo, "").length() > 4) {
				holder.tv_number.setText("******" + " " + "****" + " " + "****" + " " + DESUtils.decode(entity.cardNo, "")
						.substring(DESUtils.decode(entity.cardNo, "").length() - 4));
			} else {
				holder.tv_number.setText("******" + " " + "****" + " " + "****" + " " + DESUtils.decode(entity.cardNo, ""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Unknown codes clear the image so a recycled row does not keep another bank's logo.
		if ("ICBC".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.icbc);
		} else if ("ABC".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.abc);
		} else if ("BC".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.bc);
		} else if ("CCB".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.ccb);
		} else if ("MCM".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.mcm);
		} else if ("CMBC".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.cmbc);
		} else if ("CIB".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.cib);
		} else if ("CMSB".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.cmsb);
		} else if ("CEB".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.ceb);
		} else if ("HSBC".equals(entity.bankCode)) {
			holder.iv_image.setImageResource(R.drawable.hsbc);
		} else {
			holder.iv_image.setImageDrawable(null);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	class ViewHolder {
		public TextView tv_name;
		public TextView tv_type;
		public TextView tv_number;
		public ImageView iv_image;
	}
}
