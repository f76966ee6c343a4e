/*
 * getItem lets AbstractWheelTextAdapter inflate or reuse the row. It then sizes the row's text
 * view by comparing the row index with selectedPosition, and records the view once in itemViews,
 * which getItemViews exposes. setSelectedPosition only stores the index, so sizes change when rows
 * are next drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text wheel adapter that draws the row at the selected position at selectedTextSize and every
 * other row at normalTextSize, and keeps the text views it has drawn for later restyling.
 */
public abstract class BaseWheelTextAdapter extends AbstractWheelTextAdapter {

    private final ArrayList<View> itemViews = new ArrayList<>();
    private int selectedPosition;
    private int selectedTextSize;
    private int normalTextSize;

    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                   int selectedPosition, int selectedTextSize, int normalTextSize) {
        super(context, itemResource, itemTextResource);
        this.selectedPosition = selectedPosition;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        TextView textView = getTextView(view, itemTextResourceId);
        if (textView != null) {
            // Recycled rows bring back the same text view, so the contains check keeps each view
            // listed once; nothing here removes entries.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            // With selectedPosition 2, row 2 gets selectedTextSize and rows 1 and 3 get
            // normalTextSize; setTextSize(float) reads the value as scaled pixels.
            textView.setTextSize(index == selectedPosition ? selectedTextSize : normalTextSize);
        }
        return view;
    }

    @Override
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
