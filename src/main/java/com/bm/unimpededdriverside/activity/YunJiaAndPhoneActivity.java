/*
 * Lets the user enter a freight price, shipper and receiver contacts, an insured amount and a
 * settlement method when publishing a cargo source. onCreate inflates the layout, sets the title
 * and calls initView, which binds the widgets and registers this activity as the click,
 * check-change, radio-group and spinner listener. Each callback then dispatches on the view or
 * item id. Clicks open other screens or write a premium into et_bxf. The radio group shows or
 * hides ll_bxf, and the spinner shows or hides ll_zf. The only state is the view fields; of the
 * entered text, only the insured amount is read here.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.util.MyActivityManager;

import java.math.BigDecimal;

/**
 * 类：运价和电话
 */
public class YunJiaAndPhoneActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Set to this activity in onCreate; initView uses it for the spinner adapter, and onClick uses
     * it to build Intents.
     */
    private Context context;
    private EditText et_yj, et_fhr, et_fhrphone, et_shr, et_shrphone, et_tbje, et_bxf;
    private TextView tv_jsbxf, tv_xyb, tv_ptxy;
    private CheckBox cb_first, cb_two, cb_thrid;
    private ArrayAdapter<String> arrayAdapter;
    private Spinner sp_hwlx;
    private LinearLayout ll_zf, ll_bxf;
    private RadioGroup rg_rg;
    /**
     * Labels for the settlement spinner, in the order the adapter shows them.
     */
    private static final String[] PAYMENT_TYPES = {"通过平台支付", "双方自行结算"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_yun_jia_and_phone);
        // Must be assigned before initView runs, or the ArrayAdapter would be built with a null
        // Context.
        context = this;
        setTitleName("货源发布");
        initView();
        MyActivityManager.getInstance().pushStack(this);
    }

    @Override
    public void clickLeft() {
        finish();
        super.clickLeft();
    }


    private void initView() {
        et_yj = findEditTextById(R.id.et_yj);
        et_fhr = findEditTextById(R.id.et_fhr);
        et_fhrphone = findEditTextById(R.id.et_fhrphone);
        et_shr = findEditTextById(R.id.et_shr);
        et_shrphone = findEditTextById(R.id.et_shrphone);
        et_tbje = findEditTextById(R.id.et_tbje);
        tv_jsbxf = findTextViewById(R.id.tv_jsbxf);
        tv_xyb = findTextViewById(R.id.tv_xyb);
        et_bxf = findEditTextById(R.id.et_bxf);
        sp_hwlx = (Spinner) findViewById(R.id.sp_hwlx);
        tv_ptxy = findTextViewById(R.id.tv_ptxy);
        cb_first = (CheckBox) findViewById(R.id.cb_first);
        cb_two = (CheckBox) findViewById(R.id.cb_two);
        cb_thrid = (CheckBox) findViewById(R.id.cb_thrid);
        ll_bxf = findLinearLayoutById(R.id.ll_bxf);
        ll_zf = findLinearLayoutById(R.id.ll_zf);
        rg_rg = (RadioGroup) findViewById(R.id.rg_rg);
        // Every listener is this activity itself, so each callback below tells its sources apart
        // by view id.
        tv_jsbxf.setOnClickListener(this);
        tv_xyb.setOnClickListener(this);
        cb_first.setOnCheckedChangeListener(this);
        cb_two.setOnCheckedChangeListener(this);
        cb_thrid.setOnCheckedChangeListener(this);
        rg_rg.setOnCheckedChangeListener(this);
        sp_hwlx.setOnItemSelectedListener(this);
        tv_ptxy.setOnClickListener(this);
        // Spinner positions follow the order of PAYMENT_TYPES, and onItemSelected depends on it: 0 is
        // platform payment and 1 is settling between the two parties.
        arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, PAYMENT_TYPES);
        // The closed spinner uses the platform item layout, while its drop-down rows use the app's
        // own spinner_item layout.
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_hwlx.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        // Built on every click but only started by the two navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_xyb:
                intent.setClass(context, PostNeedsActivity.class);
                startActivity(intent);
                break;
            case R.id.et_tbje:
                et_bxf.setText("");
                break;
            case R.id.tv_jsbxf:
                // An empty field gets its own prompt before any parse is attempted.
                if (TextUtils.isEmpty(et_tbje.getText())) {
                    toast("请输入投保金额");
                    return;
                }

                // The premium shown is the insured amount times ten, e.g. an amount of 500 puts
                // "5000" into et_bxf and 12.5 puts "125.0"; an amount that is no number is refused.
                try {
                    // BigDecimal keeps the multiplication exact, and toPlainString avoids exponent
                    // notation: an input of "1E+3" becomes 1.0E+4 internally but is shown as
                    // "10000".
                    et_bxf.setText(new BigDecimal(et_tbje.getText().toString()).multiply(BigDecimal.TEN).toPlainString());
                } catch (NumberFormatException e) {
                    toast("请输入正确的投保金额");
                }
                break;
            case R.id.tv_ptxy:
                intent.setClass(context, PlatformPaymentAgreementActivity.class);
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_first:

                break;
            case R.id.cb_two:

                break;
            case R.id.cb_thrid:

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two ids are tested separately, so any other checked id leaves ll_bxf as it was.
        if (R.id.rb_gmhwx == checkedId) {
            ll_bxf.setVisibility(View.VISIBLE);
        }
        if (R.id.rb_xyysfp == checkedId) {
            ll_bxf.setVisibility(View.GONE);
        }
    }

    // 选择结算方式
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 (settle between the parties) shows ll_zf and position 0 hides it, so
        // reordering PAYMENT_TYPES swaps this behaviour.
        if (1 == position) {
            ll_zf.setVisibility(View.VISIBLE);
        }
        // The adapter has only two entries, so positions 0 and 1 cover every selection.
        if (position == 0) {
            ll_zf.setVisibility(View.GONE);
        }
    }

    /**
     * If the selection is cleared, ll_zf keeps whatever visibility the last selection gave it.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
