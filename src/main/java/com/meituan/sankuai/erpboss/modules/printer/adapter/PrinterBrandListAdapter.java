/*
 * Lists brand names as radio buttons and keeps one choice in selectedPosition, where -1 means
 * nothing is chosen. A tap stores the tapped row's adapter position and redraws the whole list.
 * Every row then rebinds and only the row equal to selectedPosition is checked, which clears the
 * earlier pick. Callers read the choice through getSelectedPosition or the public field.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;

import java.util.List;

public class PrinterBrandListAdapter extends RecyclerView.Adapter<PrinterBrandListAdapter.PrintersBrandVH> {
    private List<String> brandNames;
    private Context context;
    public int selectedPosition = -1;

    public PrinterBrandListAdapter(Context context, List<String> brandNames, int position) {
        this.brandNames = brandNames;
        this.context = context;
        this.selectedPosition = position;
    }

    @Override
    public PrintersBrandVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item layout's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_printer_brand_item, null, false);
        return new PrintersBrandVH(view);
    }

    @Override
    public void onBindViewHolder(PrintersBrandVH holder, int position) {
        if (brandNames != null && brandNames.size() > 0) {
            String name = brandNames.get(position);
            holder.rbPrinterBrand.setText(name);
            holder.rbPrinterBrand.setChecked(position == selectedPosition);
            holder.rbPrinterBrand.setOnClickListener(view -> {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the value stays current if rows have moved since binding.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        if (brandNames != null && brandNames.size() > 0) {
            return brandNames.size();
        }
        return 0;
    }

    /**
     * This does not notify the RecyclerView. The caller must call notifyDataSetChanged for the new
     * names and selection to show.
     */
    public void setBrands(List<String> brandNames, int position) {
        this.brandNames = brandNames;
        this.selectedPosition = position;
    }

    public static class PrintersBrandVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_printer_brand)
        RadioButton rbPrinterBrand;

        public PrintersBrandVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
