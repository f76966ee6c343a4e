/*
 * Forms the lower section of a combo editor: a description, a search code (typed in or filled from
 * a scan screen), a count, and an optional custom sale period held in an embedded
 * DishSaleTimeContainer. The sale-period radio group hides the embedded container when the
 * unlimited option is checked and shows it otherwise. setData fills the fields from a
 * DishComboBean, and attachCombo writes them back into a given bean, setting saleTime only under
 * the custom option and null otherwise.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity;

public class DishSetBottomContainer extends LinearLayout implements
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ev_combo_describe)
    EditText evComboDescribe;

    @BindView(R.id.ev_combo_search_code)
    EditText evComboSearchCode;

    @BindView(R.id.tv_combo_send_count)
    CountChangeView tvComboSendCount;

    @BindView(R.id.rg_combo_sale_time)
    RadioGroup rgComboSaleTime;

    @BindView(R.id.dstc_dish_sale_time_container)
    DishSaleTimeContainer dstcDishSaleTimeContainer;

    /**
     * The last bean passed to setData or attachCombo; getData writes into it.
     */
    DishComboBean comboBean;

    private View contentView;

    public DishSetBottomContainer(Context context) {
        super(context);
        initView(context);
    }

    public DishSetBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishSetBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The radio listener is attached after ButterKnife.bind, since the bound fields are null
     * before it.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.boss_dish_set_bottom_container, null);
        ButterKnife.bind(this, contentView);
        rgComboSaleTime.setOnCheckedChangeListener(this);
        addView(contentView);
    }

    @OnClick(R.id.iv_combo_search_code_scan)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_combo_search_code_scan:
                DishScanQRCodeActivity.launch(getContext(), getContext().getString(R.string.combo_no_scan), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the embedded container, which holds the only event subscription in this section.
     */
    public void unsubscribe() {
        if (dstcDishSaleTimeContainer != null) {
            dstcDishSaleTimeContainer.unsubscribe();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_combo_sale_time:
                if (checkedId == R.id.rb_combo_sale_time_unlimit) {
                    dstcDishSaleTimeContainer.setVisibility(View.GONE);
                } else {
                    dstcDishSaleTimeContainer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the given combo from the fields and returns that same object.
     */
    public DishComboBean attachCombo(DishComboBean combo) {
        this.comboBean = combo;
        getData();
        return combo;
    }

    /**
     * A non-null saleTime checks the custom option, which through onCheckedChanged shows the
     * container, and then fills it. A null saleTime leaves the radio as it was.
     */
    public void setData(DishComboBean combo) {
        this.comboBean = combo;
        evComboDescribe.setText(combo.desc);
        evComboSearchCode.setText(combo.no);
        tvComboSendCount.setCurrentCount(combo.minCount);
        if (combo.saleTime != null) {
            rgComboSaleTime.check(R.id.rb_combo_sale_time_custom);
            dstcDishSaleTimeContainer.setData(combo.saleTime);
        }
    }

    /**
     * The custom option's saleTime is the same SaleTimeBean object the embedded container keeps
     * and fills.
     */
    private void getData() {
        comboBean.desc = evComboDescribe.getText().toString();
        comboBean.no = evComboSearchCode.getText().toString();
        comboBean.minCount = tvComboSendCount.getCurrentCount();
        if (rgComboSaleTime.getCheckedRadioButtonId() == R.id.rb_combo_sale_time_custom) {
            comboBean.saleTime = dstcDishSaleTimeContainer.getData();
        } else {
            comboBean.saleTime = null;
        }
    }

    /**
     * A null or empty code is ignored, so the current text stays.
     */
    public void setScanQRCode(String qrCode) {
        if (!TextUtils.isEmpty(qrCode)) {
            evComboSearchCode.setText(qrCode);
        }
    }
}
