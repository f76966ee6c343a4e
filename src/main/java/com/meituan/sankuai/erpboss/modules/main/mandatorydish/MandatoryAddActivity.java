/*
 * Screen with two tabs that switch frame_main between a custom-entry fragment and a dish-list
 * fragment. Each fragment receives, through its arguments, the item list and a QR-code flag from
 * the launching intent. startFragment keeps each fragment once it is added, tagged by its class's
 * simple name, and switches by hiding the current fragment and showing the target. Because of
 * this, tab switches keep each fragment's state.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment.MandatoryAddCustomFragment;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment.MandatoryAddDishFragment;
import com.meituan.sankuai.erpboss.widget.tablayout.TabLayout;

import java.util.ArrayList;

import unnamed.Logger2;

public class MandatoryAddActivity extends BaseStatisticsActivity {

    public static final String INTENT_KEY_LIST = "intent_key_list";
    public static final String INTENT_KEY_SHOW_QR_CODE = "key_show_qr_code";

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Fragment currently shown in frame_main. It starts null and is null again after the activity
     * is recreated, even though the fragment manager restores the fragments themselves.
     */
    private Fragment mCurrentFragment;
    /**
     * Stays null when the intent has no list extra, and that null is what the fragments then
     * receive.
     */
    private ArrayList<MandatoryItemDto> mMandatoryItemDtoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_mandatory_add, true);
        initToolbar();
        initViews();
        if (getIntent().hasExtra(INTENT_KEY_LIST)) {
            mMandatoryItemDtoList = (ArrayList<MandatoryItemDto>) getIntent().getSerializableExtra(INTENT_KEY_LIST);
        }
        // Opens on the custom fragment to match the first tab. After recreation, that fragment is
        // found by tag and shown, and the restored siblings are hidden.
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_KEY_LIST, mMandatoryItemDtoList);
        // The QR-code flag defaults to true when the intent omits it.
        bundle.putBoolean(INTENT_KEY_SHOW_QR_CODE, getIntent().getBooleanExtra(INTENT_KEY_SHOW_QR_CODE, true));
        startFragment(MandatoryAddCustomFragment.class, bundle);
    }

    private void initToolbar() {
        setToolbarTitle("添加开台必点项");
        showBackButton();
        setLeftClickListener(view -> onBackPressed());
    }

    private void initViews() {
        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout.addTab(mTabLayout.newTab().setText("自定义添加"));
        mTabLayout.addTab(mTabLayout.newTab().setText("从菜品列表添加"));
        mTabLayout.setTabMode(0);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getmContext(), R.color.boss_brand_theme_color));
        mTabLayout.setTabTextColors(Color.BLACK, ContextCompat.getColor(getmContext(), R.color.boss_brand_theme_color));
        // A new bundle is built on every selection, but startFragment uses it only when it creates
        // the fragment; an existing fragment keeps its first arguments.
        mTabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(INTENT_KEY_LIST, mMandatoryItemDtoList);
                    bundle.putBoolean(INTENT_KEY_SHOW_QR_CODE, getIntent().getBooleanExtra(INTENT_KEY_SHOW_QR_CODE, true));
                    startFragment(MandatoryAddCustomFragment.class, bundle);
                    StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_qgbxbpva_mc");
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(INTENT_KEY_LIST, mMandatoryItemDtoList);
                    bundle.putBoolean(INTENT_KEY_SHOW_QR_CODE, getIntent().getBooleanExtra(INTENT_KEY_SHOW_QR_CODE, true));
                    startFragment(MandatoryAddDishFragment.class, bundle);
                    StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_l7387r9u_mc");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns at once if the tagged fragment is already current. When the fragment exists but
     * mCurrentFragment is null, every other fragment in frame_main is hidden, because the current
     * one isn't known. New fragments come from newInstance, which needs a public no-argument
     * constructor; any exception is logged and mCurrentFragment stays as it was.
     */
    private void startFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(clazz.getSimpleName());
        if (fragment != null) {
            if (fragment == mCurrentFragment) {
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            } else {
                for (Fragment f : fm.getFragments()) {
                    if (f != null && f != fragment && f.getId() == R.id.frame_main) {
                        ft.hide(f);
                    }
                }
            }
            ft.show(fragment);
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // in which case the change can be lost on restore.
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
            try {
                fragment = clazz.newInstance();
                fragment.setArguments(bundle);
                FragmentTransaction ft = fm.beginTransaction();
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }
                ft.add(R.id.frame_main, fragment, clazz.getSimpleName());
                ft.commitAllowingStateLoss();
                mCurrentFragment = fragment;
            } catch (Exception e) {
                Logger2.e("home", "add fragment fail:" + e);
            }
        }
    }

}
