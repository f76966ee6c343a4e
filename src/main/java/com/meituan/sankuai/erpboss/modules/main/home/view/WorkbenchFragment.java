/*
 * Runs the workbench home tab. Module configs from the presenter are shown in a RecyclerView
 * through a MultiTypeAdapter, a POI name opens a dropdown popup for switching, and the header
 * changes as the app bar collapses. initView wires the views and then starts the
 * WorkbenchPresenter held in presenter2. The presenter calls back through WorkbenchView methods
 * such as showPoiList, showEmptyState and showRealTimeBinder. updateToolbarScrollFlags sets the
 * scrollEnabled flag, and the custom layout manager reads it. Static helpers check a
 * CertificationStatusResp to decide whether to show a guide dialog, and build that dialog.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.CertificationStatusResp;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BannerBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BusinessTipsConfigBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.MenuIconBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.PayRotationBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RealTimeBinderBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RecommendConfigBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.WorkbenchConfig;
import com.meituan.sankuai.erpboss.modules.main.home.binder.BannerViewBinder;
import com.meituan.sankuai.erpboss.modules.main.home.binder.BusinessAdviceBinder;
import com.meituan.sankuai.erpboss.modules.main.home.binder.MenuIconsBinder;
import com.meituan.sankuai.erpboss.modules.main.home.binder.PayRotationBinder;
import com.meituan.sankuai.erpboss.modules.main.home.binder.RealTimeView;
import com.meituan.sankuai.erpboss.modules.main.home.binder.RecommendBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.AppSearchActivity;
import com.meituan.sankuai.erpboss.modules.main.view.PopupListAdapter;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.widget.BossAlertDialog;
import com.meituan.sankuai.erpboss.widget.PopupListWindow;
import com.meituan.sankuai.erpboss.widget.flipper.SwipeToRefreshVertical;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.AppRuntime;
import unnamed.WorkbenchContract;
import unnamed.WorkbenchPresenter;

public class WorkbenchFragment extends BossBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WorkbenchContract.WorkbenchView {
  /**
   * Lets onResume skip refresh() on the first resume, right after initView has called start().
   */
  private boolean isFirstResume = true;
  /**
   * Written only by updateToolbarScrollFlags and read by the layout manager, so the list stops
   * scrolling when the header is pinned.
   */
  private boolean scrollEnabled = true;
  @BindView(R.id.clCoordinator)
  View clCoordinator;
  @BindView(R.id.tlToolbar)
  Toolbar tlToolbar;
  @BindView(R.id.ctlToolbarLayout)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.rvWorkBench)
  RecyclerView rvWorkbenchModules;
  @BindView(R.id.srlSwipeContainer)
  SwipeToRefreshVertical srlSwipeContainer;
  @BindView(R.id.layout_real_time)
  RealTimeView realTimeView;
  @BindView(R.id.rtSearch)
  EditText rtSearch;
  @BindView(R.id.abl_layout)
  AppBarLayout appBarLayout;
  @BindView(R.id.fl_title)
  FrameLayout flTitle;
  @BindView(R.id.tv_change_poi)
  TextView mChangePoiTv;
  @BindView(R.id.iv_message)
  ImageView mMessageIv;
  @BindView(R.id.fl_contact_customer)
  View mFeedbackIv;
  @BindView(R.id.iv_message_unread_dot)
  ImageView mMessageUnreadDotIv;
  @BindView(R.id.rl_title_bar)
  View rlTitleBar;
  @BindView(R.id.rl_tool_bar_bg)
  View rlToolBarBg;

  private MultiTypeAdapter adapter;
  private BannerViewBinder bannerBinder;
  private PayRotationBinder payRotationBinder;
  /**
   * Stays null until showPoiList gets a non-null list, and each such call replaces it.
   */
  private PopupListWindow poiPopup;

  @Override
  protected int getLayoutId() {
    return R.layout.boss_fragment_tab_workbench_new;
  }

  /**
   * Each call builds a new WorkbenchPresenter bound to this view.
   */
  @Override
  protected Presenter isParentVisible() {
    return this.createPresenter();
  }

  protected WorkbenchContract.WorkbenchPresenter createPresenter() {
    return new WorkbenchPresenter(this);
  }

  @Override
  protected void initView(View view) {
    setIdentity("homePage");
    super.configStateView((ViewGroup) view.findViewById(R.id.state_parent), clCoordinator);
    // The error-state reload calls loadData(true), while pull-to-refresh in onRefresh calls
    // loadData(false).
    setErrReloadCallBack(() -> ((WorkbenchContract.WorkbenchPresenter) presenter2).loadData(true));
    setStatusBarPadding();
    initSearchAndHeader();
    initAdapter();
    setupRefresh();
    ((WorkbenchContract.WorkbenchPresenter) presenter2).start();

  }

  private void setStatusBarPadding() {
    StatusBarHelper.addStatusBarPadding(getActivity(), rlTitleBar);
    StatusBarHelper.addStatusBarPadding(getActivity(), realTimeView);
  }

  private void setupRefresh() {
    srlSwipeContainer.setOnRefreshListener(this);
  }

  /**
   * Does nothing until showPoiList has built a popup. The arrow drawable is swapped before the
   * popup is shown or dismissed, and the dismiss listener set in showPoiList swaps it back as
   * well.
   */
  private void togglePoiPopup() {
    if (poiPopup != null) {
      if (poiPopup.isShowing()) {
        dispatchVisibilityToChildren(true);
        poiPopup.dismiss();
      } else {
        dispatchVisibilityToChildren(false);
        poiPopup.showAsDropDown(flTitle);
      }
    }
  }

  private void initAdapter() {
    adapter = new MultiTypeAdapter();
    payRotationBinder = new PayRotationBinder();
    adapter.register(PayRotationBinderBean.class, payRotationBinder);
    // Only the icon whose id is "3" is checked. The binder gets true only when showDcOpenGuide
    // actually showed a dialog, and false for every other icon.
    adapter.register(MenuIconBinderBean.class, new MenuIconsBinder(icon -> {
      if ("3".equals(icon.getIconId())) {
        return showDcOpenGuide(getActivity(), ((WorkbenchContract.WorkbenchPresenter) presenter2).getCertificationStatus());
      } else {
        return false;
      }
    }));
    bannerBinder = new BannerViewBinder();
    adapter.register(BannerBinderBean.class, bannerBinder);
    adapter.register(BusinessTipsConfigBean.class, new BusinessAdviceBinder());
    adapter.register(RecommendConfigBean.class, new RecommendBinder());

    // A layout manager that also reads scrollEnabled, so vertical scrolling stops while
    // updateToolbarScrollFlags has the header pinned.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
      @Override
      public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
      }
    };
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvWorkbenchModules.setLayoutManager(layoutManager);
    rvWorkbenchModules.setAdapter(adapter);
  }

  private void initSearchAndHeader() {
    rtSearch.clearFocus();
    // With TYPE_NULL the field takes no typed input, so it works as a button that opens
    // AppSearchActivity.
    rtSearch.setInputType(InputType.TYPE_NULL);
    rtSearch.setOnClickListener(v -> {
      Intent intent = new Intent(getContext(), AppSearchActivity.class);
      startActivity(intent);
      StatsTracker.trackClick("c_w6wpzstn","b_eco_4cliykaf_mc");

    });

    // The original margins are read once here. Every offset change scales from these values rather
    // than from the last scaled ones, so the changes never build on each other.
    ViewGroup.MarginLayoutParams searchLayoutParams = (ViewGroup.MarginLayoutParams) rtSearch.getLayoutParams();
    int topMargin = searchLayoutParams.topMargin;
    int bottomMargin = searchLayoutParams.bottomMargin;
    int rightMargin = searchLayoutParams.rightMargin;
    int screenWidth = ScreenUtils.getScreenWidth();

    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      float lastRatio = 0f;

      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // 折叠比例，乘以1.15系数
        float ratio = totalScrollRange == 0 ? 0f : (float) Math.abs(i) / totalScrollRange * 1.15f;
        // Repeated offsets that give the same ratio skip the relayout. lastRatio is only updated
        // when the margins are applied below.
        if (ratio == lastRatio) {
          return;
        }

        if (!srlSwipeContainer.isRefreshing()) {
          // Swipe-to-refresh is enabled only when the offset is exactly 0 (the bar is fully
          // expanded), and the state is not changed while a refresh is running.
          srlSwipeContainer.setEnabled(Float.floatToIntBits(i) == 0);
        }

        // The title fades twice as fast as the ratio grows. With a scroll range of 200 and an
        // offset of -100, ratio = 0.5 × 1.15 = 0.575, so 1 − 2 × 0.575 is negative, alpha is
        // clamped to 0 and the title becomes INVISIBLE. The POI switcher is enabled only at ratio
        // 0.
        float alpha = 1 - 2 * ratio;
        alpha = alpha < 0 ? 0f : alpha;
        flTitle.setAlpha(alpha);
        flTitle.setVisibility(flTitle.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
        mChangePoiTv.setEnabled(ratio == 0);

        float remainRatio = 1 - ratio;
        if (remainRatio != 0f) {
          searchLayoutParams.bottomMargin = (int) (bottomMargin * remainRatio);
          searchLayoutParams.topMargin = (int) (topMargin * remainRatio);
          // The right margin moves from its original value toward a quarter of the screen width.
          // With rightMargin 20 and a width of 1080 at ratio 0.5, the margin is 20 + (270 − 20) ×
          // 0.5 = 145.
          searchLayoutParams.rightMargin = (int) ((rightMargin + (screenWidth * 0.25 - rightMargin) * ratio));
          rtSearch.setLayoutParams(searchLayoutParams);
          lastRatio = ratio;
        }
      }
    });

    // RxView turns clicks on the POI name into an Observable. Each click toggles the popup and
    // records a click event.
    com.jakewharton.rxbinding.view.RxView
        .clicks(mChangePoiTv)
        .subscribe(aVoid -> {
          togglePoiPopup();
          StatsTracker.trackClick("c_w6wpzstn","b_b6edpijz");

        });


//    非美团不显示消息、客服按钮
    if (!AppConfig2.isMeituan()) {
      mMessageIv.setVisibility(View.GONE);
      mMessageUnreadDotIv.setVisibility(View.GONE);
      mFeedbackIv.setVisibility(View.GONE);
    } else {
      com.jakewharton.rxbinding.view.RxView
          .clicks(mMessageIv)
          .subscribe(aVoid -> {
            SchemaManager.INSTANCE.executeSchemaByPath(getContext(), "/messageList");
            StatsTracker.trackClick("c_w6wpzstn","b_xtwgb9fh");
          });

      com.jakewharton.rxbinding.view.RxView
          .clicks(mFeedbackIv)
          .subscribe(aVoid -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("erpboss://app.example/webview?url=https://support.example/kefuHelp?pagekey=home"));
            startActivity(intent);
            StatsTracker.trackClick("c_w6wpzstn","b_h59nf4z0");
          });
    }
  }

  @Override
  public void showBindSuccess() {
    // Guards against presenter callbacks that arrive before initAdapter has run.
    if (adapter == null) {
      return;
    }
    // Adapter复位工作
    if (!rvWorkbenchModules.isComputingLayout()) {
      adapter.notifyDataSetChanged();
      updateToolbarScrollFlags(adapter.getItemCount());
    }
  }

  @Override
  public void updateIdentity(boolean isHadUnread) {
    //非美团不显示消息按钮
    if (!AppConfig2.isMeituan()) {
      return;
    }

    mMessageUnreadDotIv.setVisibility(isHadUnread ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showCertificationHint() {
    // This callback only stops a running refresh spinner.
    if (srlSwipeContainer.isRefreshing()) {
      srlSwipeContainer.setRefreshing(false);
    }
  }

  @Override
  public void showPoiList(String selectPoiName, List<PoiInfo> poiInfos) {
    // The name is updated even when the list is null. In that case the previous popup, if any, is
    // kept.
    mChangePoiTv.setText(selectPoiName);

    if (poiInfos == null) {
      return;
    }

    poiPopup = new PopupListWindow(getmContext());
    PopupListAdapter adapter = new PopupListAdapter(poiInfos);
    poiPopup.setAdapter(adapter);

    // The clicked row position is passed straight to the presenter's selectPoi.
    poiPopup.setOnItemClickListener((parent, view, position, id) -> {
      ((WorkbenchContract.WorkbenchPresenter) presenter2).selectPoi(position);
    });

    poiPopup.setOnDismissListener(() -> WorkbenchFragment.this.dispatchVisibilityToChildren(true));
  }

  @Override
  public void showEmptyState() {
    // Assumes the adapter already exists, which initView ensures by calling start() after
    // initAdapter.
    List<WorkbenchConfig> list = ((WorkbenchContract.WorkbenchPresenter) presenter2).getWorkbenchData().getConfigs();
    adapter.setItems(list);
    showBindSuccess();
    // This runs after showBindSuccess, so the module count overrides the scroll flags that
    // showBindSuccess set from the adapter item count.
    updateToolbarScrollFlags(((WorkbenchContract.WorkbenchPresenter) presenter2).getWorkbenchData().getModuleCount());
  }

  @Override
  public void showRealTimeBinder(RealTimeBinderBean realTimeBinderBean) {
    realTimeView.setRealTimeBinderBean(realTimeBinderBean);
  }

  @Override
  public void setRefreshing(boolean needShowRealtimeTips) {
    // Null-checked because the presenter may call this when realTimeView is not bound.
    if (realTimeView != null) {
      realTimeView.setNeedShowRealtimeTips(needShowRealtimeTips);
    }
  }

  @Override
  public boolean checkCertification(CertificationStatusResp resp, String unCertification,
      String unBankCard, boolean isClick) {
    return showCertificationGuide(getActivity(), resp, unCertification, unBankCard, isClick);
  }

  /**
   * Returns true only when it has queued a dialog. It returns false for a null activity or
   * response, for a popupOpen that is null or 0, and for bankAccountStatus 2 or 3. A null status
   * counts as complete. The certification dialog is shown only when the bank account is OK, and
   * the bank dialog wins whenever the account is not OK. For example, bankAccountStatus 0 with
   * certificationStatus 0 gives the bind dialog.
   */
  public static boolean showCertificationGuide(FragmentActivity activity, CertificationStatusResp respBean,
      final String unCertification, final String unBankAccount, final boolean isClick) {
    if (activity == null || respBean == null || respBean.popupOpen == null
        || respBean.popupOpen == 0) {
      return false;
    }

    boolean isKycFrozen = (respBean.bankAccountStatus != null
        && (respBean.bankAccountStatus == 2 || respBean.bankAccountStatus == 3));
    if (isKycFrozen) {
      return false;
    }

    boolean isBankAccountOk = respBean.bankAccountStatus == null
        || respBean.bankAccountStatus == 1;
    boolean isCertificationOk = respBean.certificationStatus == null
        || respBean.certificationStatus == 1;
    if (isBankAccountOk && !isCertificationOk) {
      // An empty or null caller message falls back to the built-in prompt. The same rule applies
      // to the bank-account message below.
      final String content = TextUtils.isEmpty(unCertification) ?
          "您未完成微信实名认证，可能导致微信交易受到限制无法收款，请先去完成实名认证"
          : unCertification;
      showGuideDialog(activity, content, "去认证", isClick, "c_w6wpzstn",
          "b_eco_m0t3l3bi_mc", "b_eco_id7trrx5_mc", (dialog, which) -> {
            final String url = AppConfig2.getServerUrl() + "/mobile/wxEntryPage";
            SchemaManager.INSTANCE.executeWebviewSchema(activity, url);
          });
      return true;
    }

    if (!isBankAccountOk) {
      final String content = TextUtils.isEmpty(unBankAccount) ?
          "您未绑定收款账户，使用扫码点餐可能会遇到逃单、收到假币、受到微信风控无法收款等问题，请先完成收款账户绑定"
          : unBankAccount;
      showGuideDialog(activity, content, "去绑定", isClick, "c_w6wpzstn",
          "b_eco_cshqjapz_mc", "b_eco_o3i1kcza_mc", (dialog, which) -> {
            final String url = AppConfig2.getCdnFlag() + "/mobileAcountInput.html?appCode=101";
            SchemaManager.INSTANCE.executeWebviewSchema(activity, url);
          });
      return true;
    }
    return false;
  }

  /**
   * Continues only when dcOpenStatus is exactly 0; null or any other value returns false. The bank
   * account is checked before certification, so a response failing both shows only the bind
   * dialog. Both dialogs pass isClick false, so they have no countdown cancel button.
   */
  public static boolean showDcOpenGuide(FragmentActivity activity, CertificationStatusResp respBean) {
    if (activity == null || respBean == null || respBean.popupOpen == null
        || respBean.popupOpen == 0) {
      return false;
    }

    boolean isOpenDc = respBean.dcOpenStatus == null || respBean.dcOpenStatus != 0;
    if (isOpenDc) {
      return false;
    }

    boolean isBankAccountOk = respBean.bankAccountStatus == null
        || respBean.bankAccountStatus == 1;
    boolean isCertificationOk = respBean.certificationStatus == null
        || respBean.certificationStatus == 1;

    if (!isBankAccountOk) {
      final String content = "开通扫码点餐需要先绑定收款账户并完成微信实名认证，如未完成可能导致您的微信交易受到限制无法收款";
       showGuideDialog(activity, content, "去绑定", false, "c_w6wpzstn",
          "b_eco_y1skoeog_mc", "", (dialog, which) -> {
            final String url = AppConfig2.getCdnFlag() + "/mobileAcountInput.html?appCode=101";
            SchemaManager.INSTANCE.executeWebviewSchema(activity, url);
          });
       return true;
    }

    if (!isCertificationOk) {
      final String content = "开通扫码点餐需要先完成微信实名认证，如未完成可能导致您的微信交易受到限制无法收款";
      showGuideDialog(activity, content, "去认证", false, "c_w6wpzstn",
          "b_eco_y1skoeog_mc", "", (dialog, which) -> {
            final String url = AppConfig2.getServerUrl() + "/mobile/wxEntryPage";
            SchemaManager.INSTANCE.executeWebviewSchema(activity, url);
          });
      return true;
    }
    return false;
  }

  /**
   * Clicking the positive button always runs the given listener first and then records
   * clickEventId. When isClick is true, a cancel button is added that is disabled during a
   * countdown. Otherwise only the confirm button's text color changes.
   */
  private static void showGuideDialog(FragmentActivity activity, String content, String confirmText,
      boolean isClick, String identify, String clickEventId,
      String cancelEventId, DialogInterface.OnClickListener listener) {

    BossAlertDialog.BossAlertDialogBuilder dialogBuilder = new BossAlertDialog.BossAlertDialogBuilder(activity)
        .setTitle("提示")
        .setMessage(content)
        .setCancelable(false)
        .setPositiveButton(confirmText, (dialog, which) -> {
          if (listener != null) {
            listener.onClick(dialog, which);
          }
          StatsTracker.trackClick(identify, clickEventId);
        });

    if (isClick) {
      dialogBuilder.setNegativeButton("知道了", (dialog, which) -> StatsTracker.trackClick(identify, cancelEventId))
          .setOnShowListener(new BossAlertDialog.OnShowListener() {
            @Override
            public void onShow(BossAlertDialog dialog) {
              Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
              // If the dialog has no negative button, neither the countdown nor the color change
              // is applied.
              if (cancelBtn == null)
                return;

              //对取消按钮进行倒计时
              Button confirmBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
              confirmBtn.setTextColor(0xFFFF6633);
              cancelBtn.setEnabled(false);
              cancelBtn.setTextColor(0xFFCCCCCC);
              // Trace of the countdown. The first run shows 10 and leaves time at 9, then each run
              // one second later shows the next lower value. The run that shows 1 brings time to
              // 0, so the button is reset and enabled about nine seconds after showing. It is
              // reset sooner if the button is no longer shown.
              cancelBtn.post(new Runnable() {
                int time = 10;

                @Override
                public void run() {
                  cancelBtn.setText("知道了(" + time + "s)");
                  time--;

                  if (time <= 0 || !cancelBtn.isShown()) {
                    cancelBtn.setText("知道了");
                    cancelBtn.setEnabled(true);
                    cancelBtn.setTextColor(0xFF333333);
                    return;
                  }
                  cancelBtn.postDelayed(this, 1000);
                }
              });

              // A click on the cancel button dismisses the dialog with dismissAllowingStateLoss.
              cancelBtn.setOnClickListener(v -> dialog.dismissAllowingStateLoss());
            }
          });
    } else {
      dialogBuilder.setOnShowListener(dialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFFFF6633));
    }

    BossAlertDialog.PriorityDialogHelper.show(dialogBuilder, 2);
  }

  /**
   * With more than one module the header collapses on scroll. With zero or one module the flags
   * are cleared, so the header stays fixed and the list cannot scroll; for example, a single
   * banner gives a static page.
   */
  private void updateToolbarScrollFlags(int adapterCount) {
    AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    if (adapterCount > 1) {
      layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
      scrollEnabled = true;
    } else {
      scrollEnabled = false;
      layoutParams.setScrollFlags(0);
    }
    // The layout params are set again so the changed scroll flags take effect.
    collapsingToolbarLayout.setLayoutParams(layoutParams);
  }

  @Override
  public void onRefresh() {
    ((WorkbenchContract.WorkbenchPresenter) presenter2).loadData(false);
  }

  /**
   * Returns early when getmContext() returns null, because the drawables need a context.
   */
  private void dispatchVisibilityToChildren(boolean isShowing) {
    if (null == getmContext()) {
      return;
    }

    Drawable drawable = isShowing ? ContextCompat.getDrawable(getmContext(),
        R.drawable.selector_boss_change_poi_arrow_open) : ContextCompat.getDrawable(getmContext(),
        R.drawable.selector_boss_change_poi_arrow_close);
    mChangePoiTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isFirstResume) {
      ((WorkbenchContract.WorkbenchPresenter) presenter2).refresh();
    } else {
      isFirstResume = false;
    }

    ((WorkbenchContract.WorkbenchPresenter) presenter2).onViewResume();

    // The page view is recorded only while the tab is visible; onHiddenChanged records it when a
    // hidden tab is shown.
    if (!isHidden()) {
      trackPageView();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Refreshes and records the page view only when the tab becomes visible and AppRuntime holds a
    // non-empty token.
    if (!hidden && !TextUtils.isEmpty(AppRuntime.getInstance().getToken())) {
      ((WorkbenchContract.WorkbenchPresenter) presenter2).refresh();
      trackPageView();
    }
  }

  private void trackPageView() {
    StatsTracker.trackWithPoi("c_w6wpzstn", "b_q428qyfj", "view");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
