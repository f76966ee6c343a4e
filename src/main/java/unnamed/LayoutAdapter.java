/*
 * Inflates each data row from the layout its view type maps to and passes binding straight to
 * bindItem, so subclasses only supply a layout id and the binding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutAdapter extends HeaderFooterAdapter {
    protected Context context;

    public LayoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommonViewHolder createDataHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        // Inflated against the parent to get layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(v);
    }

    @Override
    public void bindDataHolder(CommonViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(CommonViewHolder holder, int position);
}
