/*
 * A compound view with a left list of groups, a right list showing the selected group's sub-items
 * and a title showing that group's parent name. Callers must set the right adapter and then call
 * setData; the first setData installs both adapters and their click handlers, using a default left
 * adapter if none is set. Selection is stored on the items themselves through isSelect and
 * setSelect. A left click moves it, updates the title and swaps the right list's data, while right
 * clicks go to an optional listener with the item cast to P.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.adapter.DefaultDishLeftCheckedAdapter;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.SelectableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 双列表联动
 * <p>
 * 注意：传入的T的对象必须实现SelectableGroup接口
 */
public class DoubleRecyclerView<T extends SelectableGroup, P> extends RelativeLayout {

    @BindView(R.id.double_recyclerView_left_recyclerView)
    RecyclerView mLeftRecyclerView;
    @BindView(R.id.double_recyclerView_right_recyclerView)
    RecyclerView mRightRecyclerView;
    @BindView(R.id.double_recyclerView_tv_title)
    TextView mTvTitle;
    @BindView(R.id.double_recyclerView_title_right_container)
    FrameLayout mTitleRightContainer;

    /**
     * Added to the title's right container during the first initAdapters only.
     */
    private View titleRightView = null;
    private BaseQuickAdapter<T, BaseViewHolder> leftAdapter;
    private BaseQuickAdapter rightAdapter;
    private List<T> dataList = new ArrayList<>();
    private ItemClickListener<T> leftItemClickListener;
    private ItemClickListener<P> rightItemClickListener;
    /**
     * Guards initAdapters so adapters and click handlers are set up once, on the first setData.
     */
    private boolean adapterInitialized;

    public DoubleRecyclerView(Context context) {
        super(context);
        initView();
    }

    public DoubleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DoubleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DoubleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout into this view and binds the fields before they are used; both lists get
     * a vertical linear layout and a divider.
     */
    private void initView() {
        inflate(getContext(), R.layout.boss_double_recyclerview, this);
        ButterKnife.bind(this, this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        mLeftRecyclerView.setLayoutManager(layoutManager1);
        mLeftRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        mRightRecyclerView.setLayoutManager(layoutManager2);
        mRightRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

    }

    /**
     * ItemClick事件监听
     */
    public DoubleRecyclerView setRightItemClickListener(ItemClickListener<P> rightItemClickListener) {
        this.rightItemClickListener = rightItemClickListener;
        return this;
    }

    public DoubleRecyclerView setRightAdapter(BaseQuickAdapter<P, BaseViewHolder> adapter) {
        this.rightAdapter = adapter;
        return this;
    }

    /**
     * Copies the elements into this view's own list, so later adds or removes on the caller's list
     * are not seen; the items are shared, and their selection flags are changed here.
     */
    public void setData(List<T> list) {
        initAdapters();
        dataList.clear();
        dataList.addAll(list);
        refreshData();
    }

    private void initAdapters() {
        if (adapterInitialized) {
            return;
        }
        if (titleRightView != null) {
            mTitleRightContainer.addView(titleRightView);
        }

        // The right adapter has no default and must be set with setRightAdapter before the first
        // setData, or this throws.
        if (rightAdapter == null) {
            throw new RuntimeException("mRightAdapter is null");
        }

        if (leftAdapter == null) {
            leftAdapter = new DefaultDishLeftCheckedAdapter<>(null);
        }

        mLeftRecyclerView.setAdapter(leftAdapter);
        mRightRecyclerView.setAdapter(rightAdapter);

        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            T item = leftAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // The listener runs before the selection check, so it also fires when the already
            // selected item is tapped again.
            if (leftItemClickListener != null) {
                leftItemClickListener.onItemClick(view, position, item);
            }
            if (item.isSelect()) { // 当前已选中
                return;
            }
            mTvTitle.setText(item.getParentName());
            // Clears every flag before setting the tapped one, so only the tapped item is left
            // selected.
            for (T t : leftAdapter.getData()) {
                t.setSelect(false);
            }
            item.setSelect(true);
            adapter.notifyDataSetChanged();

            List subList = item.getSubList();
            rightAdapter.setNewData(subList);
        });

        // Right items are cast to P without a check, so the right adapter's data must hold P
        // objects.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            P item = (P) rightAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (rightItemClickListener != null) {
                rightItemClickListener.onItemClick(view, position, item);
            }
        });

        adapterInitialized = true;
    }

    /**
     * Keeps an existing selection, or else selects the first item: for [A, B, C] with none
     * selected, A is marked, the title shows A's parent name and the right list gets A's sub-list;
     * if B was already selected, B stays. With an empty list nothing is marked and neither adapter
     * is updated.
     */
    private void refreshData() {
        T first = getSelectItem();
        if (first == null && dataList.size() > 0) {
            first = dataList.get(0);
            first.setSelect(true);
        }

        if (first == null) {
            return;
        }

        mTvTitle.setText(first.getParentName());

        leftAdapter.setNewData(dataList);
        rightAdapter.setNewData(first.getSubList());

    }

    /**
     * Returns the first item in list order whose flag is set, or null when none is set or the list
     * is empty.
     */
    public T getSelectItem() {
        T toReturn = null;
        for (T t : dataList) {
            if (t.isSelect()) {
                toReturn = t;
                break;
            }
        }
        return toReturn;
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

}
