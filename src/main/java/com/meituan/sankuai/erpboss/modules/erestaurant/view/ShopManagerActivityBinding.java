/*
 * Binds twenty-one required views of the shop management screen into a WaimaiShopManagerActivity
 * subclass and releases them again. The constructor resolves each id from the source through the
 * finder and assigns the matching field. Unbind sets every one of those fields back to null and
 * drops the target. The target's fields must be reachable from this package, and unbind is valid
 * only once after construction.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ShopManagerActivityBinding<T extends WaimaiShopManagerActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    protected T target;

    /**
     * Lookups run in field order; if one id is missing or its view is of another type, the finder
     * throws, and fields bound before it stay set while later ones are never assigned.
     */
    public ShopManagerActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mIcon = finder.findRequiredViewAsType(source, R.id.shop_manager_icon, "field 'mIcon'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.shop_manager_name, "field 'mName'", TextView.class);
        target.mTips = finder.findRequiredViewAsType(source, R.id.shop_manager_tips, "field 'mTips'", TextView.class);
        target.mPay = finder.findRequiredViewAsType(source, R.id.shop_manager_pay, "field 'mPay'", TextView.class);
        // The two switches are bound as ToggleButton, so the layout views with these ids must be
        // ToggleButtons or subclasses for the typed lookup to succeed.
        target.mBusinessStatusSwitch = finder.findRequiredViewAsType(source, R.id.shop_manager_status_switch, "field 'mBusinessStatusSwitch'", ToggleButton.class);
        target.mCashOrderSwitch = finder.findRequiredViewAsType(source, R.id.shop_manager_cash_order_switch, "field 'mCashOrderSwitch'", ToggleButton.class);
        target.mConnectDish = finder.findRequiredViewAsType(source, R.id.shop_manager_connect_dish, "field 'mConnectDish'", TextView.class);
        target.mAddress = finder.findRequiredViewAsType(source, R.id.shop_manager_address, "field 'mAddress'", TextView.class);
        target.mShopTel = finder.findRequiredViewAsType(source, R.id.shop_manager_shop_tel, "field 'mShopTel'", TextView.class);
        target.mNotice = finder.findRequiredViewAsType(source, R.id.shop_manager_notice, "field 'mNotice'", TextView.class);
        // The notice and business-hours rows are bound as RelativeLayout containers, separate from
        // the TextViews that show their values.
        target.mNoticeLayout = finder.findRequiredViewAsType(source, R.id.shop_manager_notice_layout, "field 'mNoticeLayout'", RelativeLayout.class);
        target.mBusinessHoursLayout = finder.findRequiredViewAsType(source, R.id.shop_manager_business_hours_layout, "field 'mBusinessHoursLayout'", RelativeLayout.class);
        target.mBusinessDate = finder.findRequiredViewAsType(source, R.id.shop_manager_business_hours_date, "field 'mBusinessDate'", TextView.class);
        target.mBusinessHoursTime = finder.findRequiredViewAsType(source, R.id.shop_manager_business_hours_time, "field 'mBusinessHoursTime'", TextView.class);
        target.mSendFee = finder.findRequiredViewAsType(source, R.id.shop_manager_send_fee, "field 'mSendFee'", TextView.class);
        target.mInvoiceSupport = finder.findRequiredViewAsType(source, R.id.shop_manager_invoice_support, "field 'mInvoiceSupport'", TextView.class);
        target.mInvoiceMinMoney = finder.findRequiredViewAsType(source, R.id.shop_manager_invoice_min_money, "field 'mInvoiceMinMoney'", TextView.class);
        target.mInvoiceTips = finder.findRequiredViewAsType(source, R.id.shop_manager_invoice_tips, "field 'mInvoiceTips'", TextView.class);
        target.mNonBusinessHoursOrder = finder.findRequiredViewAsType(source, R.id.shop_manager_non_business_hours_order, "field 'mNonBusinessHoursOrder'", TextView.class);
        target.mOrderTimeRange = finder.findRequiredViewAsType(source, R.id.shop_manager_order_time_range, "field 'mOrderTimeRange'", TextView.class);
        target.mUnbindWaimai = finder.findRequiredViewAsType(source, R.id.shop_manager_unbind_waimai, "field 'mUnbindWaimai'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeat call, since target is nulled at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled here so the target holds no view
        // references after unbinding; a field added to the constructor needs a matching line here.
        target.mIcon = null;
        target.mName = null;
        target.mTips = null;
        target.mPay = null;
        target.mBusinessStatusSwitch = null;
        target.mCashOrderSwitch = null;
        target.mConnectDish = null;
        target.mAddress = null;
        target.mShopTel = null;
        target.mNotice = null;
        target.mNoticeLayout = null;
        target.mBusinessHoursLayout = null;
        target.mBusinessDate = null;
        target.mBusinessHoursTime = null;
        target.mSendFee = null;
        target.mInvoiceSupport = null;
        target.mInvoiceMinMoney = null;
        target.mInvoiceTips = null;
        target.mNonBusinessHoursOrder = null;
        target.mOrderTimeRange = null;
        target.mUnbindWaimai = null;

        // Dropping the reference also lets the next unbind detect the cleared state.
        this.target = null;
    }
}
