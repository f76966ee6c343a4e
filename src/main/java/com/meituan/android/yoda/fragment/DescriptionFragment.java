/*
 * Shows a static description page inflated from a layout and loads no data of its own. When it is
 * top-level, its instance is retained across configuration changes, and each time it becomes
 * visible its root view is passed to ViewUtils2.notifyViewShown.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;

import unnamed.ViewUtils2;

public class DescriptionFragment extends BaseFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android allows instance retention only for fragments without a parent, so a nested
        // instance skips it.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_description, viewGroup, false);
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    @Override
    void release() {
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleChanged) {
        if (isVisibleChanged) {
            View view = getView();
            ViewUtils2.notifyViewShown(view);
        }
    }

    @Override
    int getBizType() {
        return 2147483645;
    }

    @Override
    String getPageCid() {
        return null;
    }
}
