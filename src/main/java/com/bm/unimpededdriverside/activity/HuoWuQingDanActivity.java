/*
 * Builds a goods-list screen with two independent parts: a row of photo thumbnails ending in an
 * add tile, and an editable list of item rows. Photos come back through onPhotoTaked after the
 * dialog's camera or album button. Each one is appended to uploadListImg, and setImage rebuilds
 * the whole thumbnail row. Item rows live in qingDanEntities, which starts with one blank entry;
 * the add button appends an entry and each row's minus button removes its own, both followed by
 * notifyDataSetChanged so MyAdapter redraws. The next button opens YunJiaAndPhoneActivity without
 * passing any of this data.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.dialog.ThreeButtonDialog;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.util.MyActivityManager;
import com.bm.unimpededdriverside.util.Util;
import com.bm.unimpededdriverside.view.MyListView;
import com.bm.unimpededdriverside.widget.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 货物清单
 * <p>
 */
public class HuoWuQingDanActivity extends BaseCaptureActivity implements View.OnClickListener {

    private Context context;
    private FlowLayout fl_hw_add;
    private TextView tv_add;
    private MyListView mlv_qd;
    private TextView tv_xyb;
    private MyAdapter myAdapter;
    private List<String> uploadListImg = new ArrayList<>();
    // 弹出框
    private ThreeButtonDialog threeButtonDialog;

    /**
     * Backing data for MyAdapter: its size is the row count, and row positions index straight into
     * it.
     */
    private ArrayList<QingDanEntity> qingDanEntities = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        contentView(R.layout.ac_huo_wu_qing_dan);
        // 上下文
        context = this;
        // 初始化标题
        setTitleName("货源发布");

        //物理实例化控件
        initView();

        //管理activity任务栈
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        // Closes this screen before handing the back action on to the base class.
        finish();
        super.clickLeft();
    }


    /**
     * Description: 物理实例化控件
     * <p>
     */
    private void initView() {
        fl_hw_add = (FlowLayout) findViewById(R.id.fl_hw_add);
        tv_add = findTextViewById(R.id.tv_add);
        mlv_qd = (MyListView)findViewById(R.id.mlv_qd);
        tv_xyb = findTextViewById(R.id.tv_xyb);
        tv_add.setOnClickListener(this);
        tv_xyb.setOnClickListener(this);
        QingDanEntity qingDanEntity = new QingDanEntity();
        // Seeds the list with one blank entry so the screen opens with a single row to fill in.
        qingDanEntities.add(qingDanEntity);
        // 拍照 / 相册 选择对话框
        threeButtonDialog = new ThreeButtonDialog(this)
                // 第一个按钮
                .setFirstButtonText("拍照")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhoto();
                    }
                    // 第二个按钮
                }).setSecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickPhoto();
                    }
                }).autoHide();
        // uploadListImg is still empty here, so this call only places the add tile in the row.
        setImage();
        myAdapter = new MyAdapter();
        mlv_qd.setAdapter(myAdapter);
    }

    // 实现 OnClickListener 回调
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xyb:

                // Moves on to YunJiaAndPhoneActivity; nothing from the photo row or the item list
                // is put into the intent.
                Intent intent = new Intent();
                intent.setClass(context, YunJiaAndPhoneActivity.class);
                startActivity(intent);

                break;
            // 添加
            case R.id.tv_add:
                // Appends a blank row; notifyDataSetChanged makes the list call getCount and
                // getView again so the new row appears.
                qingDanEntities.add( new QingDanEntity());
                myAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Appends one 100x100 pixel thumbnail per stored photo, then adds the add tile unless the row
     * holds exactly three children. It only adds views and never clears them, so callers must
     * empty fl_hw_add first, as onPhotoTaked does, or old tiles would stay. Example: with two
     * photos the row gets two thumbnails plus the add tile, three children in all; with three
     * photos the count after the loop is already three, so no add tile appears.
     */
    private void setImage() {
        if (uploadListImg.size() > 0) {
            for (int i = 0; i < uploadListImg.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Both sizes are raw pixels, not density-independent units.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        100, 100);
                imageView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(
                        "file://"+uploadListImg.get(i),imageView,Util.imageLoderAppInit());
                fl_hw_add.addView(imageView);
                // The tag holds this thumbnail's index in uploadListImg so the click handler knows
                // which photo was tapped.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] images = new String[uploadListImg.size()];
                        for (int i =0;i<uploadListImg.size();i++){
                            images[i] = "file://"+uploadListImg.get(i);
                        }
                        int position = (Integer) view.getTag();
                        Intent intent = new Intent();
                        intent.setClass(context,
                                ImageViewPagerActivity.class);
                        intent.putExtra("images", images);
                        // Example: tapping the second of three thumbnails sends all three URIs
                        // with position 1, so the pager opens on that photo.
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }
        }

        // 图片未满三个时显示添加按钮
        if (fl_hw_add.getChildCount() != 3) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    100, 100);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.icon_tianjia);
            fl_hw_add.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog's first button calls takePhoto and its second calls pickPhoto.
                    threeButtonDialog.show();
                }
            });
        }
    }
    /**
     * Receives the new photo's path. It clears the row first because setImage only appends, then
     * rebuilds every thumbnail and the add tile from the full path list.
     */
    @Override
    protected void onPhotoTaked(String photoPath) {
        fl_hw_add.removeAllViews();
        uploadListImg.add(photoPath);
        setImage();
    }

    /**
     * Renders qingDanEntities as rows with a name, a count and a minus button. getItem returns
     * null and getItemId returns 0 for every row, so only positions tell rows apart.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return qingDanEntities != null ? qingDanEntities.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so nothing from an
            // earlier position carries over.
            View item = View.inflate(context, R.layout.item_list_qd, null);
            // 名称
            TextView tv_name = (TextView) item
                    .findViewById(R.id.tv_name);
            // 数量
            TextView tv_number = (TextView) item
                    .findViewById(R.id.tv_number);
            // 减号
            ImageButton ib_jian = (ImageButton) item.findViewById(R.id.ib_jian);
            // 给填充进数据
            tv_name.setText(qingDanEntities.get(position).name);
            tv_number.setText(qingDanEntities.get(position).count);
            ib_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position this row was built for.
                    // notifyDataSetChanged then rebuilds every row, so later rows get their new
                    // positions and their minus buttons capture the new indices.
                    qingDanEntities.remove(position);
                    myAdapter.notifyDataSetChanged();
                }
            });
            return item;
        }
    }
}
