/*
 * Single-layout list adapter over a list of items, built on the header/footer base. It maps
 * adapter positions to list indexes by skipping the header. Its add and insert methods notify
 * RecyclerView with the same offset, and subclasses fill each row in convert.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter<T> extends LayoutAdapter {
    /**
     * Held by reference, so addItems, insertItems and clearItems change the caller's list; it
     * stays null until the first add.
     */
    private List<T> items;
    private int layoutId;

    public GenericListAdapter(Context context, List<T> items, int layoutId) {
        super(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        T item = getItem(position);
        convert(holder, item, position);
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);

    public T getItem(int position) {
        // Adapter positions count the header, so position 1 is item 0 when a header exists.
        // bindHolder only calls this for data rows, which keeps the index in range.
        if (hasHeader()) {
            position--;
        }
        return items != null ? items.get(position) : null;
    }

    public int insertItems(int position, List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(position, list);
        // Example: with a header, inserting 2 items at list index 0 notifies adapter positions 1
        // and 2.
        notifyItemRangeInserted(hasHeader() ? position + 1 : position, list.size());
        return items.size();
    }

    public int addItems(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Example: with a header and 3 items, adding 2 notifies 2 rows starting at adapter
        // position 4.
        int positionStart = items.size();
        items.addAll(list);
        notifyItemRangeInserted(hasHeader() ? positionStart + 1 : positionStart, list.size());
        return items.size();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataViewType(int position) {
        // Every data row shares one view type, and so one layoutId.
        return 0;
    }
}
