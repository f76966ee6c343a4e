/*
 * Row holder that caches child views by id, so repeated lookups skip findViewById.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // An id that findViewById cannot resolve is stored as null and looked up again on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException appears at the assignment.
        return (T) view;
    }

    public CommonViewHolder setText3(int textId, String text) {
        TextView textView = findView(textId);
        textView.setText(text);
        // Returns the holder so text calls can be chained.
        return this;
    }
}
