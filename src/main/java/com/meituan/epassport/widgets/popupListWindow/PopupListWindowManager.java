/*
 * Wraps a ListPopupWindow anchored to a view and fed by a PopupListAdapter, and reports showing,
 * dismissal and item clicks to a PopWindowListener. Calls must come in order: first
 * setPopWindowListener, then initSelf or initDefaultPopListWindow to build the adapter and window,
 * then showListPopupWindow. updatePopListData and the click handler both use the adapter created
 * in initSelf. A click moves the selection to the clicked item, passes that item to the listener,
 * refreshes the rows and dismisses the popup, and the dismissal then fires the listener's
 * onDismiss.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meituan.epassport.utils.AccountUtils;

import java.util.List;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import rx.functions.Action1;


/**
 * 只负责基本的 PopupListWindow 处理
 */
public class PopupListWindowManager<T> {
    private FragmentActivity mContext;
    private PopWindowListener mPopWindowListener;
    private ListPopupWindow mListPopupWindow;
    /**
     * Raw type, so the click handler casts items back to ItemModel.
     */
    private PopupListAdapter mPopupListAdapter;

    public PopupListWindowManager(FragmentActivity activity) {
        mContext = activity;
    }

    /**
     * 设置 PopupListWindow 的监听器，必须在初始化之前设置
     */
    public void setPopWindowListener(PopWindowListener windowListener) {
        mPopWindowListener = windowListener;
    }

    /**
     * 通过需要显示的内容集合数据初始化数据源、绑定控件
     */
    public <T> void initDefaultPopListWindow(View view, List<PopupListAdapter.ItemModel<T>> dataList) {
        // A layoutId of 0 makes initSelf pick the adapter constructor with the default row layout.
        initSelf(view, dataList, 0);
    }

    public <T> void initSelf(View view, List<PopupListAdapter.ItemModel<T>> dataList, int layoutId) {
        // The dismiss listener registered below calls mPopWindowListener, so the listener must
        // exist before the window is built.
        if (null == mPopWindowListener) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }

        if (layoutId == 0) {
            mPopupListAdapter = new PopupListAdapter<>(mContext, dataList);
        } else {
            mPopupListAdapter = new PopupListAdapter<>(mContext, dataList, layoutId);
        }

        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);


        mListPopupWindow.setAdapter(mPopupListAdapter);
        mListPopupWindow.setAnchorView(view);
        // A modal popup receives the touch and key input while it is shown.
        mListPopupWindow.setModal(true);
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindowListener.onDismiss();

            }
        });

    }

    public void showListPopupWindow() {
        showListPopupWindow(false);
    }

    /**
     * When closeSelected is true the clicked item is left unselected, so after the click no row
     * shows the selected icon.
     */
    public void showListPopupWindow(boolean closeSelected) {


        if (mListPopupWindow != null && !mListPopupWindow.isShowing()) {
            // While the soft keyboard is up, this call only hides it and does not show the popup;
            // a later call is needed to display it.
            if (AccountUtils.isSoftKeyboardShown(mContext)) {
                AccountUtils.hideSoftInput(mListPopupWindow.getAnchorView());
            } else {
                mListPopupWindow.show();
                mPopWindowListener.onShowing();
                ListView listView = mListPopupWindow.getListView();
                // getListView is read only after show(), and the null check guards the case where
                // no list view is available.
                if (listView != null) {
                    RxAdapterView.itemClicks(listView)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer position) {

                                    // Clears only the first selected item found, which covers the
                                    // case where at most one item is selected. For example, with A
                                    // selected and C clicked, A is cleared and C becomes selected,
                                    // or stays unselected when closeSelected is true.
                                    for (Object o : mPopupListAdapter.getData()) {
                                        PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) o;
                                        if (itemModel.isSelected()) {
                                            itemModel.setSelected(false);
                                            break;
                                        }
                                    }
                                    PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) mPopupListAdapter.getItem(position);
                                    item.setSelected(!closeSelected);

                                    mPopWindowListener.onItemClick(item);

                                    // Refreshes the rows to show the new selection; the dismiss
                                    // that follows triggers the listener's onDismiss.
                                    mPopupListAdapter.notifyDataSetChanged();
                                    mListPopupWindow.dismiss();
                                }
                            });

                }
            }
        }

    }

    /**
     * initSelf must have run first, because the adapter is created there; the adapter ignores a
     * null list.
     */
    public void updatePopListData(List<PopupListAdapter.ItemModel> dataList) {
        mPopupListAdapter.setData(dataList);
    }

    public void dismissPopupWindow() {
        // Does nothing before initSelf or when the popup is already hidden.
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * 用于监听 PopupListWindow 的显示隐藏以及结果
     */
    public interface PopWindowListener<T> {
        public void onShowing();

        public void onDismiss();

        public void onItemClick(PopupListAdapter.ItemModel<T> itemModel);
    }

}
