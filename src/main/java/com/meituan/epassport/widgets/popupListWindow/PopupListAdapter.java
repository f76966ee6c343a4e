/*
 * Backs a popup list with ItemModel entries, each holding display text, a selected flag and an
 * optional value of type T. getView inflates the row layout only for rows that are not recycled,
 * caches the text and selected-icon views in a ViewHolder, and then binds the model's text. The
 * icon is shown only for selected models. setData replaces the backing list and refreshes the
 * rows, while transform builds models from plain strings and can mark the first one as selected.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list is kept by reference, so selected flags changed through getData appear
     * after the next notifyDataSetChanged.
     */
    private List<ItemModel<T>> mData;
    /**
     * Inflated for each new row, so it must contain the text view and selected-icon view that
     * getView looks up.
     */
    private int layoutId;

    public PopupListAdapter(Context context, List<ItemModel<T>> data) {
        // Uses the library's default popup row layout.
        this(context,data,R.layout.biz_popup_list_item);
    }

    public PopupListAdapter(Context context, List<ItemModel<T>> data, int layoutId) {
        mContext = context;
        mData = data;
        this.layoutId = layoutId;
    }

    public void setData(List<ItemModel<T>> data) {

        // The list is swapped whenever the new list is non-null.
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    public List<ItemModel<T>> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null list yields an empty popup rather than an error.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // Only a freshly inflated row needs its child views looked up and the theme's selected
        // icon applied; a recycled row already carries its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder.mTextUser = itemView.findViewById(R.id.biz_list_item_country_tv);
            holder.mIvSelected = itemView.findViewById(R.id.biz_list_item_selected_iv);
            // The icon is read from the current theme when the row is inflated, so a recycled row
            // keeps the icon it was created with.
            holder.mIvSelected.setBackgroundResource(BizThemeManager.THEME.getPopupMenuSelectedIcon());
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        ItemModel<T> itemModel = mData.get(position);
        holder.mTextUser.setText(itemModel.getText());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the icon.
        holder.mIvSelected.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);
        return itemView;
    }


    /**
     * The optional value lets a caller carry an object alongside the display text; constructors
     * without a selected argument leave it false.
     */
    public static class ItemModel<T> {
        private String text;
        private boolean selected;

        private T value;

        public ItemModel() {
        }

        public ItemModel(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }


        public ItemModel(String text, T value) {
            this.text = text;
            this.value = value;
        }
        public ItemModel(String text, boolean selected, T value) {
            this.text = text;
            this.selected = selected;
            this.value = value;
        }


        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }


    static class ViewHolder {
        ImageView mIvSelected;
        TextView mTextUser;
    }

    /**
     * Returns null, not an empty list, for null or empty input. With setDefaultSelected true only
     * index 0 is marked, so ["A","B"] gives A selected and B not; with false every flag stays
     * false.
     */
    public static List<ItemModel> transform(List<String> dataString,boolean setDefaultSelected) {
        if(dataString==null||dataString.size()==0)
            return null;
        List<ItemModel> data = new ArrayList<>();
        for (int i = 0; i < dataString.size(); i++) {
            ItemModel itemModel = new ItemModel();
            itemModel.setText(dataString.get(i));
            if(setDefaultSelected)
                itemModel.setSelected(i == 0);
            data.add(itemModel);
        }
        return data;
    }

}
