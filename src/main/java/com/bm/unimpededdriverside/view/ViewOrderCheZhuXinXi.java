/*
 * Shows a vehicle owner's driver and vehicle details inside the completed-order details screen.
 * Construction inflates the layout, binds the views and click handlers, then requests the car info
 * using the host activity's carNameId. When the reply arrives, setData fills the text fields,
 * loads the images through the shared ImageLoader and stores the three document image arrays that
 * the thumbnail handlers later hand to ImageViewPagerActivity. Tapping a cell in the vehicle photo
 * grid opens the same pager at that photo. The host context must be a
 * DetailsOfCompletedOrdersActivity, because the progress dialog, toasts and the car id come from
 * it.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.activity.order.DetailsOfCompletedOrdersActivity;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ViewOrderCheZhuXinXi extends LinearLayout
{
  /**
   * Host activity, taken by casting the context in init; it supplies the progress dialog, the
   * toasts, the car id and the startActivity call for the photo grid.
   */
  private DetailsOfCompletedOrdersActivity activity;
  private ImageView iv_head;
  private ImageView iv_jiashizheng;
  private ImageView iv_shenfenzheng;
  private ImageView iv_xingshizheng;
  /**
   * The sfz, jsz and xsz arrays stay null until setData runs, so a thumbnail tap before the reply
   * arrives puts null in the "images" extra.
   */
  private String[] jsz;
  private MyGridView mgv_chepic;
  private String[] sfz;
  private String tag;
  private TextView tv_chepaihao;
  private TextView tv_driver_name;
  private TextView tv_guige;
  private TextView tv_phone;
  private TextView tv_zaizhong;
  private TextView tv_zhonglei;
  private String userId;
  private String[] xsz;
  private Context context;

  /**
   * Each constructor stores the context and calls init, so the view behaves the same whether it is
   * built from XML or in code.
   */
  @SuppressLint("NewApi")
public ViewOrderCheZhuXinXi(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
	this.context = context;
    init();
  }

  public ViewOrderCheZhuXinXi(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    init();
}
  public ViewOrderCheZhuXinXi(Context context) {
	super(context);
    this.context = context;
	init();
}

  private void init()
  {
	  LayoutInflater.from(getContext()).inflate(R.layout.view_cheyuanxinxi, this, true);
	  // Throws ClassCastException unless the view is placed in a DetailsOfCompletedOrdersActivity.
	  this.activity = ((DetailsOfCompletedOrdersActivity)getContext());

	  initView();
  }
  /**
   * Binds every child by id, so it must run after the layout is inflated in init; it ends by
   * starting the network load.
   */
  private void initView() { this.iv_head = ((ImageView)findViewById(R.id.iv_head));
    this.iv_shenfenzheng = ((ImageView)findViewById(R.id.iv_shenfenzheng));
    this.iv_jiashizheng = ((ImageView)findViewById(R.id.iv_jiashizheng));
    this.iv_xingshizheng = ((ImageView)findViewById(R.id.iv_xingshizheng));
    this.tv_driver_name = ((TextView)findViewById(R.id.tv_driver_name));
    this.tv_phone = ((TextView)findViewById(R.id.tv_phone));
    this.tv_chepaihao = ((TextView)findViewById(R.id.tv_chepaihao));
    this.tv_zhonglei = ((TextView)findViewById(R.id.tv_zhonglei));
    this.tv_guige = ((TextView)findViewById(R.id.tv_guige));
    this.tv_zaizhong = ((TextView)findViewById(R.id.tv_zaizhong));
    this.mgv_chepic = ((MyGridView)findViewById(R.id.mgv_chepic));

    // Each thumbnail opens the pager with its own URL array and tag "1" but no position extra, so
    // the pager opens at its own default image.
    this.iv_shenfenzheng.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			activity.toast("点击了");
			Intent intent=new Intent();
			intent.setClass(getContext(), ImageViewPagerActivity.class);
			intent.putExtra("images", sfz);
			intent.putExtra("tag", "1");
			getContext().startActivity(intent);
		}
    	  
      });
    this.iv_jiashizheng.setOnClickListener(new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v) {
    		Intent intent=new Intent();
    		intent.setClass(getContext(), ImageViewPagerActivity.class);
    		intent.putExtra("images", jsz);
    		intent.putExtra("tag", "1");
    		getContext().startActivity(intent);
    	}
    	
    });
    this.iv_xingshizheng.setOnClickListener(new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v) {
    		Intent intent=new Intent();
    		intent.setClass(getContext(), ImageViewPagerActivity.class);
    		intent.putExtra("images", xsz);
    		intent.putExtra("tag", "1");
    		getContext().startActivity(intent);
    	}
    	
    });
    // Called from the constructor, so every instance sends one car-info request as soon as it is
    // created.
    getData();
  }

  private void getData()
  {
      // The dialog shown here is hidden in both the error and the done callbacks.
      this.activity.showProgressDialog();
      HashMap<String, String> map = new HashMap<String, String>();
      // The request key "userId" carries the activity's carNameId value.
      map.put("userId", activity.carNameId);
      OrderCenterService.getInstance().getCarInfo(map, new ServiceCallback<CommonResult<CarInfoEntity>>()
      {
        public void error(String msg)
        {
          activity.hideProgressDialog();
          activity.toast(msg);
        }

        public void done(int what, CommonResult<CarInfoEntity> obj)
        {
          // When data is null, the views keep their layout defaults and only the dialog is hidden.
          if (obj.data != null)
            setData(obj.data);
          activity.hideProgressDialog();
        }
      });
  }

  /**
   * The parameter is final so that the grid adapter and click listener can read its carImage array
   * after this method returns.
   */
  private void setData(final CarInfoEntity carInfoEntity)
  {
    this.tv_driver_name.setText("司机姓名:" + carInfoEntity.carName);
    this.tv_phone.setText("联系电话:" + carInfoEntity.carPhone);
    // age is the current year minus the year parsed from registrationDate; if parsing fails it
    // stays 0.
    int age = 0;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
    try {
    	String year = formatter.format(new Date());
    	String year2 = Util.toString(carInfoEntity.registrationDate, "yyyy-MM-dd", "yyyy");
    	age = Integer.valueOf(year)-Integer.valueOf(year2);
	} catch (Exception e) {
		e.printStackTrace();
	}
    
    this.tv_chepaihao.setText("车牌号:" + carInfoEntity.carMember);
    this.tv_zhonglei.setText("种类:" + carInfoEntity.tbCarTypeName + "/" + carInfoEntity.tbCarBoxTypeName);
    // The volume is height × length × width, each parsed as a float. For example, 2, 5 and 2 show
    // "规格:20.0立方米"; a null or non-numeric dimension shows "规格:无".
    try {
    	this.tv_guige.setText("规格:" + Float.valueOf(carInfoEntity.carBoxHigh) * Float.valueOf(carInfoEntity.carBoxLong) * Float.valueOf(carInfoEntity.carBoxWide) + "立方米");
    } catch (RuntimeException e) {
    	this.tv_guige.setText("规格:无");
    }
    // Weight and unit are joined with no separator between them.
    this.tv_zaizhong.setText("载重:" + carInfoEntity.weight + carInfoEntity.unit);
    ImageLoader.getInstance().displayImage(carInfoEntity.userAvatarImage, this.iv_head, App.getInstance().getListViewDisplayImageOptions());
    
    // Stored so that the thumbnail click handlers, bound earlier, can pass the full arrays to the
    // pager.
    this.sfz = carInfoEntity.cardImage;
    this.jsz = carInfoEntity.jiashiImage;
    this.xsz = carInfoEntity.xingshiImage;
    // Only the first URL of each array is shown as the thumbnail, so each array needs at least one
    // entry.
    ImageLoader.getInstance().displayImage(carInfoEntity.cardImage[0], this.iv_shenfenzheng, App.getInstance().getListViewDisplayImageOptions());
    ImageLoader.getInstance().displayImage(carInfoEntity.jiashiImage[0], this.iv_jiashizheng, App.getInstance().getListViewDisplayImageOptions());
    ImageLoader.getInstance().displayImage(carInfoEntity.xingshiImage[0], this.iv_xingshizheng, App.getInstance().getListViewDisplayImageOptions());
    // getCount follows carImage.length, and getView inflates a new item view on every call without
    // reusing convertView. getItem returns null and getItemId returns 0, so only the position
    // carries meaning.
    this.mgv_chepic.setAdapter(new BaseAdapter()
    {
      public View getView(int position, View convertView, ViewGroup parent)
      {
        View view = View.inflate(getContext(), R.layout.item_image, null);
        ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(carInfoEntity.carImage[position], iv_image, App.getInstance().getListViewDisplayImageOptions());
        return view;
      }

      public long getItemId(int position)
      {
        return 0L;
      }

      public Object getItem(int position)
      {
        return null;
      }

      public int getCount()
      {
        return carInfoEntity.carImage.length;
      }
    });
    // Passes the tapped position along with the whole carImage array, so the pager opens on the
    // photo that was tapped.
    this.mgv_chepic.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Intent intent = new Intent();
        intent.setClass(activity, ImageViewPagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("tag", "1");
        intent.putExtra("images", carInfoEntity.carImage);
        activity.startActivity(intent);
      }
    });
  }
}
