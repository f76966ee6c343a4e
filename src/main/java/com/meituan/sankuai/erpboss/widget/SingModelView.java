/*
 * One editable SKU row: spec name, number, price and member price inputs backed by a DishSkuBean.
 * bindData and updateFrom copy the bean into the fields, and readInputs copies the fields back
 * into it. validate reads, then checks that the name and price are filled and the member price
 * does not exceed the price, with a dialog for the first failure. The delete icon posts this view
 * on the EventBus for the parent container, and the scan icon opens the QR scanner with the row's
 * index in its parent.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishScanQRCodeActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.ViewRef;

public class SingModelView extends LinearLayout {
    @BindView(R.id.ev_sing_model_no)
    EditText evSingModelNo;
    @BindView(R.id.ev_sing_model_name)
    EditText evSingModelName;
    @BindView(R.id.ev_sing_model_vip_price)
    EditText evSingModelVipPrice;
    @BindView(R.id.ev_sing_model_price)
    EditText evSingModelPrice;
    @BindView(R.id.iv_sing_model_del)
    View tvSingModelDel;
    /**
     * Starts as an empty bean so a row added without data can still be read into; setData and
     * bindData replace it by reference.
     */
    private DishSkuBean sku = new DishSkuBean();
    private View contentView;
    /**
     * Checked in this order, so a missing name is reported before a missing price.
     */
    private List<View> requiredViews = new ArrayList<>();
    private Context context;

    public SingModelView(Context context) {
        super(context);
        initView(context);
    }

    public SingModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingModelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as this layout's child; ButterKnife binds the
        // fields from the inflated tree.
        contentView = inflater.inflate(R.layout.boss_sing_model, null);
        ButterKnife.bind(this, contentView);
        addView(contentView);

        // The tag doubles as the error text checkInputs shows when this field is empty.
        evSingModelName.setTag(context.getString(R.string.single_sku_warning));
        requiredViews.add(evSingModelName);
        requiredViews.add(evSingModelPrice);

    }

    @OnClick({R.id.iv_sing_model_del, R.id.iv_sing_model_scan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sing_model_del://点击号的删除按钮时使用事件总线将this View传递到 SingModelListContainer
                EventBus.getInstance().post(new ViewRef(this));
                break;
            case R.id.iv_sing_model_scan:
                // The parent must be a ViewGroup; the row's position in it is passed to the scan
                // screen along with the title string.
                int scanIndex = ((ViewGroup) getParent()).indexOfChild(this);
                DishScanQRCodeActivity.launch(getContext(), getContext().getString(R.string.dish_no_scan), 2, scanIndex);
                break;
            default:
                break;
        }
    }

    public boolean validate() {
        // readInputs runs first because it also sets the price field's tag from the current name,
        // which checkInputs shows if the price is empty.
        readInputs();
        //判断之前对必填项进行检查,如果有非法的，则直接显示错误提示
        return checkInputs();
    }

    public boolean checkInputs() {
        if (requiredViews != null && requiredViews.size() > 0) {
            for (View view : requiredViews) {
                String text = null;
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    text = editText.getText().toString();
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    text = textView.getText().toString();
                }
                // Every entry in requiredViews must be a TextView or EditText; any other view
                // leaves text null and this throws.
                text = text.trim();
                if (TextUtils.isEmpty(text)) {
                    // A view without a tag, such as the price field before a name has been read,
                    // gives an empty message.
                    String tip = view.getTag() != null ? view.getTag().toString() : "";
                    showError(tip);
                    return false;
                }
            }
            //关联 新增单品页面的 vip和会员价
            String vipPrice = evSingModelVipPrice.getText().toString();
            String price    = evSingModelPrice.getText().toString();
            // Prices are compared only when both fields hold text; both are parsed by DecimalUtils
            // and compared as integers, and a member price above the price fails.
            if (!TextUtils.isEmpty(vipPrice) && !TextUtils.isEmpty(price)) {
                Integer vipPriceFen = DecimalUtils.parsePriceToCents(vipPrice);
                Integer priceFen    = DecimalUtils.parsePriceToCents(price);
                if (vipPriceFen > priceFen) {
                    String skuName = evSingModelName.getText().toString();
                    String msg = context.getString(R.string.single_sku_price_check_msg, skuName);
                    showError(msg);
                    return false;
                }
            }
        }
        return true;
    }

    public void showError(String msg) {
        NormalDialog.create(getContext())
                .setContentText(msg)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(
                        () -> {
                        }
                )
                .show();
    }


    public DishSkuBean getData() {
        return sku;
    }

    /**
     * Swaps the bean without touching the input fields, unlike bindData.
     */
    public void setData(DishSkuBean sku) {
        this.sku = sku;
    }

    /**
     * Copies only specs, price, member price and number into the current bean, keeping its other
     * fields such as id, then refreshes the inputs.
     */
    public void updateFrom(DishSkuBean another) {
        if (another != null) {
            sku.specs = another.specs;
            sku.price = another.price;
            sku.memberPrice = another.memberPrice;
            sku.no = another.no;
            fillViews();
        }
    }

    private void fillViews() {
        evSingModelName.setText(sku.specs);
        evSingModelNo.setText(sku.no);
        // A null price or member price leaves the matching field empty.
        if (sku.price != null) {
            evSingModelPrice.setText(DecimalUtils.formatCentsToPrice(sku.price));
        } else {
            evSingModelPrice.setText("");
        }
        if (sku.memberPrice != null) {
            evSingModelVipPrice.setText(DecimalUtils.formatCentsToPrice(sku.memberPrice));
        } else {
            evSingModelVipPrice.setText("");
        }
    }

    public void bindData(DishSkuBean sku) {
        this.sku = sku;
        fillViews();
    }

    public void hideDeleteButton() {
        tvSingModelDel.setVisibility(View.GONE);
    }

    public void showDeleteButton() {
        tvSingModelDel.setVisibility(View.VISIBLE);
    }

    public void readInputs() {
        String specs = evSingModelName.getText().toString();
        if (!TextUtils.isEmpty(specs)) {
            sku.specs = specs;
            // The price tag is refreshed only when a name is present; with an empty name the
            // previous tag stays.
            evSingModelPrice.setTag(context.getString(R.string.single_sku_price_warning, specs));
        } else {
            sku.specs = "";
        }
        String price = evSingModelPrice.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            sku.price = DecimalUtils.parsePriceToCents(price);
        } else {
            // An empty price is stored as null.
            sku.price = null;
        }
        String memberPrice = evSingModelVipPrice.getText().toString();
        //会员价为空时，将其设置为sku的价格
        if (!TextUtils.isEmpty(memberPrice)) {
            sku.memberPrice = DecimalUtils.parsePriceToCents(memberPrice);
        } else {
            sku.memberPrice = sku.price;
        }
        // The number is stored as typed, empty text included.
        sku.no = evSingModelNo.getText().toString();
    }

    public void setSkuNo(String skuNo) {
        // An empty number is ignored, so it never clears an existing one.
        if (!TextUtils.isEmpty(skuNo)) {
            evSingModelNo.setText(skuNo);
        }
    }

}
