/*
 * ListView adapter that shows each store's name and marks the selected store with the theme colour
 * and a visible check icon. Rows reuse inflated views through a ViewHolder kept in the view's tag,
 * and its fields are bound by ButterKnife.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private List<PoiInfo> poiList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so later changes to it appear after
     * notifyDataSetChanged. A null list gives a count of 0.
     */
    public PopupListAdapter(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_popup_item_view, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets recycled views skip both inflation and view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(poiList.get(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.popup_item_poi_tv)
        TextView poiNameView;
        @BindView(R.id.popup_item_selected_iv)
        ImageView selectedView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(PoiInfo poiInfo) {
            poiNameView.setText(poiInfo.getName());
            // The colour is set for both states because a recycled view may still have the other
            // state's colour. INVISIBLE rather than GONE keeps the icon's space, so the row layout
            // does not shift.
            poiNameView.setTextColor(poiInfo.getSelected() ? poiNameView.getContext().getResources().getColor(R.color.boss_brand_theme_color) : poiNameView.getContext().getResources().getColor(R.color.boss_brand_text_color_1));
            selectedView.setVisibility(poiInfo.getSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
