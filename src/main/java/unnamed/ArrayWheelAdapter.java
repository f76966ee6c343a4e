/*
 * Wheel adapter over a copy of the given array. Each row's text is String.valueOf its value. Every
 * row view from the base adapter, the empty row included, passes through style, which applies only
 * the settings that were given. The setters just store values, so they affect rows drawn after the
 * call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Wheel rows for an array of values, each shown as its text in the set typeface, colour, size and
 * row size.
 */
public class ArrayWheelAdapter<T> extends ItemWheelAdapter<T> {

    private Typeface textTypeface;
    private int textColor;
    /**
     * Tracks whether a colour was set, since any int, 0 included, is a valid colour.
     */
    private boolean textColorSet;
    private int textSize;
    private int itemWidth;
    private int itemHeight;

    public ArrayWheelAdapter(Context context, T[] items) {
        // The array is copied into a new list, so later writes to the caller's array do not change
        // the rows; a null array is passed on as null.
        super(context, items == null ? null : new ArrayList<T>(Arrays.asList(items)));
    }

    @Override
    public String getItemText(T item) {
        return String.valueOf(item);
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    public void setTextColor(int color) {
        textColor = color;
        textColorSet = true;
    }

    /**
     * In scaled pixels.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return style((TextView) super.getItem(index, convertView, parent));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return style((TextView) super.getEmptyItem(convertView, parent));
    }

    private TextView style(TextView view) {
        if (textTypeface != null) {
            view.setTypeface(textTypeface);
        }
        if (textColorSet) {
            view.setTextColor(textColor);
        }
        // Zero, the unset default, and negative values keep the view's own size; a size of 14
        // becomes 14sp.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (itemWidth > 0) {
            view.setMinWidth(itemWidth);
        }
        if (itemHeight > 0) {
            view.setMinHeight(itemHeight);
        }
        return view;
    }
}
