/*
 * Collects an ID number and photos of the ID card, driving licence, vehicle licence and the
 * vehicle, then passes the filled RegisterPostEntity to WanShanZLAc_5. Tapping a photo slot stores
 * that slot's code in tag and opens a dialog offering the camera or the album. The capture base
 * class then calls onPhotoTaked with the chosen file path, which saves the path under that code
 * and redraws the matching view. Car photos are kept in uploadListImg and redrawn into a
 * FlowLayout with an add button. The screen closes itself when the WanShanFinish broadcast arrives
 * after the next step submits.
 */
package com.bm.unimpededdriverside.activity.person.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.BaseCaptureActivity;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.helper.UITools;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.widget.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WanShanZLAc_3 extends BaseCaptureActivity {
	private EditText	et_name;
	private RegisterPostEntity	post;
	private TextView	btn_next;
	private MyBraodCast	braodCast;
	private ImageView iv_shenfenzheng_img,	iv_jiashizheng_img,	iv_xingshizheng_img;
	private FlowLayout fl_add_pic;
	private Context	context;
	private ThreeButtonDialog threeButtonDialog;
	public String shenfenzheng_img="";
	public String jiashizheng_img="";
	public String xingshizheng_img="";
	public List<String> uploadListImg=new ArrayList<String>();//保存所有要上传服务器的图片
	/**
	 * Stays 0 until a slot is tapped; onPhotoTaked ignores photos while tag holds 0 or any code it
	 * does not list.
	 */
	public int	tag=0;//2-身份证 //3-驾驶证 //4-行驶证 //5-车辆图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_wan_shan_zl_3);
        context=this;
        setTitleName("完善资料");
        init();
    }
    
    @Override
    public void clickLeft() {
    	finish();
    	super.clickLeft();
    }
    
    private void init() {
    	braodCast=new MyBraodCast();
    	// Registered here and unregistered in onDestroy. The receiver finishes this screen when
    	// WanShanZLAc_5 broadcasts WanShanFinish after a successful upload.
    	registerReceiver(braodCast, new IntentFilter("WanShanFinish"));
    	// The partly filled entity from the earlier step; this screen sets more fields on this
    	// same object and passes it forward.
    	post=(RegisterPostEntity) getIntent().getSerializableExtra("post");
    	btn_next=(TextView) findViewById(R.id.btn_next);//下一步
    	iv_shenfenzheng_img=(ImageView) findViewById(R.id.iv_shenfenzheng_img);
    	iv_jiashizheng_img=(ImageView) findViewById(R.id.iv_jiashizheng_img);
    	iv_xingshizheng_img=(ImageView) findViewById(R.id.iv_xingshizheng_img);
    	fl_add_pic=(FlowLayout) findViewById(R.id.fl_add_pic);
    	et_name=(EditText) findViewById(R.id.et_name);
    	btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each document photo is wrapped in a one-element list because the entity holds
				// lists; the validation below reads element 0.
				post.cardId=et_name.getText().toString();
				ArrayList<String> list_1=new ArrayList<String>();
				list_1.add(shenfenzheng_img);
				post.cardMultiFile1=list_1;
				ArrayList<String> list_2=new ArrayList<String>();
				list_2.add(jiashizheng_img);
				post.jsMultiFile1 = list_2;
				ArrayList<String> list_3=new ArrayList<String>();
				list_3.add(xingshizheng_img);
				post.runMultiFile1 = list_3;
				// Assigns the same list object that onPhotoTaked keeps appending to, not a
				// snapshot.
				post.carMultiFile1= (ArrayList<String>) uploadListImg;
				// Checks run in order and only the first failure is shown. An empty path means the
				// slot was never filled, since the fields start as empty strings. Car photos need
				// at least two entries, and the ID number must then pass Util.checkIdCard before
				// the next screen opens.
				if (TextUtils.isEmpty(post.cardMultiFile1.get(0))) {
					toast("身份证照片不能为空");
				}else if (TextUtils.isEmpty(post.jsMultiFile1.get(0))) {
					toast("驾驶证照片不能为空");
				}else if (TextUtils.isEmpty(post.runMultiFile1.get(0))) {
					toast("行驶证照片不能为空");
				}else if (uploadListImg==null||uploadListImg.size()<2){
					toast("车辆照片照片不能为空");
				}else if (!Util.checkIdCard(post.cardId)) {
					toast("身份证号码不对");
				}else {
					Intent i=new Intent(context, WanShanZLAc_5.class);
					i.putExtra("post", post);
					startActivity(i);
				}
			}
		});
    	// One dialog serves every slot. Which field receives the photo depends on the value of tag
    	// when the picture comes back, not on which view opened the dialog.
    	threeButtonDialog = new ThreeButtonDialog((WanShanZLAc_3) context).setFirstButtonText("拍照")
				.setBtn1Listener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						takePhoto();
					}
				}).setSecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pickPhoto();
					}
				}).autoHide();
    	iv_jiashizheng_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				threeButtonDialog.show();
			}
		});
    	iv_shenfenzheng_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				threeButtonDialog.show();
			}
		});
    	iv_xingshizheng_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				threeButtonDialog.show();
			}
		});
        // With empty paths nothing is loaded yet. These calls replace the click listeners set just
        // above with ones that also record the slot code in tag before showing the dialog.
        setImage(2,"",iv_shenfenzheng_img);
        setImage(3,"",iv_jiashizheng_img);
        setImage(4,"",iv_xingshizheng_img);
        setImageList(5,fl_add_pic);
    }
    
    public void setShenFenImg(){
    	String imgUrl=shenfenzheng_img;
    	setImage(2,imgUrl,iv_shenfenzheng_img);
    }
    public void setJiaShiImg(){
    	String imgUrl=jiashizheng_img;
    	setImage(3,imgUrl,iv_jiashizheng_img);
    }
    public void setXingShiImg(){
    	String imgUrl=xingshizheng_img;
    	setImage(4,imgUrl,iv_xingshizheng_img);
    }
    public void setCarImg(){
    	setImageList(5,fl_add_pic);
    }
	public void setImage(int mTag,String imgUrl, ImageView imageView) {
		final int Tag=mTag;
		 if (imgUrl != null) {  
			 if (!imgUrl.equals("")) {
				 ImageLoader.getInstance().displayImage("file://" + imgUrl,  
					 imageView, Util.imageLoderAppInit());
			}
		     
		     
		     imageView.setOnClickListener(new View.OnClickListener() {  
		  
		         @Override  
		         public void onClick(View v) {  
		        	 tag=Tag;
		        	 threeButtonDialog.show();
		         }  
		     });  
		 }
	}
	/**
	 * Adds one 90dp square thumbnail for each stored car photo, then an add button when the layout
	 * does not already hold two children. Callers must clear the layout first, as onPhotoTaked
	 * does, or earlier thumbnails stay and repeat.
	 */
	public void setImageList(int mTag, FlowLayout fl_add_pic) {
		final int Tag=mTag;
		if (uploadListImg.size()>0) {  
       
           
            for (int i = 0; i < uploadListImg.size(); i++) {  
                final ImageView imageView = new ImageView(context);  
                imageView.getScaleType();  
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(  
                        UITools.dip2px(90),
                        UITools.dip2px(90));  
                  
                imageView.setLayoutParams(layoutParams);  
                ImageLoader.getInstance().displayImage("file://" +uploadListImg.get(i),
                        imageView, Util.imageLoderAppInit());  
                fl_add_pic.addView(imageView);  
                // The index lets the click handler open the pager at this photo.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {  
           
                    @Override  
                    public void onClick(View v) {  
                    	// The URL array is built at click time, so it includes photos added after
                    	// this thumbnail was created.
                    	String[] mImageUrls=new String[uploadListImg.size()];
                       for (int j = 0; j < uploadListImg.size(); j++) {  
                    		mImageUrls[j]="file://" + uploadListImg.get(j);
                           
                       } 
                       int position=(Integer) v.getTag();  
                        Intent intent = new Intent();  
                        intent.setClass(context, ImageViewPagerActivity.class);  
                        intent.putExtra("images", mImageUrls);  
                        intent.putExtra("position", position);  
                        startActivity(intent);  
                    }  
                });  
            }  
        }
		// With no photos the button becomes the only child. With one photo the layout has one
		// child, so the button is added. With two photos there are two children and no button, so
		// the add button stops appearing once two car photos exist.
		if (fl_add_pic.getChildCount()!=2) {//加载添加照片按钮
			final ImageView imageView = new ImageView(context);  
            imageView.getScaleType();  
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(  
                    UITools.dip2px(90),
                    UITools.dip2px(90));  
            imageView.setLayoutParams(layoutParams);  
            imageView.setBackgroundResource(R.drawable.icon_tianjia);
            fl_add_pic.addView(imageView);  
            imageView.setOnClickListener(new View.OnClickListener() {  
       	  
                @Override  
                public void onClick(View v) {  
                	// Captured per call, so the button always fills the car-photo slot passed in
                	// as mTag.
                	tag=Tag;
                	threeButtonDialog.show();
                }  
            });  
		}
	}
    
	@Override
    protected void onPhotoTaked(String photoPath) {
		// Routes the returned path by the slot code that was set when the dialog was opened.
		switch (tag) {
		case 2:
			shenfenzheng_img=photoPath;
			setShenFenImg();
			break;
		case 3:
			jiashizheng_img=photoPath;
			setJiaShiImg();
			break;
		case 4:
			xingshizheng_img=photoPath;
			setXingShiImg();
			break;
		case 5:
			// The grid is rebuilt from the whole list, so clearing it first keeps each photo shown
			// only once.
			fl_add_pic.removeAllViews();
			uploadListImg.add(photoPath);
			setCarImg();
			break;
		default:
			break;
		}
		Log.i("aaa",shenfenzheng_img+"2222");
		Log.i("aaa",jiashizheng_img+"3333");
		Log.i("aaa",xingshizheng_img+"4444");
    }
	@Override
	protected void onDestroy() {
		// Pairs with the registration in init, so the receiver is not left registered after the
		// activity is gone.
		unregisterReceiver(braodCast);
		super.onDestroy();
	}
	private class MyBraodCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
		
	}
}
