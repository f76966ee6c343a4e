/*
 * Lays out the rows in a fixed order. First comes one header row, a vertical LinearLayout holding
 * every header view, then the data items, one footer row and last the load-more row. When the data
 * is empty and an empty view is set, the empty view stands in for both the items and the load-more
 * row. getItemCount, getItemViewType and getLoadMoreViewPosition must agree on this order, and
 * every notify call turns a data position into an adapter position by adding the header count.
 * Holders are built by reflection as the subclass's holder type, and convert fills the data rows.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses bind one item to its holder in
 * convert. It can show a header and a footer, a view in place of an empty list, and reports item
 * and item-child clicks with the item's position in the data. With a load-more listener a row at
 * the end asks for the next page; in a grid, items take the spans a span size lookup gives.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * These view types are reserved for the rows that are not data. A getDefItemViewType result
     * equal to one of them would make that item be built as that row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * Default means the next bind of the row asks for a page. Loading waits for loadMoreComplete,
     * loadMoreEnd or loadMoreFail. Fail waits for a tap, and end only shows its text.
     */
    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_FAIL = 3;
    private static final int LOAD_MORE_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mOpenAnimation;
    /**
     * The highest adapter position already faded in; only setNewData resets it.
     */
    private int mLastAnimatedPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
    private SpanSizeLookup mSpanSizeLookup;

    /**
     * Asked for the next page when the list is scrolled to its end.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * The span of the data item at position in a grid; header, footer, empty and load-more rows
     * always take the whole row.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        // A null list becomes a new empty list, so mData is never null. A given list is kept and
        // shared, not copied.
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /**
     * Sets mRecyclerView, which disableLoadMoreIfNotFullPage needs, and then attaches the adapter.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Turns on loading more: a row at the end of the data asks the listener for the next page
     * when it comes into view, and shows how that went.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        // A RecyclerView bound earlier is kept.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Comparing the row count before and after decides whether the row appears or goes; when
        // the count does not change, nothing is notified. While the data is empty the count stays
        // 0 either way.
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            // A row that comes back starts in default, so its bind asks for a page again.
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * The page asked for has come: the next one is asked for when the end is reached again.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_MORE_DEFAULT);
    }

    /**
     * There are no more pages: the row says so and asks no more.
     */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_MORE_END);
    }

    /**
     * The page could not be had: the row offers a retry on tap.
     */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_MORE_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        // While no load-more row is shown, only the status is stored, and the row's next bind uses
        // it.
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * Turns loading more off when all the items fit on the screen (a first page that is the whole
     * list); checked once the list has been laid out.
     */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Posted so the check runs after layout, when the visible positions are real.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = manager.findLastCompletelyVisibleItemPosition();
                // For example, with 10 rows all fully on screen, the first is 0 and the last is 9,
                // and 9 + 1 >= 10, so loading more is turned off.
                if (manager.findFirstCompletelyVisibleItemPosition() <= 0 && last + 1 >= getItemCount()) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    private int getLoadMoreViewCount() {
        // There is no row without a listener, while it is turned off, or while the data is empty
        // (then the empty view or nothing shows).
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * Whether an empty view or a load-more row comes or goes as the data turns empty or not, so
     * that change is more than the one item.
     */
    private boolean hasEmptyOrLoadMoreRow() {
        return mEmptyView != null || (mLoadMoreListener != null && mLoadMoreEnable);
    }

    private int getLoadMoreViewPosition() {
        // The row comes after the footer. For example, a header, 5 items and a footer put it at 1
        // + 5 + 1 = 7.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is set only for grids, and only when the adapter is attached, so the
        // layout manager must be on the RecyclerView before the adapter.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
                        return manager.getSpanCount();
                    }
                    // Data rows take one span unless a lookup is set. The lookup gets the position
                    // with the header row subtracted.
                    return mSpanSizeLookup == null ? 1
                            : mSpanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The item at the data position, or null outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * The data position of the item, or -1.
     */
    public int getItemPosition(T item) {
        return item == null ? -1 : mData.indexOf(item);
    }

    public void setNewData(List<T> data) {
        // The new list is taken as it is, and the fade-in starts again from the top.
        mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Keeps the same list object and fills it with the given items.
     */
    public void replaceData(Collection<? extends T> data) {
        // When given the adapter's own list, clear is skipped, because it would empty that list
        // before addAll.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        // The first item also removes the empty view or adds the load-more row, so a single insert
        // notice would not match and the whole list is refreshed.
        if (mData.size() == 1 && hasEmptyOrLoadMoreRow()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        // Equal sizes mean the list was empty before this call.
        if (mData.size() == items.size() && hasEmptyOrLoadMoreRow()) {
            notifyDataSetChanged();
            return;
        }
        // For example, adding 3 items to 5 with a header row gives 8 items, and the insert starts
        // at 8 - 3 + 1 = 6.
        notifyItemRangeInserted(mData.size() - items.size() + getHeaderLayoutCount(), items.size());
    }

    public void remove(int position) {
        // Positions outside the data are ignored.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // Removing the last item brings back the empty view or drops the load-more row, so the
        // whole list is refreshed.
        if (mData.isEmpty() && hasEmptyOrLoadMoreRow()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position + getHeaderLayoutCount());
        // Rebinds the rows that moved up, so their holders get their new positions; mData.size() -
        // position is how many items follow.
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void addHeaderView(View header) {
        // All header views share one row, which is made on first use with the first header's
        // context.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // There is at most one header row, however many header views were added.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * The view shown in place of the items while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Items fade in the first time they are shown.
     */
    public void openLoadAnimation() {
        mOpenAnimation = true;
    }

    /**
     * Shows the sub-items of every expandable item.
     */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        // Goes from the end so that sub-items inserted after i do not move the items still to be
        // visited. Inserted sub-items are already behind the loop, so they are not expanded in
        // this pass.
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded()) {
                IExpandable<?> expandable = (IExpandable<?>) item;
                expandable.setExpanded(true);
                if (expandable.getSubItems() != null) {
                    mData.addAll(i + 1, (Collection<? extends T>) expandable.getSubItems());
                }
            }
        }
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            // With the empty view shown: the header row, the empty view and the footer row, with
            // no load-more row. For example, a header and no footer gives 2.
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            // While empty, every row after the header is either the empty view or the footer.
            return position == headers ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int dataPosition = position - headers;
        // Checked before the data test, because the load-more position lies past the footer. For
        // example, with a header, 5 items and a footer, position 6 is the footer and 7 is the
        // load-more row.
        if (getLoadMoreViewCount() == 1 && position == getLoadMoreViewPosition()) {
            return LOADING_VIEW;
        }
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are set again on every holder creation.
        // createBaseViewHolder(parent, layoutResId) relies on them, so it cannot be used before
        // the first onCreateViewHolder.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The header, footer and empty views are single instances; detach takes each from
                // any earlier parent so it can become the new holder's view.
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyView));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(newLoadMoreView(parent));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Item clicks are wired only when a listener was set before the holder was made.
                if (mOnItemClickListener != null) {
                    bindClick(holder);
                }
                break;
        }
        // The holder uses this to reach the item-child click listener and the header count.
        holder.adapter = this;
        return holder;
    }

    private View newLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // 12dp of padding converted to pixels.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap after a failure returns the row to default and rebinds it, which asks for
                // the page again.
                if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                    setLoadMoreStatus(LOAD_MORE_DEFAULT);
                }
            }
        });
        return view;
    }

    private void bindLoadMoreView(K holder) {
        TextView view = (TextView) holder.itemView;
        switch (mLoadMoreStatus) {
            case LOAD_MORE_FAIL:
                view.setText(R.string.cep_load_more_fail);
                break;
            case LOAD_MORE_END:
                view.setText(R.string.cep_load_more_end);
                break;
            default:
                view.setText(R.string.cep_load_more_loading);
                break;
        }
        // Only the default status asks, and it switches to loading first, so rebinding the row
        // while a page is pending does not ask twice.
        if (mLoadMoreStatus == LOAD_MORE_DEFAULT && mLoadMoreListener != null) {
            mLoadMoreStatus = LOAD_MORE_LOADING;
            final RequestLoadMoreListener listener = mLoadMoreListener;
            // Asked after this layout pass, since the listener may change the data.
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
    }

    private static View detach(View view) {
        // A view can have only one parent, so it must leave the old one before a new holder can
        // use it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so moves and removals since binding are
                // counted. The header row is subtracted to give the data position.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /**
     * A holder of the adapter's holder class K over the view (a BaseViewHolder when K can't be
     * made).
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // A non-static inner holder class needs its outer instance as the first constructor
        // argument, and this adapter is passed for it. Other holder classes are made from their
        // one-View constructor.
        Class<?> holderClass = holderClass();
        try {
            if (holderClass != null && holderClass != BaseViewHolder.class) {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(this, view);
                }
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // falls back to the plain holder below
        }
        // Also reached when no holder class was found or the class found is BaseViewHolder itself.
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // Walks up from the concrete adapter class and takes the first type argument that is a
        // BaseViewHolder class. A type variable is not a Class, so an adapter still generic in K
        // finds nothing.
        Class<?> cls = getClass();
        while (cls != null && cls != BaseQuickAdapter.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The choice is made by view type, because the same position can hold different kinds of
        // rows.
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMoreView(holder);
            return;
        }
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        // The data position is the adapter position minus the header row.
        convert(holder, getItem(position - getHeaderLayoutCount()));
        // Each adapter position fades in only once; scrolling back to it later does not animate it
        // again.
        if (mOpenAnimation && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }
}
