/*
 * Binds TakeawayRegBindFrag's five views and the next-button click when it is constructed, and
 * clears them all in unbind. The constructor looks up each required view in the source and casts
 * it. Lookup errors come from the finder. The clicked view is kept so that unbind can remove its
 * listener. Unbind may run only once.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TakeawayRegBindUnbinder<T extends TakeawayRegBindFrag> implements Unbinder {
  protected T target;

  private View clickView;

  public TakeawayRegBindUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description text names both the field and the click method, so that a failed lookup
    // reports each of them.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClickBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    clickView = view;
    // DebouncingOnClickListener forwards a click to onClickBtnNext, so a tap starts registerShop.
    clickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnNext();
      }
    });
    target.mTvShopName = finder.findRequiredViewAsType(source, R.id.tv_shopname, "field 'mTvShopName'", TextView.class);
    target.mEditShopAddr = finder.findRequiredViewAsType(source, R.id.edit_shopaddr, "field 'mEditShopAddr'", EditText.class);
    target.mTvArea = finder.findRequiredViewAsType(source, R.id.tv_shoparea, "field 'mTvArea'", TextView.class);
    target.mClearShopAddr = finder.findRequiredViewAsType(source, R.id.clear_shop_addr, "field 'mClearShopAddr'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnNext = null;
    target.mTvShopName = null;
    target.mEditShopAddr = null;
    target.mTvArea = null;
    target.mClearShopAddr = null;

    // The listener is removed before the reference is dropped so the view no longer points back
    // into the fragment.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
