/*
 * Extends the account-screen base binding for the new-store form. The base constructor binds its
 * own views first, then this adds the address, name, detail-address and submit views, each a
 * required lookup.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.BaseAccountActivityUnbinder;
import com.meituan.sankuai.erpboss.widget.DrawableTextView;

public class CreatePoiActivityNewBinding<T extends CreatePoiActivityNew> extends BaseAccountActivityUnbinder<T>
{
    public CreatePoiActivityNewBinding(final T t, final Finder finder, final Object o) {
        super(t, finder, o);
        t.tvAddress = finder.findRequiredViewAsType(o, R.id.tv_address, "field 'tvAddress'", DrawableTextView.class);
        t.etPoiName = finder.findRequiredViewAsType(o, R.id.et_poi_name, "field 'etPoiName'", EditText.class);
        t.etDetailAddress = finder.findRequiredViewAsType(o, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
        t.tvSubmit = finder.findRequiredViewAsType(o, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        // The activity is read before super.unbind() so this method still holds it when it clears
        // its own four fields, even if the base drops its reference.
        final CreatePoiActivityNew target = (CreatePoiActivityNew)this.target;
        super.unbind();
        target.tvAddress = null;
        target.etPoiName = null;
        target.etDetailAddress = null;
        target.tvSubmit = null;
    }
}
