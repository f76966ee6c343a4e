/*
 * Maps one data-binding layout to its binding class for this module. layoutIds turns a layout
 * resource id into a local case number. getDataBinder then checks the root view's tag against the
 * one expected tag string before building a BindPoiBinding. getLayoutId maps that tag string back
 * to the resource id, and convertBrIdToString reads property names from a table that is filled the
 * first time its holder class is touched.
 */
package com.sankuai.erp.settle.biz;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import unnamed.BindPoiBinding;

public class SettleBizDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a resource id to a local case number; get returns 0 for an unknown id, so callers treat
     * only values above 0 as known.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    private static class BrNameLookup {
        /**
         * Java runs this nested class's static block only on first access, so the name table is
         * built the first time convertBrIdToString is called.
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
        layoutIds.put(R.layout.passport_bind_poi_activity, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked, so this throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match exactly, including the _0 suffix; any other tag on this
                    // layout throws rather than returning null.
                    if ("layout/passport_bind_poi_activity_0".equals(tag)) {
                        return new BindPoiBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passport_bind_poi_activity is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag; only a known layout whose first view lacks a tag throws, and no binding is ever
        // built here.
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
        // Most tags are rejected after a single hash computation; a matching hash still has to
        // pass the exact equals check.
        int code = tag.hashCode();
        if (code != 1717874031) {
            return 0;
        }
        if (tag.equals("layout/passport_bind_poi_activity_0")) {
            return R.layout.passport_bind_poi_activity;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id not in the table.
        return BrNameLookup.brNames.get(id);
    }
}
