/*
 * Renders one list of bill entries grouped under category headings. Each PinterBillResp that is a
 * BillTemplateBean becomes a title row showing its category name, and any other entry becomes a
 * clickable row showing its description. getItemViewType maps the entry class to type 0 or 1,
 * onCreateViewHolder picks the matching layout and holder from that type, and onBindViewHolder
 * passes the entry and its position to that holder's bind. A null list shows no rows.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.BillTemplateBean;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.List;

public class BillTemplateAdapter extends RecyclerView.Adapter<BillTemplateAdapter.BillTemplateVH> {
    private List<PinterBillResp> items;

    public BillTemplateAdapter(List<PinterBillResp> items) {
        this.items = items;
    }

    @Override
    public BillTemplateVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for any entry that is not a BillTemplateBean. Type 0,
        // the heading case, falls to the else branch.
        if (viewType == 1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_printer_bill_template_item, parent, false);
            return new BillItemVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_printer_bill_template_title, parent, false);
            return new BillTitleVH(view);
        }
    }


    @Override
    public void onBindViewHolder(BillTemplateVH holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is assumed to be in range. With a null list getItemCount is 0, so this is
        // never reached.
        PinterBillResp billResp = items.get(position);
        if (billResp instanceof BillTemplateBean) {
            return 0;
        } else {
            return 1;
        }

    }

    abstract static class BillTemplateVH<V extends PinterBillResp> extends RecyclerView.ViewHolder {

        public BillTemplateVH(View view) {
            super(view);
        }

        abstract void bind(V item, int position);
    }

    class BillItemVH extends BillTemplateVH {
        RelativeLayout billView;
        TextView descText;
        private View divider;

        public BillItemVH(View view) {
            super(view);
            this.billView = (RelativeLayout) view.findViewById(R.id.bill_view);
            this.descText = (TextView) view.findViewById(R.id.bill_desc);
            this.divider = view.findViewById(R.id.divider);
        }

        @Override
        void bind(PinterBillResp item, int position) {
            billView.setVisibility(View.VISIBLE);
            descText.setText(item.billDesc);
            // Tapping the row hands the entry's url to SchemaManager to execute, using the tapped
            // view's context.
            billView.setOnClickListener(view -> {
                SchemaManager.INSTANCE.executeSchemaByUrl(view.getContext(), item.url);
            });
            // The divider is hidden only under the last row of the whole list. With 5 rows,
            // position 4 gets GONE and positions 0 to 3 keep it.
            divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    class BillTitleVH extends BillTemplateVH<BillTemplateBean> {
        private TextView titleText;

        public BillTitleVH(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title);
        }

        @Override
        void bind(BillTemplateBean item, int position) {
            // The first heading gets 15dp of top padding and later headings get 40dp, which sets
            // each group apart from the rows above it. Left padding of 15dp and bottom padding of
            // 5dp are the same in both cases.
            if (position == 0) {
                this.titleText.setPadding(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(5));
            } else {
                this.titleText.setPadding(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(40), 0, ScreenUtils.dpToPx(5));
            }
            titleText.setText(item.cateName);
        }
    }
}
