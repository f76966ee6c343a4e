/*
 * Base wheel adapter: subclasses supply getItemText, and this class builds centred text rows for
 * getItem and blank ones for getEmptyItem. A recycled row is reused when it is a TextView. It
 * holds the list it was given, a selected index that starts at 0, and a DataSetObservable that
 * stores the observers the wheel registers.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.widget.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows for a list of values, each shown by the text getItemText gives it; it also keeps
 * which value is selected.
 */
public abstract class ItemWheelAdapter<V> implements WheelViewAdapter {

    private final Context context;
    private final List<V> items;
    private final DataSetObservable observable = new DataSetObservable();
    private int selectedIndex;

    public ItemWheelAdapter(Context context, ArrayList<V> items) {
        this.context = context;
        // A null list becomes an empty one, so counts and lookups never meet null; a non-null list
        // is kept as passed, not copied.
        this.items = items == null ? new ArrayList<V>() : items;
    }

    public abstract String getItemText(V item);

    public V getItemAt(int index) {
        // Out-of-range indexes, such as -1 or the list's size, give null rather than throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setSelectedIndex(int index) {
        // The index is not checked against the list, so an out-of-range index makes
        // getSelectedItem return null.
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public V getSelectedItem() {
        return getItemAt(selectedIndex);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow();
        V item = getItemAt(index);
        // Null items, including out-of-range ones, show as empty text.
        view.setText(item == null ? "" : getItemText(item));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow();
        view.setText("");
        return view;
    }

    private TextView newRow() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        // 8dp converted to pixels: at density 2.0 that is 16 px above and below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
