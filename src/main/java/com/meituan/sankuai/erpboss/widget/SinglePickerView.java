/*
 * Single-column wheel picker. The constructors inflate a layout holding a WheelView, and
 * setCategoryData or setData wrap a string list in an adapter and attach it. The selection is set
 * and read through the wheel, and each bind starts at the first item with three rows visible.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.component.PickerDataManager;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

import java.util.List;

import unnamed.ArrayWheelAdapter2;

public class SinglePickerView extends LinearLayout {
    /**
     * 菜品类别滚轮选择器
     */
    @BindView(R.id.wv_item)
    WheelView     mWheelView;
    private Context              context;
    private View                 pickerView;
    private ArrayWheelAdapter2<String> adapter;
    /**
     * Never changed in this class, so every new adapter starts at index 0 whatever was selected
     * before.
     */
    private int currentIndex = 0;

    /**
     * This constructor inflates the picker layout, the same as the other constructors.
     */
    public SinglePickerView(Context context) {
        super(context);
        initView(context);
    }

    public SinglePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SinglePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerView = inflater.inflate(R.layout.boss_view_single_picker, null);
        // The inflated layout fills the width and wraps its height inside this LinearLayout.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, pickerView);
        addView(pickerView, params);
    }

    public void setCategoryData() {
        // Category strings come from the PickerDataManager instance.
        adapter = new ArrayWheelAdapter2<>(context, PickerDataManager.INSTANCE.getCategoryData());
        bindAdapter();
    }

    public void setData(List<String> categories) {
        adapter = new ArrayWheelAdapter2<>(context, categories);
        bindAdapter();
    }

    public void setCurrentItem(int currentIndex) {
        if (mWheelView != null) {
            mWheelView.setCurrentItem(currentIndex);
        }
    }

    public int getCurItemIndex() {
        if (mWheelView != null) {
            return mWheelView.getCurrentItem();
        }
        // Falls back to 0 when the wheel is not bound, the same value as a first-item selection.
        return 0;
    }

    private void bindAdapter() {
        if (adapter != null) {
            // Replacing the adapter resets the selection, so call setCurrentItem after setData to
            // restore one.
            mWheelView.setViewAdapter(adapter);
            mWheelView.setCurrentItem(currentIndex);
            mWheelView.setVisibleItems(3);
        }
    }
}
