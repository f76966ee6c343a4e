/*
 * Binds the views of a HeaderViewHolder in the Butter Knife manner. The constructor looks up seven
 * required views in the source through the Finder and stores them in the holder's fields. unbind
 * later nulls the same fields. The held holder reference is the only state: construction sets it
 * and unbind clears it, so unbind works once per construction and a second call throws.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class HeaderViewHolderBinding<T extends HeaderViewHolder> implements Unbinder {
  protected T holder;

  public HeaderViewHolderBinding(T target, Finder finder, Object source) {
    this.holder = target;
    // Each lookup is required and typed; the string argument only names the field in the error
    // raised when the id is missing or the view has another class.
    target.leftTv = finder.findRequiredViewAsType(source, R.id.leftTv, "field 'leftTv'", TextView.class);
    target.rightTv = finder.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    target.containerLeftTextRightText = finder.findRequiredViewAsType(source, R.id.containerLeftTextRightText, "field 'containerLeftTextRightText'", RelativeLayout.class);
    target.topTitleTv = finder.findRequiredViewAsType(source, R.id.topTitleTv, "field 'topTitleTv'", TextView.class);
    target.quickImportBtn = finder.findRequiredViewAsType(source, R.id.quickImportBtn, "field 'quickImportBtn'", TextView.class);
    target.containerTopTitleMidContent = finder.findRequiredViewAsType(source, R.id.containerTopTitleMidContent, "field 'containerTopTitleMidContent'", LinearLayout.class);
    target.containerBgStatus = finder.findRequiredViewAsType(source, R.id.containerBgStatus, "field 'containerBgStatus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is read once into a local so the null check and the clearing act on the same
    // reference.
    T target = this.holder;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    target.leftTv = null;
    target.rightTv = null;
    target.containerLeftTextRightText = null;
    target.topTitleTv = null;
    target.quickImportBtn = null;
    target.containerTopTitleMidContent = null;
    target.containerBgStatus = null;
    // Clearing the reference last marks this binding as spent, which makes the null check above
    // reject any further unbind call.
    this.holder = null;
  }
}
