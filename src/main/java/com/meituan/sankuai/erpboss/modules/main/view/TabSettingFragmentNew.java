/*
 * Drives the settings tab: a collapsing header with the store's name, tenant number, address and
 * logo, a menu list, and an upgrade or renewal banner. The fragment asks the presenter for data at
 * lifecycle points, and the presenter calls back initSettingView, setPoi and initUpgrade to fill
 * the views. Scrolling the app bar fades a toolbar title in only once the header is fully
 * collapsed. A banner tap subscribes to a bus event that either hides the banner or requests
 * upgrade data again, then opens the given url in a web view with store and account parameters.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.SettingPoi;
import com.meituan.sankuai.erpboss.modules.main.presenter.SettingContract;
import com.meituan.sankuai.erpboss.modules.main.presenter.SettingPresenterNew;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;
import com.sankuai.ng.commonutils.EmptyUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.EmptyItemTypeA;
import unnamed.EmptyItemTypeB;
import unnamed.BusEvent;
import unnamed.RxEventBus;
import unnamed.MainThreadScheduler;
import unnamed.ImageLoader;

public class TabSettingFragmentNew extends BaseStateFragment<SettingContract.Presenter> implements SettingContract.View {
    @BindView(R.id.fragment_setting_mainview)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.boss_state_parent)
    RelativeLayout mStateParent;
    @BindView(R.id.iv_setting_poi_icon)
    ImageView mPoiImage;
    @BindView(R.id.fragment_tab_setting_state_headview)
    RelativeLayout mHeadLayout;
    @BindView(R.id.setting_poi_name)
    TextView mPoiName;
    @BindView(R.id.tv_setting_id)
    TextView mPoiId;
    @BindView(R.id.setting_poi_address)
    TextView mPoiAddress;
    @BindView(R.id.fragment_setting_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_upgrade)
    ConstraintLayout linearLayout;
    @BindView(R.id.toolbar_text)
    TextView mToolbarText;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.tv_upgrade_cmb)
    TextView mTvUpgradeCmb;
    @BindView(R.id.mCollapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_upgrade)
    TextView mTvUpgrade;
    @BindView(R.id.iv_setting_bg)
    ImageView ivBg;
    @BindView(R.id.tv_to_renew)
    TextView mTvToRenew;
    /**
     * Created on the first non-empty menu and reused after that.
     */
    TabSettingAdapter adapter;
    private ObjectAnimator animator;//titlebar动画
    /**
     * The menu the adapter shows. It is refilled in place on each update and read by the item
     * click listener at click time.
     */
    List<MenuIcon> menuIcons = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab skips the page-view event here. onHiddenChanged reports it when the tab is
        // shown.
        if (!isHidden()) {
            reportPageView();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Upgrade info is requested each time the fragment becomes visible, separately from the
        // menu and store fetch.
        if (isVisible) {
            getPresenter().requestUpgrade();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Menu and store are fetched on every start, and again in onHiddenChanged whenever the tab
        // is shown.
        getPresenter().fetchSettingMenuAndPoi();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView(View view) {
        setIdentity("minePage");

        // Created with this fragment as its view, before any getPresenter call below.
        new SettingPresenterNew(this);

        initStatusView();
        initAppBar();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The error reload fetches the menu and store again, but not the upgrade info.
        configStateView(mStateParent, mCoordinatorLayout);
        setErrReloadCallBack(() -> getPresenter().fetchSettingMenuAndPoi());
    }

    private void initStatusView() {
        StatusBarHelper.setStatusBar(getActivity(), mCoordinatorLayout);
    }

    private void initAppBar() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        layoutParams.setBehavior(new FixAppBarLayoutBehavior());
        // The collapsing layout's own title is switched off because mToolbarText shows the store
        // name instead.
        mCollapsingToolbarLayout.setTitleEnabled(false);
        //监听AppBarLayout展开收缩的状态
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (appBarLayout == null) {
                return;
            }
            //展开的高度
            float rangeOffset = appBarLayout.getTotalScrollRange();
            //verticalOffset -》 当完全展开的时候等于0；完全关闭的时候等于负的rangeOffset
            boolean isBarOpenOrClose = Float.floatToIntBits(Math.abs(verticalOffset)) == Float.floatToIntBits(rangeOffset);
            // True only when the bar is fully collapsed, where the size of the offset equals the
            // scroll range. With a range of 300, an offset of -300 shows the title, while -150 or
            // 0 hides it. With a range of 0, offset 0 shows it.
            if (isBarOpenOrClose) {
                updateIdentity(true);
            } else {
                updateIdentity(false);
            }
        });
    }

    private void updateIdentity(final boolean isShown) {
        // Runs on every offset change, so a running fade is cancelled and a new 200 ms fade starts
        // from the current alpha toward 1 or 0.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        animator = ObjectAnimator.ofFloat(mToolbarText, "alpha", isShown ? 1f : 0f);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab fetches the menu and store again and reports a page view. Hiding it does
        // nothing here.
        if (!hidden) {
            getPresenter().fetchSettingMenuAndPoi();
            reportPageView();
        }
    }

    private void reportPageView() {
        StatsTracker.trackWithPoi("c_utx4s3au", "b_aqmxrxaf", "view");
    }

    @Override
    public void initSettingView(List<MenuIcon> menuIcons) {
        // A null or empty list leaves the current menu untouched.
        if (CollectionUtils.isEmpty(menuIcons)) {
            return;
        }
        preprocessMenus(menuIcons);
        // The list is refilled in place instead of replaced, so the list handed to the adapter
        // when it was created stays the one that changes.
        this.menuIcons.clear();
        this.menuIcons.addAll(menuIcons);
        if (adapter == null) {
            adapter = new TabSettingAdapter(this.menuIcons);
            mRecyclerView.setAdapter(adapter);
            // Bound once, together with the first adapter. It reads the field list at click time
            // and ignores out-of-range positions and null items.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (TabSettingFragmentNew.this.menuIcons == null || position >= TabSettingFragmentNew.this.menuIcons.size()) {
                    return;
                }
                MenuIcon menuIcon = TabSettingFragmentNew.this.menuIcons.get(position);

                if (menuIcon == null) {
                    return;
                }
                String url = menuIcon.getRedirectUrl();
                // Menu urls that contain kefuHelp open a fixed web view link through an intent,
                // and all other urls go through SchemaManager. Either way, a click event with the
                // item's bid is reported.
                if (url.contains("kefuHelp")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("erpboss://erp.example/webview?url=https://admin-erp.example/kefuHelp?pagekey=home")));
                } else {
                    SchemaManager.INSTANCE.executeSchemaByUrl(getContext(), url);
                }
                StatsTracker.trackWithPoi("c_utx4s3au", menuIcon.getBid(), "click");
            });
        }
        adapter.notifyDataSetChanged();
    }

    private void preprocessMenus(List<MenuIcon> menuIcons) {
    }

    @Override
    public void setPoi(SettingPoi poi) {
        // The toolbar title starts transparent and fades in only when the app bar collapses.
        mToolbarText.setAlpha(0f);
        mToolbarText.setText(poi.name);
        mPoiName.setText(poi.name);
        mPoiAddress.setText(poi.address);
        mPoiId.setText(getString(R.string.user_tenant_number, poi.tenantNo));
        // The tenant number line is hidden when the number is null or empty.
        mPoiId.setVisibility(TextUtils.isEmpty(poi.tenantNo) ? View.GONE : View.VISIBLE);
        // Uses the default shop logo resource as the placeholder for the store logo.
        ImageLoader.from(getActivity(), mPoiImage).setCircleCrop(10).loadUrlWithPlaceholder(poi.logo, R.mipmap.boss_brand_default_shop_logo);
    }

    @Override
    public void initUpgrade(long upgradePrice, String url, int remainingDays) {
        // A negative price hides the banner. Otherwise 90 or fewer remaining days shows renewal
        // text, and more than 90 shows the upgrade price. For example, a price of 199 with 120
        // days shows the upgrade views with the text 199.
        if (upgradePrice >= 0) {
            linearLayout.setVisibility(View.VISIBLE);
            if (remainingDays <= 90) {
                mTvUpgradeCmb.setVisibility(View.GONE);
                mTvUpgrade.setVisibility(View.GONE);
                mTvToRenew.setVisibility(View.VISIBLE);
                if (remainingDays > 0) {
                    // The prefix before the count is five characters long, so the size span covers
                    // just the digits: for 30 days it covers indices 5 to 7. Zero or negative days
                    // show the expired text instead.
                    String text = "服务还有 " + remainingDays + " 天,即将到期";
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_14));
                    builder.setSpan(sizeSpan, 5, 5 + EmptyUtils.length(remainingDays + ""), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvToRenew.setText(builder);
                } else {
                    mTvToRenew.setText("服务已到期");
                }
            } else {
                mTvToRenew.setVisibility(View.GONE);
                mTvUpgradeCmb.setVisibility(View.VISIBLE);
                mTvUpgrade.setVisibility(View.VISIBLE);
                String price = String.valueOf(upgradePrice);
                mTvUpgrade.setText(price);
            }
            // The background is loaded at the first layout that gives ivBg a real width and height
            // (a hidden tab lays it out at none); the listener then goes, as the loaded picture lays
            // the view out again.
            ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (ivBg.getWidth() <= 0 || ivBg.getHeight() <= 0) {
                        return;
                    }
                    ivBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Uses the same 90-day threshold as above to pick the upgrade picture or the
                    // renewal picture.
                    Drawable res = ContextCompat.getDrawable(getmContext(), remainingDays > 90 ? R.mipmap.settings_more_upgrade : R.mipmap.setting_to_renew);
                    float targetHeigth = ivBg.getHeight();
                    float originHeight = res.getIntrinsicHeight();
                    // The height passed to override works out to the view's own height, because
                    // originHeight cancels out. An intrinsic height of 300 and a view height of
                    // 480 give 300 × 1.6 = 480, so the picture loads at the view's width and
                    // height.
                    com.bumptech.glide.Glide.with(getmContext()).load(remainingDays > 90 ? R.mipmap.settings_more_upgrade : R.mipmap.setting_to_renew)
                            .override(ivBg.getWidth(), Math.round(originHeight * (targetHeigth / originHeight))).into(ivBg);
                }
            });
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap adds a new subscription and passes it to addDisposable. With more
                    // than 90 days, an EmptyItemTypeB event hides the banner. Otherwise, an
                    // EmptyItemTypeA event asks the presenter for fresh upgrade data.
                    Disposable rxBusSubscriptions = (remainingDays > 90) ? RxEventBus.getInstance()
                            .observe(EmptyItemTypeB.class).observeOn(MainThreadScheduler.get()).subscribe(new Consumer() {
                                @Override
                                public void accept(Object obj) throws Exception {
                                    handleEvent((BusEvent) obj);
                                }

                                public void handleEvent(BusEvent e) throws Exception {
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }) : RxEventBus.getInstance()
                            .observe(EmptyItemTypeA.class).observeOn(MainThreadScheduler.get()).subscribe(new Consumer() {
                                @Override
                                public void accept(Object obj) throws Exception {
                                    handleEvent((BusEvent) obj);
                                }

                                public void handleEvent(BusEvent e) throws Exception {
                                    getPresenter().requestUpgrade();
                                }
                            });
                    addDisposable(rxBusSubscriptions);
                    String poiId = PoiSession.getInstance().loadPoiId();
                    // Tenant and account come from the EPassport user and the store id comes from
                    // PoiSession. All of them go into the query with source 1, and the result
                    // passes through AppConfig2.buildServerUrl before it opens in a web view.
                    String tenantNo = EPassportSDK.getInstance().getUser(getmContext()).getPartKey();
                    int bizAcctId = EPassportSDK.getInstance().getUser(getmContext()).getBizAcctId();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("source", "1");
                    map.put("tenantNo", tenantNo);
                    map.put("bizacctid", String.valueOf(bizAcctId));
                    map.put("poiId", poiId);
                    SchemaManager.INSTANCE.executeWebviewSchema(getmContext(), AppConfig2.buildServerUrl(AppConfig2.appendQuery(url, map)));
                    StatsTracker.trackEvent("c_utx4s3au", "b_eco_hpkfotrq_mc");
                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_tab_setting;
    }

    public static class TabSettingAdapter extends BaseQuickAdapter<MenuIcon, BaseViewHolder> {

        public TabSettingAdapter(List<MenuIcon> menuIcons) {
            super(R.layout.boss_line_image, menuIcons);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MenuIcon menuIcon) {
            // A null holder or item leaves the row unbound.
            if (baseViewHolder == null || menuIcon == null) {
                return;
            }

            ImageView iv = (ImageView) baseViewHolder.getView(R.id.image);
            // Each row shows the item's name and loads its icon url into the row's image view.
            baseViewHolder.setText(R.id.title_name, menuIcon.getName());
            ImageLoader.from(iv.getContext().getApplicationContext(), iv).loadUrl(menuIcon.getIcon());
        }
    }
}
