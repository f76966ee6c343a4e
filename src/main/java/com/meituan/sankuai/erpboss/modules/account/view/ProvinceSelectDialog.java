/*
 * Bottom province picker whose right button hands the wheel position to a ProvinceSelectListener
 * rather than closing the dialog. Callers feed the names through setProvinceData and may relabel
 * the title and button. show and dismiss log failures instead of throwing.
 */
package com.meituan.sankuai.erpboss.modules.account.view;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.component.PickerDataManager;

import java.util.List;

import unnamed.DialogUtils;
import unnamed.Logger2;

/**
 * 省份选择弹框
 */
public class ProvinceSelectDialog extends SinglePickerDialog {
    private ProvinceSelectListener listener;

    public ProvinceSelectDialog(Context context) {
        this(context, R.style.NormalDialog);
    }

    public ProvinceSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The base constructor already called these overrides; calling them again reapplies the
        // title, button text and listeners.
        setupToolbar();
        setupListeners();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitleRes(R.string.province);
        setRightText(R.string.next);
        // Any dismissal clears the province dialog held by PickerDataManager.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PickerDataManager.INSTANCE.clearProvinceSelectDialog();
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        setRightClickListener(v -> {
            // Without a listener the button does nothing, and the dialog stays open.
            if (listener == null) {
                return;
            }
            int curItemIndex = mSinglePickerView.getCurItemIndex();
            // Passes the raw wheel index unchecked, so the listener must map it to its own list.
            listener.onProvinceSelected(this, curItemIndex);
        });
    }

    @Override
    public void setTitle(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setNextText(int textRes) {
        setRightText(textRes);
    }

    public void setSelectListener(ProvinceSelectListener listener) {
        this.listener = listener;
    }

    public void setProvinceData(List<String> list) {
        // Ignored when the picker view was not bound.
        if (mSinglePickerView != null) {
            mSinglePickerView.setData(list);
        }
    }

    @Override
    public void show() {
        // Skips showing when the context's activity is not alive.
        if (!DialogUtils.isActivityAlive(getContext())) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            Logger2.error("ProvinceSelectDialog", "show: " + e);
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error("ProvinceSelectDialog", "show: " + e);
        }

    }

    public interface ProvinceSelectListener {
        void onProvinceSelected(ProvinceSelectDialog dialog, final int position);
    }
}
