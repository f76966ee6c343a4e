/*
 * Shows a StateErrorCommon view, built with the inflater's context, as the fragment's whole
 * content.
 */
package com.meituan.sankuai.erpboss.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateErrorCommon;

/**
 * A page that shows the common error state in place of content that could not be loaded.
 */
public class ErrorPageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new StateErrorCommon(inflater.getContext());
    }
}
