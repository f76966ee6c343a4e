/*
 * Single-column category picker. It fills the wheel with category data; on confirm it posts the
 * selected CategoryBean on the EventBus and closes. Dismissing it by any route tells
 * PickerDataManager to clear its category dialog.
 */
package com.meituan.sankuai.erpboss.modules.account.view;

import android.content.DialogInterface;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.component.PickerDataManager;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;

import unnamed.DialogUtils;
import unnamed.EventBus;
import unnamed.Logger2;

/**
 * 效果同省市区选择弹窗
 */
public class CategoryPickerDialog extends SinglePickerDialog {
    protected CategoryPickerDialog() {
        super(null, 0);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setRightText(R.string.confirm);
        setTitleRes(R.string.category);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // 回显
        mSinglePickerView.setCategoryData();
        setRightClickListener(v -> {
            confirmSelection();
            DialogUtils.dismiss(CategoryPickerDialog.this);
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger2.debug("CategoryPickerDialog", "dialog can dismiss");
                PickerDataManager.INSTANCE.clearCategorySelectDialog();
            }
        });
    }

    private void confirmSelection() {
        int curItemIndex = mSinglePickerView.getCurItemIndex();
        // The index is checked against the shared list, so an out-of-range wheel position posts
        // nothing.
        if (curItemIndex >= 0 && curItemIndex < PickerDataManager.INSTANCE.getmCategoryBeanList().size()) {
            CategoryBean categoryBean = PickerDataManager.INSTANCE.getmCategoryBeanList().get(curItemIndex);
            // The placeholder 请选择 entry is posted as a CategoryBean with an empty name instead.
            if ("请选择".equals(categoryBean.getName())) {
                categoryBean = new CategoryBean("");
            }
            Logger2.debug("CategoryPickerDialog", "chooseCategoryEvent: " + categoryBean.toString());
            EventBus.getInstance().post(categoryBean);
        }
    }
}
