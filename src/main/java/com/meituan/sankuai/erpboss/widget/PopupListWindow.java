/*
 * Full-width popup that shows a list over a translucent black background. setAdapter fills the
 * list. setOnItemClickListener wraps the caller's listener so the popup is dismissed before that
 * listener runs. A click on the content view itself also closes the popup while
 * dismissOnBlankClick is true.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meituan.sankuai.erpboss.R;

public class PopupListWindow extends PopupWindow {
    private View contentView;
    private ListView listView;
    private View blankView;
    private BaseAdapter adapter;

    /**
     * Decides whether a click on the content view closes the popup.
     */
    private boolean dismissOnBlankClick = true;

    public PopupListWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.boss_popup_window_view, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.translucent_black)));
        listView = (ListView) contentView.findViewById(R.id.popup_window_list);
        blankView = contentView.findViewById(R.id.popup_window_blank);
        // Only clicks that reach the content view itself, not those handled by a list row, arrive
        // here.
        contentView.setOnClickListener(v -> {
            if (dismissOnBlankClick) {
                dismiss();
            }
        });
    }



    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // The adapter is also kept in a field next to the list.
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Dismisses first, then forwards the original arguments. The listener is called without a
        // null check, so it must not be null.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
    }
}
