/*
 * Extends ItemWheelAdapter with a copied list, String.valueOf text and an optional row layout.
 * While itemResource is 0, the default, rows come from the base class. Once setItemResource is
 * called, getItem and getEmptyItem inflate that layout for every row and write into the first
 * TextView findText finds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows for a list of values; with an item layout set, each row is that layout (a text view
 * or holding one) showing the value's text.
 */
public class ListWheelAdapter<T> extends ItemWheelAdapter<T> {

    private final Context context;
    private int itemResource;

    public ListWheelAdapter(Context context, List<T> items) {
        // The list is copied, so later changes to the caller's list don't reach the wheel; null
        // still becomes an empty list in the base class.
        super(context, items == null ? null : new ArrayList<T>(items));
        this.context = context;
    }

    public void setItemResource(int layoutRes) {
        itemResource = layoutRes;
    }

    @Override
    public String getItemText(T item) {
        // A value shows through its toString; null items never reach here.
        return String.valueOf(item);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (itemResource == 0) {
            return super.getItem(index, convertView, parent);
        }
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; a fresh row is made on each call.
        View row = LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = findText(row);
        if (text != null) {
            T item = getItemAt(index);
            text.setText(item == null ? "" : getItemText(item));
        }
        return row;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (itemResource == 0) {
            return super.getEmptyItem(convertView, parent);
        }
        View row = LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = findText(row);
        if (text != null) {
            text.setText("");
        }
        return row;
    }

    private static TextView findText(View row) {
        // Depth-first: returns the row itself if it is a TextView, else the first TextView among
        // its children in order. With none found it returns null, and the row is returned without
        // text.
        if (row instanceof TextView) {
            return (TextView) row;
        }
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
