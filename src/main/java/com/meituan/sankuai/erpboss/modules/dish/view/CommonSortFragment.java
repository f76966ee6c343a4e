/*
 * Shows a list of ICommonSortBean items in a vertical RecyclerView whose rows can be dragged to
 * reorder them, each row showing the item's description. The owner calls setItems before the view
 * is built, because initView creates the adapter from that same list. setItems also records the
 * list's hash so that hasItemsChanged can later tell whether the contents or order differ.
 * getItems returns the list for the caller to read back the new order.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.ICommonSortBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseFragment;

import java.util.List;

import unnamed.DragItemTouchHelper;

public class CommonSortFragment<T extends ICommonSortBean> extends BaseFragment {

    @BindView(R.id.rvCommonSort)
    RecyclerView rvCommonSort;

    private List<T> items;
    /**
     * -1 means no list has been set, and in that state hasItemsChanged reports false.
     */
    private int originalHashCode = -1;

    public static <T extends ICommonSortBean> CommonSortFragment<T> newInstance() {
        return new CommonSortFragment<T>();
    }

    /**
     * Has to be called before initView, which builds the adapter from items. The hash is taken at
     * this moment, so only later changes count as edits.
     */
    public void setItems(List<T> params) {
        items = params;
        if (params != null) {
            originalHashCode = params.hashCode();
        }
    }

    @Override
    protected void initView(View root) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCommonSort.setLayoutManager(linearLayoutManager);
        rvCommonSort.addItemDecoration(
                new DividerItemDecoration(
                        getContext(),
                        null)
        );

        // The drag callback wraps the adapter, the touch helper is attached to the RecyclerView,
        // and then drag is enabled on the adapter with that helper.
        CommonSortAdapter<T> mCommonSortAdapter = new CommonSortAdapter<T>(items);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mCommonSortAdapter);
        // 上下拖动
        itemDragAndSwipeCallback.setDragMoveFlags(3);
        DragItemTouchHelper mDragItemTouchHelper = new DragItemTouchHelper(itemDragAndSwipeCallback);
        mDragItemTouchHelper.attachToRecyclerView(rvCommonSort);
        mCommonSortAdapter.enableDragItem(mDragItemTouchHelper);
        mCommonSortAdapter.bindToRecyclerView(rvCommonSort);
    }

    /**
     * List.hashCode depends on element order and element hashes, so swapping two rows changes it
     * whenever the reorder happens in this same list instance.
     */
    public boolean hasItemsChanged() {
        return items != null && originalHashCode != -1 && items.hashCode() != originalHashCode;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_common_sort;
    }

    static class CommonSortAdapter<T extends ICommonSortBean> extends BaseItemDraggableAdapter<T, BaseViewHolder> {

        public CommonSortAdapter(List<T> commonSortList) {
            super(R.layout.boss_item_common_sort, commonSortList);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            // A null or empty description is shown as an empty string.
            helper.setText(R.id.tvCommonSortDes, TextUtils.isEmpty(item.getDes()) ? "" : item.getDes());
        }
    }
}
