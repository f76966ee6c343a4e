/*
 * A compound view with a left list of dish categories, a right list of the selected category's
 * dishes, a title and an optional right-side label. It is set up through
 * DoubleRecyclerViewGroupBuilder.build, which fills default adapters, stores the builder and wires
 * the listeners, and only then can setDataListAndUpdateView supply and show categories. The left
 * adapter's selectPosition is the shared state that category switches, dish clicks and refreshes
 * read to find the current category. The whole view is hidden while the list is null or empty, and
 * its bound views are released on detach and bound again on attach.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishHomeListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.erestaurant.adapter.DefaultRightAdapter;

import java.util.List;

import unnamed.CollectionUtils;

public class DoubleRecyclerViewGroup<T extends DishCateInfo> extends RelativeLayout implements DoubleRecyclerContract.DataListListener<T> {

    @BindView(R.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    @BindView(R.id.rightRecyclerView)
    RecyclerView rightRecyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.topTitleContainer)
    LinearLayout topTitleContainer;
    @BindView(R.id.rightContainer)
    RelativeLayout rightContainer;
    @BindView(R.id.tvEmptyTip)
    TextView tvEmptyTip;

    /**
     * Released in onDetachedFromWindow, after which every bound view field is null until
     * onAttachedToWindow binds them again.
     */
    Unbinder unbinder;
    /**
     * Taken from the builder in bindBuilder; either may be null, and then the related event is not
     * reported.
     */
    DoubleRecyclerContract.DishListener dishListener;
    DoubleRecyclerContract.CategoryListener categoryListener;
    private DoubleRecyclerViewGroupBuilder builder;
    /**
     * Held by reference, not copied; null until setDataListAndUpdateView is called.
     */
    private List<T> dataList;


    public DoubleRecyclerViewGroup(Context context) {
        super(context);
        initView();
    }

    public DoubleRecyclerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DoubleRecyclerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DoubleRecyclerViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.erestaurant_double_recyclerview, this);
        // The returned Unbinder is kept so onDetachedFromWindow can release the views; the right
        // label and empty tip start hidden until bindBuilder or a category switch shows them.
        unbinder = ButterKnife.bind(this, this);
        tvRight.setVisibility(GONE);
        tvEmptyTip.setVisibility(GONE);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        leftRecyclerView.setLayoutManager(layoutManager1);
        leftRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rightRecyclerView.setLayoutManager(layoutManager2);
        rightRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

    }

    /**
     * Called from build(); applies the builder's label text and icon, installs its two adapters
     * and registers listeners that read dataList when each event happens rather than at binding.
     */
    private void bindBuilder(DoubleRecyclerViewGroupBuilder builder) {
        this.builder = builder;
        this.dishListener = builder.dishListener;
        this.categoryListener = builder.categoryListener;
        // Without label text the label stays hidden even if an icon was given; the icon is looked
        // up only for ids above 0, so the default -1 means none.
        if (TextUtils.isEmpty(builder.rightText)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(builder.rightText);
            if (builder.rightIconRes > 0) {
                Drawable right = getResources().getDrawable(builder.rightIconRes);
                tvRight.setCompoundDrawables(null, null, right, null);
            }
        }

        leftRecyclerView.setAdapter(builder.leftAdapter);
        rightRecyclerView.setAdapter(builder.rightAdapter);

        // 处理分类选中监听
        builder.leftAdapter.setSwitchCategoryListener((position) -> {
            // dataList is null until the first setDataListAndUpdateView, and switches before that
            // are ignored.
            if (dataList != null && dataList.size() >= position) {

                // 开始更新
                if (CollectionUtils.isEmpty(dataList.get(position).getDishList())) {
                    rightRecyclerView.setVisibility(GONE);
                    tvEmptyTip.setVisibility(VISIBLE);
                } else {
                    tvEmptyTip.setVisibility(GONE);
                    rightRecyclerView.setVisibility(VISIBLE);
                }
                this.builder.rightAdapter.setNewData(dataList.get(position).getDishList());
                tvTitle.setText(dataList.get(position).getCateName());

                // 通知分类切换
                if (categoryListener != null) {
                    if (dataList == null) {
                        return;
                    }
                    // The reported category is looked up by the left adapter's selectPosition, not
                    // by the callback's position argument.
                    categoryListener.onCategorySelected(dataList.get(this.builder.leftAdapter.selectPosition));
                }
            }
        });

        // 处理菜品添加监听
        builder.rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (dishListener != null) {
                if (dataList == null) {
                    return;
                }
                // The dish is read from the category at selectPosition, so position indexes that
                // category's dish list, which the right adapter must be showing; the element is
                // cast to DishItemInfo.
                dishListener.onDishSelected((DishItemInfo) dataList.get(this.builder.leftAdapter.selectPosition).getDishList().get(position));
            }
        });
    }

    @Override
    public void setDataListAndUpdateView(List<T> dataList) {
        // build() must run first, since both adapters come from the builder.
        if (builder == null) {
            throw new RuntimeException("Please invoke Builder.build() in the first");
        }
        this.dataList = dataList;
        // Keeps the left adapter's current selection across refreshes; showCategory falls back to
        // the first category when it is past the end of the new list.
        showCategory(builder.leftAdapter.selectPosition);

    }

    /**
     * Null or empty data hides the whole view and leaves the adapters untouched. An index past the
     * end resets both the local index and the adapter's selectPosition to 0 so later clicks read
     * the same category; e.g. selectPosition 4 with 3 categories shows category 0.
     */
    private void showCategory(int selectPosition) {
        if (CollectionUtils.isEmpty(dataList)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        if (selectPosition >= dataList.size()) {
            selectPosition = 0;
            builder.leftAdapter.selectPosition = 0;
        }
        // 填充分类和选中分类对应的菜品数据
        builder.leftAdapter.setNewData(dataList);
        builder.rightAdapter.setNewData(dataList.get(selectPosition).getDishList());
        tvTitle.setText(dataList.get(selectPosition).getCateName());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction finds the binder from initView and skips this; the
        // views are found again only after a detach has cleared it.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls every bound view field; clearing unbinder afterwards tells onAttachedToWindow to
        // bind again.
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * Null until build() has bound a builder.
     */
    public BaseDishListCateAdapter getLeftAdapter() {
        return builder != null ? builder.leftAdapter : null;
    }

    /**
     * @param <T> 左侧菜品分类类型
     * @param <VH> 左侧菜品分类 ViewHolder
     * @param <TR> 右侧菜品详情
     * @param <VHR> 右侧菜品详情 ViewHolder
     */
    public static final class DoubleRecyclerViewGroupBuilder<T extends DishCateInfo, VH extends BaseDishCateVH, TR extends DishItemInfo, VHR extends BaseViewHolder> {
        /**
         * An adapter left null is replaced with a default in build().
         */
        BaseDishListCateAdapter<T, VH> leftAdapter;
        BaseQuickAdapter<TR, VHR> rightAdapter;

        String rightText = null;
        /**
         * -1 means no right-side icon; bindBuilder loads only ids above 0.
         */
        int rightIconRes = -1;
        DoubleRecyclerContract.CategoryListener categoryListener;
        DoubleRecyclerContract.DishListener dishListener;

        /**
         * 右侧菜品添加监听
         *
         * @param dishListener 监听回调
         * @return builder
         */
        public DoubleRecyclerViewGroupBuilder setDishListener(DoubleRecyclerContract.DishListener dishListener) {
            this.dishListener = dishListener;
            return this;
        }

        public DoubleRecyclerViewGroupBuilder setCategoryListener(DoubleRecyclerContract.CategoryListener categoryListener) {
            this.categoryListener = categoryListener;
            return this;
        }

        /**
         * Fills missing adapters with defaults, casting through raw types to fit the builder's
         * type parameters, then configures parent and returns it as the listener that receives
         * category lists.
         */
        public DoubleRecyclerContract.DataListListener build(DoubleRecyclerViewGroup parent) {
            if (leftAdapter == null) {
                leftAdapter = (BaseDishListCateAdapter<T, VH>) (BaseDishListCateAdapter) new DishHomeListCateAdapter(null, 0);
            }

            if (rightAdapter == null) {
                rightAdapter = (BaseQuickAdapter<TR, VHR>) (BaseQuickAdapter) new DefaultRightAdapter(null);
            }
            parent.bindBuilder(this);
            return parent;
        }
    }

}
