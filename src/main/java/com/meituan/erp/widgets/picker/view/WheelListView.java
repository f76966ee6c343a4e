/*
 * Lays out a horizontal row of vertical wheels, one per WheelData entry, each with an optional
 * unit label beside it. setData, setItemLayoutRes and setWheelItemLayoutRes all remove every child
 * view and wheel and inflate them again from the current data. Wheels fetched earlier through
 * getWheel are therefore no longer shown. Each wheel reports its changes to the one registered
 * WheelChangeListener, with its position and the selected item.
 */
package com.meituan.erp.widgets.picker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.meituan.erp.widgets.spinnerwheel.base.WheelVerticalView;
import com.meituan.erp.widgets.spinnerwheel.base.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListWheelAdapter;
import unnamed.WheelData;

public class WheelListView<T> extends LinearLayout {
    private List<WheelData<T>> data = new ArrayList<>();
    private List<WheelVerticalView> wheels = new ArrayList<>();
    private int itemLayoutRes = R.layout.ew_picker_wheel_item;
    private int wheelItemLayoutRes = R.layout.ew_picker_wheel_item_item_tv;
    private WheelChangeListener<T> listener;


    public WheelListView(Context context) {
        super(context);
        // The data list starts empty, so this only sets the orientation and adds no wheels until
        // setData is called.
        rebuildWheels();
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuildWheels();
    }

    private void rebuildWheels() {
        setOrientation(HORIZONTAL);
        int wheelList = this.data.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        wheels.clear();
        for (int i = 0; i < wheelList; i++) {
            final WheelData<T> data = this.data.get(i);
            // It inflates with no parent, so the layout params come from the addView call below.
            // The layout must contain the ew_picker_wheel and ew_picker_unit views.
            View rootView = inflater.inflate(itemLayoutRes, null);
            final WheelVerticalView wheel = (WheelVerticalView) rootView.findViewById(R.id.ew_picker_wheel);
            TextView unitText = (TextView) rootView.findViewById(R.id.ew_picker_unit);
            final ViewGroup.LayoutParams layoutParams = wheel.getLayoutParams();
            // A wheel without a unit takes all free space in its cell. With a unit, weight 0
            // leaves room for the label.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).weight = TextUtils.isEmpty(data.getUnit()) ? 1 : 0;
            }
            ListWheelAdapter<T> wheelAdapter = new ListWheelAdapter<>(getContext(), data.getItems());
            wheelAdapter.setItemResource(wheelItemLayoutRes);
            wheel.setViewAdapter(wheelAdapter);
            wheels.add(wheel);
            final int wheelIndex = i;
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel changedWheel, int oldIndex, int newIndex) {
                    if(listener != null){
                        // The item text is read from this.data when the event fires, so in-place
                        // changes to a WheelData's items are reflected. The listener field is also
                        // read at that time, so it may be registered after setData.
                        listener.onWheelChanged(wheelIndex, wheel, newIndex, WheelListView.this.data.get(wheelIndex).getItems().get(newIndex));
                    }
                }
            });
            // Width 0 with weight 1 gives every wheel cell an equal share of the row.
            LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            addView(rootView, lp);
            if (TextUtils.isEmpty(data.getUnit())) {
                unitText.setVisibility(GONE);
            } else {
                unitText.setVisibility(VISIBLE);
                unitText.setText(data.getUnit());
            }
        }
    }

    public WheelVerticalView getWheel(int index){
        // index must be below the number of WheelData entries last passed to setData.
        return wheels.get(index);
    }

    public List<WheelData<T>> getData() {
        return data;
    }

    public void setData(List<WheelData<T>> data) {
        // Keeps the caller's list itself, not a copy. Later in-place edits to its entries affect
        // the item text that change events report.
        this.data = data;
        rebuildWheels();
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        rebuildWheels();
    }

    public int getWheelItemLayoutRes() {
        return wheelItemLayoutRes;
    }

    public void setWheelItemLayoutRes(int wheelItemLayoutRes) {
        this.wheelItemLayoutRes = wheelItemLayoutRes;
        rebuildWheels();
    }

    public WheelChangeListener<T> getOnWheelChangeListener(){
        return listener;
    }

    public void setOnWheelChangeListener(WheelChangeListener<T> listener){
        this.listener = listener;
    }

    public interface WheelChangeListener<T>{
        /**
         * pos is the wheel's position in the row, index is the newly selected item index, and text
         * is the item at that index.
         */
        void onWheelChanged(int pos, WheelVerticalView wheel, int index, T text);
    }
}
