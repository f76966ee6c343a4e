/*
 * Shows category beans as text rows in a RecyclerView and tracks one selected row. Binding writes
 * each row's position into a view tag and marks the row selected when it matches selectedPosition.
 * A click reads that tag back, stores the new selection, reports the chosen bean (or null) to the
 * listener, and asks for the old row to be redrawn.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements View.OnClickListener {

    private List<CategoryBean> categories;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CategoryBean categoryName);
    }

    /**
     * Index of the selected row; -1 means none, so no row matches it in onBindViewHolder.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(List<CategoryBean> categories, OnItemClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_restaurant_type_item, parent, false);
        // One adapter instance is the click listener for every row, so onClick must work out the
        // row from the clicked view's tag.
        itemView.setOnClickListener(this);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryBean categoryBean = categories.get(position);
        holder.nameView.setText(categoryBean.getName());
        // The tag holds the adapter position this row was last bound to; rebinding a recycled row
        // overwrites it.
        holder.nameView.setTag(position);
        holder.nameView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return CollectionUtils.isEmpty(categories) ? 0 : categories.size();
    }

    public void setCategories(List<CategoryBean> categories) {
        this.categories = categories;
        // selectedPosition is kept, so after a new list the same index is still highlighted if it
        // exists.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks change nothing, not even the highlight.
        if (listener != null) {
            int position = (int) v.getTag();
            int preSelectedPosition = selectedPosition;
            selectedPosition = position;
            // A tag outside the list gives null rather than an exception, so the listener must
            // accept null.
            CategoryBean category = position < categories.size() && position >= 0 ? categories.get(position) : null;
            listener.onItemClick(category);
            // The clicked row is highlighted directly instead of through a rebind. Example: the
            // selection moves from 2 to 5, so row 5 turns selected here, and notifyItemChanged(2)
            // rebinds row 2, where position != selectedPosition clears its highlight.
            v.setSelected(true);
            if (preSelectedPosition >= 0 && preSelectedPosition < categories.size()) {
                notifyItemChanged(preSelectedPosition);
            }

        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }
}
