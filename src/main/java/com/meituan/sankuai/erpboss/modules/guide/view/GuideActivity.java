/*
 * Shows a pager of four guide images on a screen with login, register and start actions. onCreate
 * sets the layout before initView, which picks a guide id from the login state and hands it to the
 * adapter with the image list. Login and register taps record a stats event before navigating,
 * while start goes straight to the main screen.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.HackyViewPager;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.modules.guide.adapter.GuidePagerAdapter;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.ArrayList;

import unnamed.AccountManager;

public class GuideActivity extends BossBaseActivity {

    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;

    private ArrayList<Integer> mImageResIds;
    private GuidePagerAdapter mGuidePagerAdapter;
    private int mGuideId;

    @Override
    protected Presenter presenterImpl() {
        // This screen supplies no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads mViewPager, which belongs to this layout, so the layout has to be set
        // first.
        initContentView(R.layout.activity_guide, false);
        initView();
    }

    private void initView() {
        final AccountManager accountManager = AccountManager.getInstance();
        // The guide id tells the adapter which variant of the guide pages to show.
        if (!accountManager.isLoggedIn()) {
            this.mGuideId = 1;
        } else {
            this.mGuideId = 2;
        }
        // This list holds drawable resource ids; page order follows insertion order.
        this.mImageResIds = new ArrayList<Integer>();
        this.mImageResIds.add(Integer.valueOf(R.mipmap.boss_brand_guide_a));
        this.mImageResIds.add(Integer.valueOf(R.mipmap.boss_brand_guide_b));
        this.mImageResIds.add(Integer.valueOf(R.mipmap.boss_brand_guide_c));
        this.mImageResIds.add(Integer.valueOf(R.mipmap.boss_brand_guide_d));
        // The adapter is built only after the list is filled, so it sees all four ids when it is
        // constructed.
        this.mGuidePagerAdapter = new GuidePagerAdapter(this, this.mImageResIds, this.mGuideId);
        this.mViewPager.setAdapter(this.mGuidePagerAdapter);
    }

    public void loginOnClick(View view) {
        // The event is recorded before navigation starts, so it counts even if the user leaves the
        // login screen without signing in.
        StatsTracker.trackEvent("c_7bk5nuyz", "b_3ub2h754");
        AccountNavigator.startLoginActivity(this);
    }

    public void registerOnClick(View view) {
        // As with login, the event is recorded before the register screen opens.
        StatsTracker.trackEvent("c_7bk5nuyz", "b_78gz5sug");
        AccountNavigator.startRegisterActivity(this);
    }

    public void startOnClick(View view) {
        AdsUtils.startMainActivity(this);
    }
}
