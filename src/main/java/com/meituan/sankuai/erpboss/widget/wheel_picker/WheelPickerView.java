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
    private int visibleCount = 5;

    public WheelPickerView(Context context) {
        this(context, null, 0);
    }

    public WheelPickerView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public WheelPickerView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setDataSource(DataSource<V> datasource2) {
        setDataSourceWithFocus(datasource2);
    }

    /**
     * The focus indices give each column's initial selection and are clamped to that column's item
     * count; when omitted, every column starts at index 0.
     */
    public void setDataSourceWithFocus(DataSource<V> source2, int... iArray) {
        dataSource = source2;
        // With a null source or zero columns, the existing columns and views are left unchanged,
        // but the stored source is still replaced.
        if (dataSource == null || dataSource.getColumnCount() <= 0) {
            return;
        }
        if ((iArray == null) || (iArray.length == 0)) {
            iArray = new int[dataSource.getColumnCount()];
        } else {
            if (iArray.length != dataSource.getColumnCount()) {
                throw new IllegalArgumentException("focusIndex array length must equal to source cloum count");
            }
        }
        // Only the old wheels are reset here; their layouts stay attached and are reused by
        // position below.
        resetColumns();
        columns = new LinkedList<WheelPickerView<V>.ColumnHolder>();
        int i1 = dataSource.getColumnCount() - 1;
        // Columns are built from right to left, so each column can receive the already-built
        // column to its right, which it fills when its own selection changes; the rightmost column
        // has none.
        for (int i = i1; i >= 0; i--) {
            ColumnHolder holder = new ColumnHolder();
            // An existing child at the same position is reused instead of inflating a new layout.
            LinearLayout layout = (LinearLayout) getChildAt(i);
            if (layout != null) {
                holder.layout = layout;
            } else {
                holder.layout = (LinearLayout) inflate(getContext(), R.layout.bosshd_single_wheel_picker_layout, null);
            }
            LayoutParams layoutparams = new LayoutParams(0, -2);
            layoutparams.weight = 1.0F;
            int k;
            // The rightmost column gets no right margin; the others use the dp_0 dimension.
            if (i == i1) {
                k = 0;
            } else {
                k = DimenUtils.getDimenPixelSize(R.dimen.dp_0);
            }
            layoutparams.rightMargin = k;
            holder.layout.setLayoutParams(layoutparams);
            holder.wheelView = (WheelView) holder.layout.findViewById(R.id.wheel);
            holder.column = new Column(holder.layout, holder.wheelView, i, i == i1 ? null : columns.getFirst().column, iArray[i]);
            columns.addFirst(holder);
        }

        // Layouts are added only if they are not already attached; surplus children from a
        // previous source with more columns are then removed from the end.
        for (int j = 0; j < columns.size(); j++) {
            ColumnHolder holder = columns.get(j);
            if (holder.layout.getParent() == null) {
                addView(holder.layout, j);
            }
        }
        while (getChildCount() > columns.size()) {
            removeViewAt(getChildCount() - 1);
        }
        // Filling the root column cascades through every column to its right and ends by notifying
        // the listener once.
        columns.getFirst().column.updateItems(dataSource.getRootItems(), null);
    }

    public void setCurrentSelected(int... iArray) {
        if (columns == null) {
            throw new IllegalStateException("请先填充数据");
        } else if (!(iArray == null) && iArray.length == columns.size()) {
            for (int j = 0; j < iArray.length; j++) {
                columns.get(j).column.selectedIndex = iArray[j];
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

    public ArrayList<V> getCurrentSelected() {
        ArrayList<V> arraylist = new ArrayList<V>();
        // One entry per column from left to right; a hidden column contributes null.
        if (!CollectionUtils.isEmpty(columns)) {
            for (int i = 0; i < columns.size(); i++) {
                arraylist.add(columns.get(i).column.getSelectedValue());
            }

        }
        return arraylist;
    }

    /**
     * Takes effect only for columns created after this call, because each wheel reads the value in
     * its constructor.
     */
    public void setVisibleCount(int i) {
        if (i > 0) {
            visibleCount = i;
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
     * Despite the field name, parent refers to the next column to the right, which this column
     * fills.
     */
    private class Column {
        private LinearLayout layout;
        private WheelView wheelView;
        private ItemWheelAdapter<V> adapter;
        private WheelPickerView<V>.Column parent;
        private int level;
        private int selectedIndex;
        private ArrayList<V> parentSelection;
        /**
         * skipSingleItem 是否跳过仅有的一个item 从而直接跳到下个Column
         */
        private boolean skipSingleItem = false;

        Column(LinearLayout relativelayout, WheelView wheelphoneview, int i, WheelPickerView<V>.Column parentColumn, int j) {
            this(relativelayout, wheelphoneview, i, parentColumn, j, false);
        }

        Column(LinearLayout layout, WheelView wheelview, int i, WheelPickerView<V>.Column parentColumn, int j, boolean flag) {
            parentSelection = new ArrayList<V>();
            this.layout = layout;
            wheelView = wheelview;
            level = i;
            parent = parentColumn;
            selectedIndex = j;
            wheelview.setCyclic(false);
            wheelView.addChangingListener(new com.meituan.sankuai.erpboss.widget.wheel_picker.wheelview.OnWheelChangedListener<V>() {
                @Override
                public void onChanged(WheelView wheelview1, V oldValue, V newValue) {
                    // The rightmost column has no column after it, so a change there is what
                    // reaches the listener.
                    if ((Column.this).parent != null) {
                        ArrayList<V> arraylist = new ArrayList<V>(parentSelection);
                        arraylist.add(newValue);
                        (Column.this).parent.updateItems(fetchChildren(arraylist), arraylist);
                    } else {
                        notifySelectedChanged();
                    }
                }
            });
            wheelView.setVisibleItems(visibleCount);
            skipSingleItem = flag;
        }

        /**
         * Takes the items to show and the selected values of the columns to the left, which are
         * used as the path for fetching children.
         */
        void updateItems(ArrayList<V> arraylist, ArrayList<V> arraylist1) {
            parentSelection.clear();
            if (!CollectionUtils.isEmpty(arraylist1)) {
                parentSelection.addAll(arraylist1);
            }
            int currentItem = wheelView.getCurrentItem();
            // Saves the requested index before it is clamped, because the wheel's previous
            // position decides below whether the cascade continues.
            int j = selectedIndex;
            // An empty list, or a single item when skipSingleItem is set, clears the adapter so
            // that getSelectedValue returns null.
            if (CollectionUtils.isEmpty(arraylist) || skipSingleItem && arraylist.size() == 1) {
                // Hides the column as INVISIBLE so it still keeps its width.
                layout.setVisibility(View.INVISIBLE);
                adapter = null;
            } else {
                adapter = new ItemWheelAdapter<V>(getContext(), arraylist) {
                    @Override
                    public String getItemText(V as) {
                        return as.getDisplayName();
                    }
                };
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= arraylist.size()) {
                    selectedIndex = arraylist.size() - 1;
                }
                j = selectedIndex;
                adapter.setSelectedIndex(selectedIndex);
                wheelView.setViewAdapter(adapter);
                wheelView.setCurrentItem(selectedIndex);
                // The requested index is used only once; later refreshes start at 0 unless
                // setCurrentSelected supplies new values.
                selectedIndex = 0;
            }
            // setCurrentItem fires the change listener only when the position actually changes,
            // and that listener already cascades; cascading here only when the position stayed the
            // same avoids doing it twice.
            if (parent != null && (j == currentItem || adapter == null) && !CollectionUtils.isEmpty(arraylist) && arraylist.get(0) != null) {
                ArrayList<V> arraylist2 = new ArrayList<V>(parentSelection);
                arraylist2.add(arraylist.get(j));
                // If the list was empty, j can still hold a stale index and get(j) would not be
                // reached, because the isEmpty check above fails first.
                parent.updateItems(fetchChildren(arraylist2), arraylist2);
            } else if (parent != null && CollectionUtils.isEmpty(arraylist)) {
                parent.updateItems(null, parentSelection);
            } else if (parent == null) {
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
         * The path holds one value per column up to this one, so this column's level selects which
         * data-source method to call; levels 3 and above get null.
         */
        private ArrayList<V> fetchChildren(ArrayList<V> arraylist) {
            switch (level) {
                case 0:
                    return dataSource.getChildItems(arraylist.get(0));

                case 1:
                    return dataSource.getGrandchildItems(arraylist.get(0), arraylist.get(1));

                case 2:
                    return dataSource.getGreatGrandchildItems(arraylist.get(0), arraylist.get(1), arraylist.get(2));

                default:
                    return null;
            }
        }

        void resetWheel() {
            wheelView.reset(null);
        }
    }

    private class ColumnHolder {
        WheelPickerView<V>.Column column;
        LinearLayout layout;
        WheelView wheelView;
    }
}
