/*
 * Fills the view fields of a ComboAttrViewHolder from a row layout and later clears them. The
 * constructor looks up each field's view by id through the Finder. unbind nulls those same fields
 * and the stored holder, so it can succeed only once per constructed unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeView;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class ComboAttrViewHolderUnbinder<T extends ComboAttrViewBinder.ComboAttrViewHolder> implements Unbinder
{
  /**
   * Holder whose fields were filled. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  public ComboAttrViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view is not of the given class.
    target.saleStateSwitch = finder.findRequiredViewAsType(source, R.id.sale_state_switch, "field 'saleStateSwitch'", SwitchButton.class);
    target.saleStateNotice = finder.findRequiredViewAsType(source, R.id.sale_state_notice, "field 'saleStateNotice'", TextView.class);
    // findRequiredView only requires the view to exist. The field gets a plain View with no cast.
    target.qrcodeIcon = finder.findRequiredView(source, R.id.qrcode_icon, "field 'qrcodeIcon'");
    target.productNo = finder.findRequiredViewAsType(source, R.id.product_no, "field 'productNo'", EditText.class);
    target.mCountChangeView = finder.findRequiredViewAsType(source, R.id.min_count, "field 'mCountChangeView'", CountChangeView.class);
    target.mMinCountArea = finder.findRequiredView(source, R.id.min_count_area, "field 'mMinCountArea'");
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A repeated unbind fails fast here instead of silently nulling fields on a holder that may
    // already be rebound.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.saleStateSwitch = null;
    target.saleStateNotice = null;
    target.qrcodeIcon = null;
    target.productNo = null;
    target.mCountChangeView = null;
    target.mMinCountArea = null;
    this.target = null;
  }
}
