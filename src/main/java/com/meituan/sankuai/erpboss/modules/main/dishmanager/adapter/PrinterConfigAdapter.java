/*
 * Lists printer configurations as rows with a name and a checkbox, and toggles a row's selection
 * when it is tapped. The checked state lives in each item's basedata.isChoose: binding copies it
 * into the CheckBox, and the click handler flips the box and the field together. The caller can
 * therefore read the chosen printers back from printerConfigs.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;

import java.lang.ref.WeakReference;
import java.util.List;

public class PrinterConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private WeakReference<Context> contextRef;
  /**
   * Public and shared with the caller; the adapter reads and writes isChoose on these items, and
   * the list's size is the item count.
   */
  public List<PrinterConfigQueryTO> printerConfigs;

  public PrinterConfigAdapter(Context context, List<PrinterConfigQueryTO> items) {
    contextRef = new WeakReference<>(context);
    this.printerConfigs = items;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPrinterViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindPrinterViewHolder((PrinterConfigViewHolder) holder, position);
  }

  @Override public int getItemCount() {
    return printerConfigs.size();
  }

  public PrinterConfigViewHolder createPrinterViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_printer_item, parent, false);
    return new PrinterConfigViewHolder(view);
  }

  public void bindPrinterViewHolder(PrinterConfigViewHolder holder, int position) {
    PrinterConfigQueryTO item = printerConfigs.get(position);
    Context context = contextRef.get();
    // If the Context has been collected, the row is left unbound and keeps whatever text and check
    // state a recycled view already had.
    if (context == null) {
      return;
    }
    holder.nameText.setText(item.basedata.name);
    holder.checkBox.setChecked(item.basedata.isChoose);
    holder.itemView.setOnClickListener(v -> {
      // The new value is taken from the CheckBox, not the bean: a box that shows unchecked becomes
      // checked, and isChoose becomes true.
      boolean checked = holder.checkBox.isChecked();
      holder.checkBox.setChecked(!checked);
      item.basedata.isChoose = !checked;
    });
  }

  static class PrinterConfigViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    CheckBox checkBox;

    public PrinterConfigViewHolder(View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.tv_text_printer);
      checkBox = (CheckBox) itemView.findViewById(R.id.cb_is_check);
    }
  }
}
