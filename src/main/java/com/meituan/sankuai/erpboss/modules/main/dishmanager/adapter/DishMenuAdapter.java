/*
 * Shows menu entries taken from three parallel arrays: each row is a TextView with its label and
 * an icon drawn above the text, and a click posts the entry's code in a NameHolder event. All
 * three arrays are indexed by the same position, and only labels sets the item count. Icons and
 * codes therefore need at least as many entries as labels.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import java.lang.ref.WeakReference;

import unnamed.NameHolder;
import unnamed.EventBus;

public class DishMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held weakly so the adapter does not keep the Context alive; a click posts its event only while
   * the Context is still reachable.
   */
  private WeakReference<Context> contextRef;
  public int[] icons;
  public String[] labels;
  public String[] codes;

  public DishMenuAdapter(Context context, int[] icons, String[] labels, String[] codes) {
    contextRef = new WeakReference<>(context);
    this.icons = icons;
    this.labels = labels;
    this.codes = codes;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMenuViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindMenuViewHolder((DishMenuViewHolder) holder, position);
  }

  @Override public int getItemCount() {
    return labels.length;
  }

  public DishMenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_dish_menu_item, parent, false);
    return new DishMenuViewHolder(view);
  }

  public void bindMenuViewHolder(DishMenuViewHolder holder, int position) {
    // The inflated root view itself is cast, so boss_dish_menu_item must have a TextView as its
    // root.
    TextView itemView = (TextView) holder.itemView;
    itemView.setText(labels[position]);
    // The arguments are the left, top, right and bottom resource ids, with 0 meaning no drawable,
    // so only the top slot gets the icon.
    itemView.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
    itemView.setOnClickListener(view -> {
      Context context = contextRef.get();
      if (context != null) {
        EventBus.getInstance().post(new NameHolder(codes[position]));
      }
    });
  }

  static class DishMenuViewHolder extends RecyclerView.ViewHolder {
    public DishMenuViewHolder(View itemView) {
      super(itemView);
    }
  }
}
