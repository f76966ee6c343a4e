/*
 * Subclasses supply only getItemsCount and getItemText. getItem(int, View, ViewGroup) creates or
 * reuses a row through getView, finds its text view through getTextView and fills it, and styles
 * it with configureTextView only for plain TextView rows. Two resource ids decide the row shape:
 * itemResourceId picks the layout (-1 a bare TextView, 0 nothing), and itemTextResourceId picks
 * the text view inside it (0 the row itself). Observers are kept in a lazily made list and told of
 * changes by notifyDataChangedEvent.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.widget.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows show text: a row is the item layout (or a plain TextView for -1) and
 * its text view shows getItemText. Observers hear of data changes through notifyDataChangedEvent.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Item resource that makes each row a plain TextView styled by configureTextView.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /**
     * Stands for no resource: getView makes no row for it, and getTextView treats the row itself
     * as the text view.
     */
    protected static final int NO_RESOURCE = 0;

    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Stays 0 unless a subclass sets it, and with 0 getEmptyItem makes no view of its own.
     */
    protected int emptyItemResourceId;

    private int textSize = DEFAULT_TEXT_SIZE;

    private List<DataSetObserver> dataSetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * The item's text as a string, or null outside the items.
     */
    public String getItem(int index) {
        // The bounds check means getItemText only sees valid indexes: with three items, index 3 or
        // -1 returns null without calling it.
        CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        return text == null ? null : text.toString();
    }

    /**
     * The text views of the rows made so far; none unless a subclass keeps them.
     */
    public ArrayList<View> getItemViews() {
        return new ArrayList<>();
    }

    /**
     * Text size of the plain TextView rows.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as an empty string, so a reused row does not keep the previous
            // item's text.
            textView.setText(text == null ? "" : text);
            // Inflated layouts keep their own styling; only the bare TextView rows get the default
            // look.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Centred single-line dark text, for rows that are plain TextViews.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    /**
     * The row itself when it is a TextView and no text resource is given, else the text view
     * with that id in it.
     */
    protected TextView getTextView(View view, int textResource) {
        if (view == null) {
            return null;
        }
        if (textResource == NO_RESOURCE) {
            return view instanceof TextView ? (TextView) view : null;
        }
        // When the id is found but names a view that is not a TextView, null comes back and
        // getItem leaves the row's text unset.
        View textView = view.findViewById(textResource);
        return textView instanceof TextView ? (TextView) textView : null;
    }

    /**
     * A new row from the layout resource: a TextView for -1, none for 0.
     */
    protected View getView(int resource, ViewGroup parent) {
        if (resource == NO_RESOURCE) {
            return null;
        }
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // attachToRoot is false: parent only supplies layout parameters, and the wheel adds the
        // row itself.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers == null) {
            dataSetObservers = new ArrayList<>();
        }
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }

    /**
     * Tells the wheels showing this adapter to reread it.
     */
    protected void notifyDataChangedEvent() {
        if (dataSetObservers != null) {
            // Iterating over a copy lets an observer unregister from inside onChanged without
            // breaking the loop.
            for (DataSetObserver observer : new ArrayList<>(dataSetObservers)) {
                observer.onChanged();
            }
        }
    }
}
