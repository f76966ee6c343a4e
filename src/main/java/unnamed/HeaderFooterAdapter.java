/*
 * RecyclerView adapter that wraps a subclass's data rows with an optional header before them and
 * an optional footer after them. Position 0 is the header when one is set, data rows follow, and
 * the footer takes the last position. View types and binding follow that layout, and data rows go
 * to the abstract create, bind, count and type methods. Every holder is a CommonViewHolder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view types. getDataViewType must not return either value, or a data row would get
     * the header or footer view.
     */
    private static final int HEADER_VIEW_TYPE = -10000;
    private static final int FOOTER_VIEW_TYPE = -20000;

    private View headerView, footerView;
    private OnHeaderClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds CommonViewHolder instances, provided
        // createDataHolder returns one.
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            // The same header View instance backs the holder; it is not inflated per holder.
            return new CommonViewHolder(headerView);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            return new CommonViewHolder(footerView);
        }
        return createDataHolder(parent, viewType);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Binding the header wires its click to the listener field, and a null listener makes
            // clicks do nothing. Footer rows get no binding.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick(v);
                    }
                }
            });
        } else if (!isFooterPosition(position)) {
            // Data positions still include the header offset, so subclasses subtract it
            // themselves.
            bindDataHolder(holder, position);
        }
    }

    public abstract CommonViewHolder createDataHolder(ViewGroup parent, int viewType);

    public abstract void bindDataHolder(CommonViewHolder holder, int position);

    public abstract int getDataCount();

    @Override
    public int getItemCount() {
        // Example: a header, 3 data rows and a footer give 5 rows, and the footer is position 4.
        return (headerView != null ? 1 : 0)
                + (footerView != null ? 1 : 0)
                + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return HEADER_VIEW_TYPE;
        } else if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        } else {
            return getDataViewType(position);
        }
    }

    public abstract int getDataViewType(int position);

    public void addFooter(View footer) {
        if (footerView != null)
            return;
        footerView = footer;
        // footerView is set first so getItemCount already includes it, which makes getItemCount()
        // - 1 the footer's index.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(View footer) {
        if (footerView == null)
            return;
        footerView = null;
        // footerView is cleared first so getItemCount no longer includes it and equals the removed
        // footer's old index.
        notifyItemRemoved(getItemCount());
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    private boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer sits right after the last data row, at index dataCount plus one if a header
        // exists.
        final int headerCount = (headerView != null ? 1 : 0);
        final int dataCount = getDataCount();
        final int footerPosition = dataCount + headerCount;
        return footerView != null && position == footerPosition;
    }

    public interface OnHeaderClickListener {

        void onHeaderClick(View headerView);
    }
}
