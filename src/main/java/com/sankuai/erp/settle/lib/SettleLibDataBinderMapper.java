/*
 * Maps three data-binding layouts to their binding classes for this module. layoutIds turns each
 * layout resource id into a case number from 1 to 3. getDataBinder then requires the root view's
 * tag to equal that layout's expected tag string before it builds the binding. getLayoutId does
 * the reverse lookup from tag string to resource id. convertBrIdToString reads property names from
 * a table that is filled on first use.
 */
package com.sankuai.erp.settle.lib;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import unnamed.PassportWaimaiRegisterCompleteBinding;
import unnamed.PassportWaimaiShopListBinding;
import unnamed.WaimaiBindFormBinding;

public class SettleLibDataBinderMapper extends DataBinderMapper {
    /**
     * An unknown resource id reads as 0, which the lookups below treat as a layout this mapper
     * does not handle.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    private static class BrNameLookup {
        /**
         * Holds eight names keyed by this package's BR ids; Java runs the static block below only
         * when this nested class is first touched.
         */
        static final SparseArray<String> brNames = new SparseArray<>(8);

        static {
            brNames.put(BR._all, "_all");
            brNames.put(BR.uiHandler, "uiHandler");
            brNames.put(BR.accountInfo, "accountInfo");
            brNames.put(BR.handler, "handler");
            brNames.put(BR.viewHolder, "viewHolder");
            brNames.put(BR.statusModel, "statusModel");
            brNames.put(BR.viewModel, "viewModel");
            brNames.put(BR.model, "model");
        }
    }

    static {
        layoutIds.put(R.layout.passport_waimai_bind_activity, 1);
        layoutIds.put(R.layout.passport_waimai_shop_list_activity, 2);
        layoutIds.put(R.layout.passport_waimai_register_complete_activity, 3);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, the shop-list layout id yields 2, so only the shop-list tag string is
        // accepted in case 2; an id not in the table yields 0 and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked, so this throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, including its _0 suffix; any other tag on a known
            // layout throws rather than falling through to null.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/passport_waimai_bind_activity_0".equals(tag)) {
                        return new WaimaiBindFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_bind_activity is invalid. Received: " + tag);
                case 2:
                    if ("layout/passport_waimai_shop_list_activity_0".equals(tag)) {
                        return new PassportWaimaiShopListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_shop_list_activity is invalid. Received: " + tag);
                case 3:
                    if ("layout/passport_waimai_register_complete_activity_0".equals(tag)) {
                        return new PassportWaimaiRegisterCompleteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_waimai_register_complete_activity is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag; only a known layout whose first view lacks a tag throws, and this method never
        // builds a binding.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash only picks a branch: each branch still compares the full tag with equals, so a
        // tag whose hash matches one of the constants but whose text differs returns 0.
        int code = tag.hashCode();
        if (code != -1067196007) {
            if (code != 110125057) {
                if (code == 1502140619 && tag.equals("layout/passport_waimai_register_complete_activity_0")) {
                    return R.layout.passport_waimai_register_complete_activity;
                }
            } else if (tag.equals("layout/passport_waimai_bind_activity_0")) {
                return R.layout.passport_waimai_bind_activity;
            }
        } else if (tag.equals("layout/passport_waimai_shop_list_activity_0")) {
            return R.layout.passport_waimai_shop_list_activity;
        }
        // Reached for any tag not matched above, the same result as a null tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id not in the table.
        return BrNameLookup.brNames.get(id);
    }
}
