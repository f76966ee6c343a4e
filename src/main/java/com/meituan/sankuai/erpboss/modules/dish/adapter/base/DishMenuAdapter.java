/*
 * Serves a horizontal strip of menu entries to a RecyclerView. Entries with empty text are drawn
 * as a voice button of fixed width. Every other entry is a text menu item, sized so that two of
 * them fill the width the voice button leaves free. When binding, only the text entries get their
 * label and optional top icon set.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.MenuEntry;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.List;

public class DishMenuAdapter extends RecyclerView.Adapter {

    public List<MenuEntry> menuItems;
    /**
     * View-type keys returned by getItemViewType and checked in onCreateViewHolder.
     */
    public final int TYPE_MENU = 1;
    public final int TYPE_VOICE = 2;

    public DishMenuAdapter(List<MenuEntry> items) {
        this.menuItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with null or empty text is treated as the voice button.
        if (TextUtils.isEmpty(menuItems.get(position).text)) {
            return TYPE_VOICE;
        }
        return TYPE_MENU;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        // Width of the whole display, not of the parent, is used as the base for item widths.
        float widthPixels = parent.getResources().getDisplayMetrics().widthPixels;
        if (TYPE_VOICE == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boss_item_menu_record_v2, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The voice button is fixed at 62 dp.
            lp.width = ScreenUtils.dpToPx(62);
            view.setLayoutParams(lp);
            return new VoiceButtonVH(view);
        } else if (TYPE_MENU == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boss_item_menu_v2, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Each menu item gets half of the width that is left. If dpToPx(62) gives 186 on a
            // 1080-pixel display, each item is (1080 - 186) / 2 = 447 pixels wide.
            lp.width = (int) ((widthPixels - ScreenUtils.dpToPx(62)) / 2);
            view.setLayoutParams(lp);
            return new MenuVH(view);
        } else {
            return new MenuVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boss_item_menu, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        MenuEntry item = menuItems.get(position);
        // Voice rows need no binding, and the MenuVH cast is only reached for text rows.
        if (!TextUtils.isEmpty(item.text)) {
            MenuVH vh = (MenuVH) holder;
            if (item.text != null) {
                vh.menuText.setText(item.text);
            }
            // A zero iconRes leaves the holder's compound drawable as it was.
            if (item.iconRes != 0) {
                vh.menuText.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items, so the other methods are not called for it.
        return menuItems != null ? menuItems.size() : 0;
    }


    public static class MenuVH extends RecyclerView.ViewHolder {

        public TextView menuText;
        public View bottomBg;


        public MenuVH(View itemView) {
            super(itemView);
            menuText = (TextView) itemView.findViewById(R.id.tvMenu);
            bottomBg = itemView.findViewById(R.id.bottom_menu_bg);
        }
    }

    public static class VoiceButtonVH extends RecyclerView.ViewHolder {

        TextView voiceButton;

        public VoiceButtonVH(View itemView) {
            super(itemView);
            voiceButton = (TextView) itemView.findViewById(R.id.tvVoiceBtn);
        }
    }
}
