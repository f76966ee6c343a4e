/*
 * Performs and clears the view lookups for PrinterNormalViewHolder's annotated fields. The
 * constructor resolves each id in source through the ButterKnife Finder and stores the view in the
 * target. The findRequired calls throw if a view is missing, and the typed ones also check the
 * view's type. unbind nulls the same fields and drops the target.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class PrinterNormalViewHolderUnbinder<T extends PrinterNormalViewBinder.PrinterNormalViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    protected T target;

    public PrinterNormalViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.printer_name = finder.findRequiredViewAsType(source, R.id.printer_name, "field \'printer_name\'", InputCheckEditText.class);
        target.printer_type = finder.findRequiredViewAsType(source, R.id.printer_type, "field \'printer_type\'", TextView.class);
        // The area containers are plain View fields, so the untyped lookup is used with no cast.
        target.printer_ip_area = finder.findRequiredView(source, R.id.printer_ip_area, "field \'printer_ip_area\'");
        target.printer_ip = finder.findRequiredViewAsType(source, R.id.printer_ip, "field \'printer_ip\'", EditText.class);
        target.printer_brand_area = finder.findRequiredView(source, R.id.printer_brand_area, "field \'printer_brand_area\'");
        target.printer_brand = finder.findRequiredViewAsType(source, R.id.printer_brand, "field \'printer_brand\'", TextView.class);
        target.printer_page_width = finder.findRequiredViewAsType(source, R.id.printer_page_width, "field \'printer_page_width\'", TextView.class);
        target.printer_num = finder.findRequiredViewAsType(source, R.id.printer_num, "field \'printer_num\'", CountChangeViewNew.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.printer_name = null;
        target.printer_type = null;
        target.printer_ip_area = null;
        target.printer_ip = null;
        target.printer_brand_area = null;
        target.printer_brand = null;
        target.printer_page_width = null;
        target.printer_num = null;
        // The target is cleared last, after its fields, which makes any later unbind call throw.
        this.target = null;
    }
}
