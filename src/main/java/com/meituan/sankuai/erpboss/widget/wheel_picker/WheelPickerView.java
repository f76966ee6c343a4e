/*
 * Shows a row of equal-width wheels in which each wheel lists the children of the items picked in
 * the wheels to its left, all fetched from a DataSource. Filling starts with the root items in the
 * first column; each Column settles on an index, asks for the children of its selection path and
 * fills the column to its right, and this repeats until the last column reports the selection to
 * the listener. Turning a wheel refills only the columns to its right. Columns must be built by
 * setDataSource or setDataSourceWithFocus before setCurrentSelected is called.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheel_picker.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.ItemWheelAdapter;

/**
 * 多级滑轮控件
 */
public class WheelPickerView<V extends WheelPickerView.NamedItem> extends LinearLayout {
    private DataSource<V> dataSource;
    private LinkedList<WheelPickerView<V>.ColumnHolder> columns;
    private WheelPickerView.OnSelectedChangeListener<V> selectedListener;
    /**
     * Rows shown by each wheel; it is read only when a Column is built, so a change takes effect
     * at the next setDataSource call.
     */
    private int visibleCount = 5;

    public WheelPickerView(Context context) {
        this(context, null, 0);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setDataSource(DataSource<V> source) {
        setDataSourceWithFocus(source);
    }

    /**
     * Builds one column per getColumnCount and gives each a starting index, one per column; with
     * no indexes every column starts at 0. A null source or a count of zero or less returns early,
     * and the columns built earlier stay on screen.
     */
    public void setDataSourceWithFocus(DataSource<V> source, int... focusIndexes) {
        dataSource = source;
        if (dataSource == null || dataSource.getColumnCount() <= 0) {
            return;
        }
        if ((focusIndexes == null) || (focusIndexes.length == 0)) {
            focusIndexes = new int[dataSource.getColumnCount()];
        } else {
            if (focusIndexes.length != dataSource.getColumnCount()) {
                throw new IllegalArgumentException("focusIndex array length must equal to source cloum count");
            }
        }
        resetColumns();
        columns = new LinkedList<WheelPickerView<V>.ColumnHolder>();
        int lastColumn = dataSource.getColumnCount() - 1;
        // Columns are built right to left so that each new Column can take the one just built, now
        // at the head of the list, as the column it feeds; the last column gets null and so ends
        // the chain.
        for (int i = lastColumn; i >= 0; i--) {
            ColumnHolder holder = new ColumnHolder();
            // A layout already added at this position is reused; only a missing one is inflated.
            LinearLayout layout = (LinearLayout) getChildAt(i);
            if (layout != null) {
                holder.layout = layout;
            } else {
                holder.layout = (LinearLayout) inflate(getContext(), R.layout.bosshd_single_wheel_picker_layout, null);
            }
            // Zero width with weight 1 splits the row evenly between the columns.
            LayoutParams layoutparams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutparams.weight = 1.0F;
            int rightMargin;
            if (i == lastColumn) {
                rightMargin = 0;
            } else {
                rightMargin = DimenUtils.getDimenPixelSize(R.dimen.dp_0);
            }
            layoutparams.rightMargin = rightMargin;
            holder.layout.setLayoutParams(layoutparams);
            holder.wheelView = (WheelView) holder.layout.findViewById(R.id.wheel);
            holder.column = new Column(holder.layout, holder.wheelView, i, i == lastColumn ? null : columns.getFirst().column, focusIndexes[i]);
            columns.addFirst(holder);
        }

        // Only newly inflated layouts have no parent, so reused layouts are not added twice.
        for (int j = 0; j < columns.size(); j++) {
            ColumnHolder holder = columns.get(j);
            if (holder.layout.getParent() == null) {
                addView(holder.layout, j);
            }
        }
        // Drops layouts left over from an earlier source that had more columns.
        while (getChildCount() > columns.size()) {
            removeViewAt(getChildCount() - 1);
        }
        // Starts the cascade: filling the first column fills each column to its right in turn.
        columns.getFirst().column.updateItems(dataSource.getRootItems(), null);
    }

    /**
     * Stores the index each column should show and refills from the root items, so the indexes are
     * applied left to right through the cascade. Throws if no columns exist yet, or if the array
     * is null or its length differs from the column count.
     */
    public void setCurrentSelected(int... selectedIndexes) {
        if (columns == null) {
            throw new IllegalStateException("请先填充数据");
        } else if (!(selectedIndexes == null) && selectedIndexes.length == columns.size()) {
            for (int j = 0; j < selectedIndexes.length; j++) {
                columns.get(j).column.selectedIndex = selectedIndexes[j];
            }

            columns.getFirst().column.updateItems(dataSource.getRootItems(), null);
        } else {
            throw new IllegalArgumentException("参数长度不于数据组数不同");
        }
    }

    private void resetColumns() {
        if (columns != null) {
            for (Iterator<WheelPickerView<V>.ColumnHolder> iterator = columns.iterator(); iterator.hasNext(); ) {
                ColumnHolder holder = iterator.next();
                holder.column.resetWheel();
            }
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener<V> onselectedchangelistener) {
        selectedListener = onselectedchangelistener;
    }

    private void notifySelectedChanged() {
        if (selectedListener != null) {
            selectedListener.onSelected(getCurrentSelected());
        }
    }

    /**
     * One entry per column in column order; a column without an adapter adds null.
     */
    public ArrayList<V> getCurrentSelected() {
        ArrayList<V> selected = new ArrayList<V>();
        if (!CollectionUtils.isEmpty(columns)) {
            for (int i = 0; i < columns.size(); i++) {
                selected.add(columns.get(i).column.getSelectedValue());
            }

        }
        return selected;
    }

    public void setVisibleCount(int count) {
        if (count > 0) {
            visibleCount = count;
        }
    }

    public static interface DataSource<V> {
        public abstract ArrayList<V> getRootItems();

        public abstract ArrayList<V> getChildItems(V parent);

        public abstract ArrayList<V> getGrandchildItems(V grandfather, V parent);

        public abstract ArrayList<V> getGreatGrandchildItems(V greatgrandfather, V grandfather, V parent);

        public abstract int getColumnCount();
    }

    public static interface NamedItem {
        public abstract String getDisplayName();
    }

    public static interface OnSelectedChangeListener<V> {
        public abstract void onSelected(ArrayList<V> items);
    }

    /**
     * One wheel in the chain. Its parent field holds the column to its right, whose items depend
     * on this column's selection, and parentSelection holds the items chosen in the columns to its
     * left.
     */
    private class Column {
        private LinearLayout layout;
        private WheelView wheelView;
        private ItemWheelAdapter<V> adapter;
        private WheelPickerView<V>.Column parent;
        private int level;
        /**
         * Index to show at the next fill only: updateItems clamps it to the item range and then
         * sets it back to 0, so later refills caused by turning a wheel start at the first item.
         */
        private int selectedIndex;
        private ArrayList<V> parentSelection;
        /**
         * skipSingleItem 是否跳过仅有的一个item 从而直接跳到下个Column
         */
        private boolean skipSingleItem = false;

        Column(LinearLayout layout, WheelView wheelView, int columnLevel, WheelPickerView<V>.Column parentColumn, int initialIndex) {
            this(layout, wheelView, columnLevel, parentColumn, initialIndex, false);
        }

        Column(LinearLayout layout, WheelView wheelview, int columnLevel, WheelPickerView<V>.Column parentColumn, int initialIndex, boolean skipSingle) {
            parentSelection = new ArrayList<V>();
            this.layout = layout;
            wheelView = wheelview;
            level = columnLevel;
            parent = parentColumn;
            selectedIndex = initialIndex;
            wheelview.setCyclic(false);
            // When this wheel turns, the column to its right is refilled with the children of the
            // path extended by the new value; the last column only reports the new selection.
            wheelView.addChangingListener(new com.meituan.sankuai.erpboss.widget.wheel_picker.wheelview.OnWheelChangedListener<V>() {
                @Override
                public void onChanged(WheelView wheel, V oldValue, V newValue) {
                    if ((Column.this).parent != null) {
                        ArrayList<V> path = new ArrayList<V>(parentSelection);
                        path.add(newValue);
                        (Column.this).parent.updateItems(fetchChildren(path), path);
                    } else {
                        notifySelectedChanged();
                    }
                }
            });
            wheelView.setVisibleItems(visibleCount);
            skipSingleItem = skipSingle;
        }

        /**
         * Replaces this column's items, remembers the path of selections to its left, then hands
         * on to the column to its right. For example, with selectedIndex 7 and 5 items the wheel
         * shows index 4, and the next column receives the children of the path plus item 4.
         */
        void updateItems(ArrayList<V> items, ArrayList<V> parentValues) {
            parentSelection.clear();
            if (!CollectionUtils.isEmpty(parentValues)) {
                parentSelection.addAll(parentValues);
            }
            int currentItem = wheelView.getCurrentItem();
            int shownIndex = selectedIndex;
            // An empty list, or a single item when skipSingleItem is set, hides the column and
            // clears its adapter so getSelectedValue returns null.
            if (CollectionUtils.isEmpty(items) || skipSingleItem && items.size() == 1) {
                layout.setVisibility(View.INVISIBLE);
                adapter = null;
            } else {
                adapter = new ItemWheelAdapter<V>(getContext(), items) {
                    @Override
                    public String getItemText(V item) {
                        return item.getDisplayName();
                    }
                };
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= items.size()) {
                    selectedIndex = items.size() - 1;
                }
                shownIndex = selectedIndex;
                adapter.setSelectedIndex(selectedIndex);
                wheelView.setViewAdapter(adapter);
                wheelView.setCurrentItem(selectedIndex);
                selectedIndex = 0;
            }
            // Cascades here only when the wheel's previous position equals the new index or the
            // column has no adapter; otherwise this method leaves the column to the right alone
            // and only the onChanged listener refills it.
            if (parent != null && (shownIndex == currentItem || adapter == null) && !CollectionUtils.isEmpty(items) && items.get(0) != null) {
                ArrayList<V> childPath = new ArrayList<V>(parentSelection);
                childPath.add(items.get(shownIndex));
                // If the list was empty, shownIndex can still hold a stale index and get(shownIndex) would
                // not be reached, because the isEmpty check above fails first.
                parent.updateItems(fetchChildren(childPath), childPath);
            } else if (parent != null && CollectionUtils.isEmpty(items)) {
                // With no items, the next column also receives null, which hides it and in turn
                // every column after it.
                parent.updateItems(null, parentSelection);
            } else if (parent == null) {
                // The last column ends the chain by reporting the full selection to the listener.
                notifySelectedChanged();
            }
            // This makes the layout visible again only when it has an adapter, so the INVISIBLE
            // set above persists for a column without items.
            if (adapter != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }

        V getSelectedValue() {
            if (adapter != null) {
                return adapter.getSelectedItem();
            } else {
                return null;
            }
        }

        /**
         * Asks the data source for the items under the path according to this column's level:
         * level 0 passes one item, level 1 two, level 2 three. Levels 3 and up get null, so any
         * fifth or later column stays hidden.
         */
        private ArrayList<V> fetchChildren(ArrayList<V> path) {
            switch (level) {
                case 0:
                    return dataSource.getChildItems(path.get(0));

                case 1:
                    return dataSource.getGrandchildItems(path.get(0), path.get(1));

                case 2:
                    return dataSource.getGreatGrandchildItems(path.get(0), path.get(1), path.get(2));

                default:
                    return null;
            }
        }

        /**
         * Called on the old columns before a new data source rebuilds them.
         */
        void resetWheel() {
            wheelView.reset(null);
        }
    }

    /**
     * Pairs a column with its layout while the columns are built; wheelView is the wheel found in
     * that layout.
     */
    private class ColumnHolder {
        WheelPickerView<V>.Column column;
        LinearLayout layout;
        WheelView wheelView;
    }
}
