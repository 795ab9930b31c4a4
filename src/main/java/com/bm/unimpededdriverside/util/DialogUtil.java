/*
 * Builds, sizes and shows a centered dialog from a layout resource. The caller's InitView callback
 * gets the inflated view and the dialog before anything is shown, so it can bind widgets and keep
 * a reference to the dialog.
 */
package com.bm.unimpededdriverside.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bm.unimpededdriverside.R;

public class DialogUtil {
	/**
	 * 自定义布局的 dialog
	 * @param context
	 * @param Resource  布局资源
	 * @param widthf 占屏幕宽度比例
	 * @param heightf 占屏幕高度比例
	 * @param alpa 透明度
	 */
	public Dialog showCustomDia(Context context, int Resource, float widthf, float heightf, float alpa, int widthi, int heighti, InitView init){
		Dialog customDia = new Dialog(context, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(
				Resource, null);
		// The callback runs before setContentView and show, so listeners set here are in place
		// before the user can touch the dialog.
		init.initView(view, customDia);
		customDia.setContentView(view);
		Window dialogWindow = customDia.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.CENTER);
		int height = ((Activity)context).getWindowManager().getDefaultDisplay()
				.getHeight();
		int width = ((Activity)context).getWindowManager().getDefaultDisplay()
				.getWidth();
		// Screen fractions are used only when both are nonzero. For example, on a 1080x1920
		// screen, 0.8 and 0.5 give 864x960. If either fraction is zero, the fixed pixel sizes
		// widthi and heighti are used instead.
		if(0f!=widthf && 0f!=heightf){
			lp.width = (int) (width*widthf);
			lp.height=(int) (height*heightf);
			
		}else{
			lp.width = widthi;
			lp.height=heighti;
			
		}
		lp.alpha = alpa;
		customDia.getWindow().setAttributes(lp);
		customDia.setCanceledOnTouchOutside(true);
		customDia.show();
		return customDia;
	}
	/**
	 * The caller supplies this to fill in the inflated dialog view.
	 */
	public interface InitView{
		void initView(View view, Dialog dialog);
		
	}
	

}
