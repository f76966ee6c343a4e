/*
 * Maps data-binding ids and layouts for this module. The layout lookup receives no entries, so
 * every lookup yields 0: both getDataBinder overloads reach their null return, and getLayoutId
 * returns 0 for every tag. convertBrIdToString maps binding-variable ids to names through a fixed
 * table.
 */
package com.meituan.sankuai.erpboss;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public class BossDataBinderMapper extends DataBinderMapper {

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing id, and only a positive id requires the view
        // to carry a tag.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0){
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup; the tag check looks at the first
        // view only.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0){
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        tag.hashCode();
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrIdNames.names.get(localId);
    }

    /**
     * Ids 0 to 7 map to binding-variable names, with 0 meaning "_all"; for an id outside this
     * table, convertBrIdToString returns null.
     */
    private static class BrIdNames {
        static final SparseArray<String> names = new SparseArray<String>(8);

        static {
            names.put(0, "_all");
            names.put(5, "uiHandler");
            names.put(1, "accountInfo");
            names.put(2, "handler");
            names.put(6, "viewHolder");
            names.put(4, "statusModel");
            names.put(7, "viewModel");
            names.put(3, "model");
        }
    }
}
