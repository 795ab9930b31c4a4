/*
 * Shows the details of one finished order inside a LinearLayout, and only works when hosted by
 * HasPassedDetailsActivity, since init casts the context to that type. Construction inflates the
 * layout, looks up the child views and starts a two-step request: getData fetches the order detail
 * by the activity's ordersId, and on success getMessage fetches the stage-3 info for the same
 * order. setData then fills every field from both results. The host's progress dialog is shown
 * before the first request and hidden when the chain stops, whether on an error, on empty data or
 * after the fields are filled.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.ImageViewPagerActivity;
import com.bm.unimpededdriverside.activity.order.HasPassedDetailsActivity;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.QingDanEntity;
import com.bm.unimpededdriverside.res.CommonResult;
import com.bm.unimpededdriverside.service.OrderCenterService;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.Constant;
import com.bm.unimpededdriverside.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 货物
 */
public class ViewHasPassedDetailsSources extends LinearLayout {
    private MyGridView mgv_chepic;
    private MyListView mlv_qingdan;
    private TextView tv_address;
    private TextView tv_ddh;
    private TextView tv_date;
    private TextView tv_startaddress;
    private TextView tv_endaddress;
    private TextView tv_startdate;
    private TextView tv_enddate;
    private TextView tv_hwzn;
    private TextView tv_hwzl;
    private TextView tv_chang;
    private TextView tv_kuan;
    private TextView tv_gao;

    private TextView tv_ztj;
    private TextView tv_zdjchang;
    private TextView tv_zdjkuan;
    private TextView tv_zdjgao;
    private TextView tv_zdjhwtj;
    private TextView tv_cxyq;
    private TextView tv_zcyq;
    private CheckBox cb_hgjgzz;
    private CheckBox cb_tgysfp;
    private TextView tv_xqcl;
    private TextView tv_yf;
    private TextView tv_bxje;
    private TextView tv_bxf;
    private TextView tv_fkfs;
    private HuoWuQingDanAdapter huoWuQingDanAdapter;
    /**
     * Backing list handed to the goods-list adapter at setup; it starts empty so the list has an
     * adapter before any data arrives.
     */
    private ArrayList<QingDanEntity> huoWuQingDanEntities = new ArrayList<QingDanEntity>();
    private TextView tv_bz;
    /**
     * Host activity, obtained by casting the context; it supplies ordersId, post.ordersType, the
     * progress dialog and toast messages.
     */
    private HasPassedDetailsActivity activity;
    /**
     * Set only when the first request returns data; the image-grid click listener reads its
     * goodsImage array.
     */
    private HuoYuanOrderDetialEntity detialEntity;
    private TextView tv_fpxx;
    private TextView tv_fphsaddress;
    private LinearLayout ll_fp;
    private LinearLayout ll_tgysfp;
    private LinearLayout ll_hgjgzz;
    private TextView tv_hz;
    private TextView tv_lxdh;
    private TextView tv_shr;
    private TextView tv_shrlxdh;

    public ViewHasPassedDetailsSources(Context context) {
        super(context);
        init();
    }

    public ViewHasPassedDetailsSources(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public ViewHasPassedDetailsSources(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children to this view, which the
        // findViewById calls in initView depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.vw_has_passed_details_sources, this, true);
        // Throws ClassCastException if the view is placed in any other activity type.
        activity = (HasPassedDetailsActivity) getContext();
        initView();
    }

    private void initView() {
        mgv_chepic = (MyGridView) findViewById(R.id.mgv_chepic);
        mlv_qingdan = (MyListView) findViewById(R.id.mlv_qingdan);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_ddh = (TextView) findViewById(R.id.tv_ddh);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
        tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_hz = (TextView) findViewById(R.id.tv_hz);
        tv_lxdh = (TextView) findViewById(R.id.tv_lxdh);
        tv_shr = (TextView) findViewById(R.id.tv_shr);
        tv_shrlxdh = (TextView) findViewById(R.id.tv_shrlxdh);
        tv_hwzn = (TextView) findViewById(R.id.tv_hwzn);
        tv_hwzl = (TextView) findViewById(R.id.tv_hwzl);
        tv_chang = (TextView) findViewById(R.id.tv_chang);
        tv_kuan = (TextView) findViewById(R.id.tv_kuan);
        tv_gao = (TextView) findViewById(R.id.tv_gao);

        tv_ztj = (TextView) findViewById(R.id.tv_ztj);
        tv_zdjchang = (TextView) findViewById(R.id.tv_zdjchang);
        tv_zdjkuan = (TextView) findViewById(R.id.tv_zdjkuan);
        tv_zdjgao = (TextView) findViewById(R.id.tv_zdjgao);
        tv_zdjhwtj = (TextView) findViewById(R.id.tv_zdjhwtj);
        tv_cxyq = (TextView) findViewById(R.id.tv_cxyq);
        tv_zcyq = (TextView) findViewById(R.id.tv_zcyq);
        tv_xqcl = (TextView) findViewById(R.id.tv_xqcl);
        cb_hgjgzz = (CheckBox) findViewById(R.id.cb_hgjgzz);
        cb_tgysfp = (CheckBox) findViewById(R.id.cb_tgysfp);
        mlv_qingdan = (MyListView) findViewById(R.id.mlv_qingdan);
        tv_bxje = (TextView) findViewById(R.id.tv_bxje);
        tv_bxf = (TextView) findViewById(R.id.tv_bxf);
        tv_fkfs = (TextView) findViewById(R.id.tv_fkfs);
        tv_fpxx = (TextView) findViewById(R.id.tv_fpxx);
        tv_fphsaddress = (TextView) findViewById(R.id.tv_fphsaddress);
        tv_bz = (TextView) findViewById(R.id.tv_bz);
        tv_yf = (TextView) findViewById(R.id.tv_yf);
        ll_fp = (LinearLayout) findViewById(R.id.ll_fp);
        ll_tgysfp = (LinearLayout) findViewById(R.id.ll_tgysfp);
        ll_hgjgzz = (LinearLayout) findViewById(R.id.ll_hgjgzz);
        // The adapter is attached empty here and later receives the goods list through initData in
        // setData.
        huoWuQingDanAdapter = new HuoWuQingDanAdapter(getContext(), huoWuQingDanEntities);
        mlv_qingdan.setAdapter(huoWuQingDanAdapter);
        // The network request starts from the constructor, so every instance loads its own data as
        // soon as it is created.
        getData();
        // Clicks can only happen after setData gives the grid an adapter, and by then detialEntity
        // has already been assigned.
        mgv_chepic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(activity, ImageViewPagerActivity.class);
                // The pager receives the whole image array plus the tapped index, so it can open
                // on the selected image and page through the rest.
                intent.putExtra("images", detialEntity.goodsImage);
                intent.putExtra("position", arg2);
                activity.startActivity(intent);
            }
        });
    }




    // 获取数据
    private void getData() {
        // The dialog stays open across both requests and is hidden by whichever callback ends the
        // chain.
        activity.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ordersId", activity.ordersId);
        ShouYeService.getInstance().getHuoYuanDetial(map, new ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>>() {

            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                activity.toast(msg);
            }

            @Override
            public void done(int what, CommonResult<HuoYuanOrderDetialEntity> obj) {
                // With data present, the dialog is left open and the second request is chained;
                // without data, the chain stops and the dialog is closed.
                if (obj.data != null) {
                    detialEntity = obj.data;
                    getMessage(detialEntity);
                } else {
                    activity.hideProgressDialog();
                }


            }
        });
    }

    /**
     * Requests the order's stage info with ordersStage fixed at "3" and the order type from the
     * host's post object; the detail entity is carried through to setData.
     */
    private void getMessage(final HuoYuanOrderDetialEntity entity) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ordersId", activity.ordersId);
        map.put("ordersStage", "3");
        map.put("ordersType", activity.post.ordersType);
        OrderCenterService.getInstance().getOrderStageInfo(map, new ServiceCallback<CommonResult<FinishOrderStageInfoEntity>>() {
            @Override
            public void error(String msg) {
                activity.hideProgressDialog();
                activity.toast(msg);
            }

            @Override
            public void done(int what, CommonResult<FinishOrderStageInfoEntity> obj) {
                // Fields are filled only when stage data exists, because setData needs its
                // serviceCharge; the dialog is hidden in both cases.
                if (obj.data != null) {
                    setData(entity, obj.data);
                }

                activity.hideProgressDialog();
            }
        });


    }

    // 设置数据
    private void setData(final HuoYuanOrderDetialEntity detialEntity, FinishOrderStageInfoEntity data) {
        // The header shows only the two province names, while the full address lines concatenate
        // province, city, area and street with no separators.
        tv_address.setText(detialEntity.beginProvinceName + "-" + detialEntity.endProvinceName);
        tv_startaddress.setText(detialEntity.beginProvinceName + detialEntity.beginCityName + detialEntity.beginAreaName
                + detialEntity.beginAddress);
        tv_endaddress.setText(detialEntity.endProvinceName + detialEntity.endCityName + detialEntity.endAreaName + detialEntity.endAddress);
        // Each date is reformatted from a 14-digit yyyyMMddHHmmss string to yyyy.MM.dd; a
        // ParseException on one date skips the remaining dates in this block but not the rest of
        // setData.
        try {
            tv_date.setText(Util.toString(detialEntity.createDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
            tv_startdate.setText(Util.toString(detialEntity.beginTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
            tv_enddate.setText(Util.toString(detialEntity.endTransportDate, "yyyyMMddHHmmss", "yyyy.MM.dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_ddh.setText(detialEntity.ordersCode);
        tv_hwzl.setText(detialEntity.tbGoodsTypeCode);

        // Dangerous goods are shown in red. The else branch resets the colour to black
        // explicitly.
        if ("危险品".equals(detialEntity.tbGoodsTypeCode)) {
            tv_hwzl.setTextColor(Color.RED);
        } else {
            tv_hwzl.setTextColor(getResources().getColor(R.color.text_black));
        }

        // Weight and unit are concatenated directly, so a weight of 5 with unit 吨 shows as "5吨".
        tv_hwzn.setText(detialEntity.weight + detialEntity.unit);
        tv_ztj.setText(detialEntity.totalVolume + "立方米");
        // The summary of the best dimensions is built only when bestLong is non-empty; otherwise
        // "无" is shown, even if width or height have values.
        if (!TextUtils.isEmpty(detialEntity.bestLong))
            tv_zdjhwtj.setText("长" + detialEntity.bestLong + "米、宽" + detialEntity.bestWide + "米、高" + detialEntity.bestHigh + "米");
        else
            tv_zdjhwtj.setText("无");

        tv_chang.setText(detialEntity.totalLong);
        tv_kuan.setText(detialEntity.totalWide);
        tv_gao.setText(detialEntity.totalHigh);

        tv_zdjchang.setText(detialEntity.bestLong);
        tv_zdjkuan.setText(detialEntity.bestWide);
        tv_zdjgao.setText(detialEntity.bestHigh);

        tv_cxyq.setText(detialEntity.tbCarTypeCode + "/" + detialEntity.tbCarBoxTypeCode);

        // Only the string "1" selects the car-sharing label; any other value, including null,
        // shows the whole-vehicle label.
        if ("1".equals(detialEntity.isCarSharing)) {
            tv_zcyq.setText("可拼车");
        } else {
            tv_zcyq.setText("可整车");
        }

        // A row and its checkbox are shown and checked only for "1"; any other value hides the row
        // and clears the box.
        if ("1".equals(detialEntity.isCustomsControl)) {
            cb_hgjgzz.setChecked(true);
            ll_hgjgzz.setVisibility(View.VISIBLE);
        } else {
            ll_hgjgzz.setVisibility(View.GONE);
            cb_hgjgzz.setChecked(false);
        }
        if ("1".equals(detialEntity.isInvoice)) {
            cb_tgysfp.setChecked(true);
            ll_tgysfp.setVisibility(View.VISIBLE);
        } else {
            ll_tgysfp.setVisibility(View.GONE);
            cb_tgysfp.setChecked(false);
        }
        tv_xqcl.setText(detialEntity.carCount + "辆");
        tv_yf.setText(detialEntity.freight + "元");
        tv_bxje.setText(detialEntity.insuredMoney);
        tv_bxf.setText(detialEntity.insuranceMoney);


        // paymentType is a 1-based index into Constant.zffs, so "1" selects zffs[0]; it must be a
        // numeric string between 1 and the array length, otherwise Integer.valueOf or the array
        // access throws.
        tv_fkfs.setText(Constant.zffs[Integer.valueOf(detialEntity.paymentType) - 1]);
        // The invoice section appears only when invoiceInfo exists and has an address; type "1"
        // shows the personal label, and any other type shows the company name.
        if (detialEntity.invoiceInfo != null) {
            if (TextUtils.isEmpty(detialEntity.invoiceInfo.address)) {
                ll_fp.setVisibility(View.GONE);
            } else {
                ll_fp.setVisibility(View.VISIBLE);
                tv_fpxx.setText("1".equals(detialEntity.invoiceInfo.type) ? "个人" : detialEntity.invoiceInfo.company);
                tv_fphsaddress.setText(detialEntity.invoiceInfo.address);
            }
        } else {
            ll_fp.setVisibility(View.GONE);
        }
        // A service charge of "0.00", ".00", empty or null counts as zero, and the contact details
        // are then shown in full; the equals calls on literals make the null check last still
        // work.
        if ("0.00".equals(data.serviceCharge)||".00".equals(data.serviceCharge)||"".equals(data.serviceCharge)||data.serviceCharge==null){
            // Empty fields are skipped, so those views keep whatever text the layout gave them.
            if (!TextUtils.isEmpty(detialEntity.consigner)) {
                tv_hz.setText(detialEntity.consigner);
            }
            if (!TextUtils.isEmpty(detialEntity.consignerPhone)) {
                tv_lxdh.setText(detialEntity.consignerPhone);
            }
            if (!TextUtils.isEmpty(detialEntity.consignor)) {
                tv_shr.setText(detialEntity.consignor);
            }
            if (!TextUtils.isEmpty(detialEntity.harvestPhone)) {
                tv_shrlxdh.setText(detialEntity.harvestPhone);
            }
        }else{
            if (!TextUtils.isEmpty(detialEntity.consigner)) {
                // With a non-zero service charge, names are reduced to their first character and
                // phones to their first three digits, each followed by six asterisks, so a phone
                // starting 555 shows as "555******"; phones must have at least three characters or
                // substring throws.
                tv_hz.setText(detialEntity.consigner.substring(0, 1)+"******");
            }
            if (!TextUtils.isEmpty(detialEntity.consignerPhone)) {
                tv_lxdh.setText(detialEntity.consignerPhone.substring(0,3)+"******");
            }
            if (!TextUtils.isEmpty(detialEntity.consignor)) {
                tv_shr.setText(detialEntity.consignor.substring(0, 1)+"******");
            }
            if (!TextUtils.isEmpty(detialEntity.harvestPhone)) {
                tv_shrlxdh.setText(detialEntity.harvestPhone.substring(0,3)+"******");
            }
        }

        tv_bz.setText(detialEntity.remark);
        // The goods list is replaced with the order's goods.
        huoWuQingDanAdapter.initData(detialEntity.goods);
        // The image grid gets an adapter only when images exist, so with no images it stays empty
        // and cannot be clicked.
        if (detialEntity.goodsImage != null) {
            mgv_chepic.setAdapter(new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A new item view is inflated for every position, without reusing convertView.
                    View view = View.inflate(activity, R.layout.item_image, null);
                    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                    // ImageLoader loads each entry of goodsImage into its cell asynchronously,
                    // using the app-wide list display options.
                    ImageLoader.getInstance().displayImage(detialEntity.goodsImage[position], iv_image,
                            App.getInstance().getListViewDisplayImageOptions());
                    return view;
                }

                @Override
                public long getItemId(int position) {
                    // Item ids and item objects are not used, because the click listener works
                    // from the position alone.
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public int getCount() {
                    // The number of cells equals the number of image entries in the array.
                    return detialEntity.goodsImage.length;
                }
            });
        }
    }
}
