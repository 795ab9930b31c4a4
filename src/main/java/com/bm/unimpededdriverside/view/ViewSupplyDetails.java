/*
 * Inflates a layout with a list view and fills it through HuoWuQingDanAdapter with four entries
 * made by QingDanEntity's no-argument constructor, so the list shows four rows whatever their
 * content.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.adapter.HuoWuQingDanAdapter;
import com.bm.unimpededdriverside.entity.QingDanEntity;

import java.util.ArrayList;

public class ViewSupplyDetails extends LinearLayout{
	private MainAc mainAc;
	private MyListView mlv_qingdan;
	private HuoWuQingDanAdapter huoWuQingDanAdapter;
	private ArrayList<QingDanEntity> huoWuQingDanEntities=new ArrayList<QingDanEntity>();
	
	public ViewSupplyDetails(Context context){
		super(context);
		init();
	}

	public ViewSupplyDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    @SuppressLint("NewApi")
    public ViewSupplyDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		init();
    }


    
    /**
     * Inflation must come before initView(), because findViewById only finds views once the layout
     * is attached to this view.
     */
    private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.vw_supply_details, this, true);
		initView();
    }
    

    private void initView() {
		mlv_qingdan=(MyListView)findViewById(R.id.mlv_qingdan);
    	// Always adds exactly four new entities; nothing else writes to this list in the code
    	// shown.
    	for (int i = 0; i < 4; i++) {
			QingDanEntity huoWuQingDanEntity = new QingDanEntity();
			huoWuQingDanEntities.add(huoWuQingDanEntity);
		}
    	huoWuQingDanAdapter = new HuoWuQingDanAdapter(getContext(),huoWuQingDanEntities);
		mlv_qingdan.setAdapter(huoWuQingDanAdapter);
    }

}
