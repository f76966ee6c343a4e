/*
 * Fills and clears the two view fields of a ComboPriceViewHolder. The constructor resolves the tip
 * TextView and the InputCheckEditText by id, throwing if either is missing or mistyped. unbind
 * nulls both and the stored holder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class ComboPriceViewHolderUnbinder<T extends ComboPriceViewBinder.ComboPriceViewHolder>
  implements Unbinder
{
  protected T target;

  public ComboPriceViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.priceSuggestionTips = finder.findRequiredViewAsType(source, R.id.combo_suggestion_price, "field 'priceSuggestionTips'", TextView.class);
    target.priceEdit = finder.findRequiredViewAsType(source, R.id.price, "field 'priceEdit'", InputCheckEditText.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.priceSuggestionTips = null;
    target.priceEdit = null;
    this.target = null;
  }
}
