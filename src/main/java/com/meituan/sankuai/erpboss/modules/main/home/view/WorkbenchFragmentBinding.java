/*
 * Unbinder for WorkbenchFragment. The constructor looks up each required view in source through
 * the butterknife Finder and assigns it to the fragment's field. unbind sets the same fifteen
 * fields back to null and drops the target, so the fragment no longer holds its views.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.binder.RealTimeView;
import com.meituan.sankuai.erpboss.widget.flipper.SwipeToRefreshVertical;

public class WorkbenchFragmentBinding<T extends WorkbenchFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType casts the found view to the given class, while clCoordinator,
   * rlTitleBar, rlToolBarBg and mFeedbackIv use findRequiredView with no class. The quoted text
   * names the field in the error raised when a required view is missing. Resource ids and field
   * names don't always match: R.id.etSearch feeds rtSearch, and R.id.customer_icon feeds
   * mFeedbackIv.
   */
  public WorkbenchFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.srlSwipeContainer = finder.findRequiredViewAsType(source, R.id.srl_swipe_container, "field 'srlSwipeContainer'", SwipeToRefreshVertical.class);
    target.clCoordinator = finder.findRequiredView(source, R.id.cl_coordinator, "field 'clCoordinator'");
    target.rvWorkbenchModules = finder.findRequiredViewAsType(source, R.id.rv_work_bench_modules, "field 'rvWorkbenchModules'", RecyclerView.class);
    target.appBarLayout = finder.findRequiredViewAsType(source, R.id.abl_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.ctl_collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tlToolbar = finder.findRequiredViewAsType(source, R.id.tl_text_title, "field 'tlToolbar'", Toolbar.class);
    target.rlTitleBar = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'");
    target.rlToolBarBg = finder.findRequiredView(source, R.id.rl_tool_bar_bg, "field 'rlToolBarBg'");
    target.mFeedbackIv = finder.findRequiredView(source, R.id.customer_icon, "field 'mFeedbackIv'");
    target.mChangePoiTv = finder.findRequiredViewAsType(source, R.id.change_poi_tv, "field 'mChangePoiTv'", TextView.class);
    target.mMessageIv = finder.findRequiredViewAsType(source, R.id.message_icon, "field 'mMessageIv'", ImageView.class);
    target.mMessageUnreadDotIv = finder.findRequiredViewAsType(source, R.id.img_unread_dot, "field 'mMessageUnreadDotIv'", ImageView.class);
    target.realTimeView = finder.findRequiredViewAsType(source, R.id.rtv_real_time, "field 'realTimeView'", RealTimeView.class);
    target.rtSearch = finder.findRequiredViewAsType(source, R.id.etSearch, "field 'rtSearch'", EditText.class);
    target.flTitle = finder.findRequiredViewAsType(source, R.id.change_poi_tv_fm, "field 'flTitle'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy of target lets a second call be rejected before any field is touched. The
    // fields nulled below must mirror those set in the constructor.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srlSwipeContainer = null;
    target.clCoordinator = null;
    target.rvWorkbenchModules = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.tlToolbar = null;
    target.rlTitleBar = null;
    target.rlToolBarBg = null;
    target.mFeedbackIv = null;
    target.mChangePoiTv = null;
    target.mMessageIv = null;
    target.mMessageUnreadDotIv = null;
    target.realTimeView = null;
    target.rtSearch = null;
    target.flTitle = null;

    this.target = null;
  }
}
