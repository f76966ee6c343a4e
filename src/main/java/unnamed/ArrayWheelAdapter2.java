/*
 * Wheel adapter over a copy of the given list, so the caller's later changes do not reach the
 * rows; each row reads as String.valueOf its value.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows for a list of values, each shown as its text.
 */
public class ArrayWheelAdapter2<T> extends ItemWheelAdapter<T> {

    public ArrayWheelAdapter2(Context context, List<T> items) {
        super(context, items == null ? null : new ArrayList<T>(items));
    }

    @Override
    public String getItemText(T item) {
        return String.valueOf(item);
    }
}
