/*
 * Lists printers for selection. Each row shows basedata.name and a selected icon that follows
 * basedata.isChoose. A tap flips that flag on the bean and redraws only that row.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;

import java.util.List;

public class DishPrinterListAdapter extends BaseQuickAdapter<PrinterConfigQueryTO, DishPrinterListAdapter.PrinterSelectListVH> {
    public DishPrinterListAdapter(List<PrinterConfigQueryTO> data) {
        super(R.layout.boss_item_dish_printer, data);
    }

    @Override
    protected void convert(PrinterSelectListVH helper, PrinterConfigQueryTO item) {
        helper.tvTextPrinter.setText(item.basedata.name);

        helper.setVisible(R.id.iv_printer_item_selected_icon, item.basedata.isChoose);

        helper.itemView.setOnClickListener(v -> {
            item.basedata.isChoose = !item.basedata.isChoose;
            // The position is read at click time, so the redraw targets the row where the holder
            // currently sits.
            notifyItemChanged(helper.getAdapterPosition());
        });

    }

     /**
      * Looks up both views by id once per holder. convert still sets the icon's visibility by id
      * through the helper.
      */
     static class PrinterSelectListVH extends BaseViewHolder {

         TextView tvTextPrinter;
        View ivPrinterSelectedIcon;

        public PrinterSelectListVH(View bindView) {
            super(bindView);
            tvTextPrinter = (TextView) bindView.findViewById(R.id.tv_text_printer);
            ivPrinterSelectedIcon = bindView.findViewById(R.id.iv_printer_item_selected_icon);
        }

    }
}
