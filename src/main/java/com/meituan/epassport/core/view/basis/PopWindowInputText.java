/*
 * An input field built on InputClearText that opens a popup list when its right compound drawable
 * is tapped. init binds a PopupListWindowManager to the hosting FragmentActivity and registers a
 * listener: it flips the arrow icon when the popup shows or is dismissed, and on an item tap it
 * fills the field and forwards the text. It then sets up the popup and the right-drawable tap
 * handler. attachDataSource replaces the item list and pushes it to the manager. On each tap,
 * preShowDropDown runs before showDropDownInternal.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带显示弹出框的输入文本组件
 * 注意：
 * 1 点击右侧图标时显示弹出框
 * 2. 为了保证响应事件的统一，需要@override {@link PopWindowInputText#preShowDropDown()}
 */
public class PopWindowInputText extends InputClearText {


    /**
     * Backs the popup. It is null until init runs or data is attached.
     */
    protected List<PopupListAdapter.ItemModel> list;

    protected PopupListWindowManager popupListWindowManager;

    protected ItemClickListener itemClickListener;

    public PopWindowInputText(Context context) {
        super(context);
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so it runs before any subclass field initializers.
     */
    protected void init() {
        FragmentActivity activity = ViewUtils.getActivityFromView(this);
        // If the view is not hosted in a FragmentActivity, the manager stays null, list stays null
        // and no right-drawable tap handler is installed.
        if (activity == null) {
            return;
        }
        popupListWindowManager = new PopupListWindowManager<>(activity);
        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                // The up arrow marks the popup as open. onDismiss below restores the down arrow.
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_up));
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel model) {
                if (model == null) {
                    return;
                }
                // The field's text is set before the listener is called, so the listener sees the
                // field already updated.
                setText(model.getText());
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(model.getText());
            }

            @Override
            public void onDismiss() {
                setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_down));
            }
        });
        // Ensures initDefaultPopListWindow gets a non-null list even when no data has been
        // attached yet.
        if (list == null) {
            list = new ArrayList<>();
        }
        initPopWindowLayout();
        initRightDrawableListener();
    }

    protected void initPopWindowLayout() {
        popupListWindowManager.initDefaultPopListWindow(this, list);
    }

    public void attachDataSource(List<String> dataList) {
        // Null or empty input is ignored and keeps the current items, so this method cannot clear
        // the list.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        list = PopupListAdapter.transform(dataList, false);
        // When the manager is null, the new list is still stored, so isListEmpty reflects it.
        if (popupListWindowManager != null) {
            popupListWindowManager.updatePopListData(list);
        }
    }

    /**
     * 重置 右端点击事件处理
     */
    protected void initRightDrawableListener() {
        setOnRightCompoundDrawableListen(new OnRightCompoundDrawableListen() {
            @Override
            public void onClick(View v) {
                // Runs first so a subclass can set focus or hide the keyboard before
                // showDropDownInternal checks hasFocus.
                preShowDropDown();
                showDropDownInternal();
            }
        });
    }

    /**
     * 显示弹出框之前的处理，由子类覆写，统一焦点、键盘、弹出框的处理时机.
     */
    protected void preShowDropDown() {

    }

    /**
     * 右侧图标可见、有焦点且列表非空时显示弹出框
     */
    protected void showDropDownInternal() {
        if (isDrawableVisibility() == false) {
            return;
        }
        // Unlike showDropDownExternal, this path requires focus and does not null-check the
        // manager. A null list makes isListEmpty true, so the manager is not touched in that case.
        if (hasFocus() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    protected void showDropDownExternal() {
        if (isDrawableVisibility() == false) {
            return;
        }
        // The external path skips the focus check but still needs a non-empty list and a manager.
        if (!isListEmpty() && popupListWindowManager != null) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    protected boolean isListEmpty() {
        return list == null || list.isEmpty();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 弹出框的item点击逻辑，自动填充到文本控件上
     */
    public interface ItemClickListener {
        void onItemClick(String data);
    }
}
