/*
 * Embeddable fragment that shows the same login pager as LoginActivity, configured from fragment
 * arguments instead of an activity intent. newInstance stores the button text and a behavior code
 * in the arguments, and onCreate reads them back. onViewCreated builds a LoginPagerAdapter, gives
 * it both values, and shows or hides the logo and the tab strip according to the global theme. The
 * adapter exists only once onViewCreated has run, so setUserBehavior, setLoginBtnTxt and
 * setLoginBtnClickListener must be called after that. setInFragment must be called before it, so
 * that the adapter gets the child fragment manager.
 */
package com.meituan.epassport.modules.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

public class BizLoginFragment extends Fragment {

    private ViewGroup mVGLogo;
    private ViewGroup mVGMain;

    private ViewPager mViewPager;
    private LoginPagerAdapter mPageAdapter;
    private TabLayout mTabLayout;
    private ImageView mIvAppLogo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_login_view, container, false);
    }

    private static final String BUTTON_TXT = "button_text";
    private static final String BEHAVIOR = "Behavior";

    public static BizLoginFragment newInstance(String buttonText, int behavior) {
        Bundle args = new Bundle();
        args.putString(BUTTON_TXT, buttonText);
        args.putInt(BEHAVIOR, behavior);
        BizLoginFragment fragment = new BizLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the two-argument factory, but also writes bgSource into AccountGlobal when the
     * fragment is created, not when it is shown.
     */
    public static BizLoginFragment newInstance(String buttonText, int behavior, int bgSource) {
        AccountGlobal.INSTANCE.setVerifyBgsource(bgSource);
        Bundle args = new Bundle();
        args.putString(BUTTON_TXT, buttonText);
        args.putInt(BEHAVIOR, behavior);
        BizLoginFragment fragment = new BizLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null when no arguments were set; null or empty text is never passed to the adapter.
     */
    private String mcommitBtnTxt;

    private int mUserBehavior = 0;

    /**
     * Updates only the adapter's field; pages that already exist keep the behavior they were built
     * with, because the adapter passes it into each page when it creates it.
     */
    public void setUserBehavior(int mUserBehavior) {
        this.mUserBehavior = mUserBehavior;
        mPageAdapter.setUserBehavior(mUserBehavior);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserBehavior = getArguments().getInt(BEHAVIOR, 0);
            mcommitBtnTxt = getArguments().getString(BUTTON_TXT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Behavior 1 hides the logo again on every resume; onViewCreated already hides it for any
        // behavior other than 0.
        if (mUserBehavior == 1) {
            mVGLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackground(view);
        mVGLogo = view.findViewById(R.id.biz_container_logo);
        mVGMain = view.findViewById(R.id.biz_container_main);
        mIvAppLogo = view.findViewById(R.id.biz_iv_app_logo);
        // The logo shows only when the theme gives a positive resource id and the behavior is 0;
        // for example, behavior 2 hides the logo even when the theme has one.
        if (BizThemeManager.THEME.getLogoResId() > 0 && mUserBehavior == 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }

        mPageAdapter = new LoginPagerAdapter(getFragmentManagerType(), getContext());
        // The button text reaches the adapter only when one was given; the behavior always does.
        if (!TextUtils.isEmpty(mcommitBtnTxt)) {
            mPageAdapter.setLoginBtnTxt(mcommitBtnTxt);
        }
        mPageAdapter.setUserBehavior(mUserBehavior);
        mViewPager = view.findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = view.findViewById(R.id.biz_login_tab);
        final EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // Single-page login types need no tabs; the two-page types link the tab strip to the
        // pager, so the tab titles come from the adapter's getPageTitle.
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Defaults to false, in which case the pages are managed by the host's fragment manager.
     */
    private boolean isInFragment;

    //fragment内嵌时用
    private FragmentManager getFragmentManagerType() {
        if (isInFragment) {
            return getChildFragmentManager();
        } else {
            return getFragmentManager();
        }
    }

    private void setBackground(View view) {
        final int color = BizThemeManager.THEME.getBackgroundColor();
        // -1 means the theme sets no background color; any other value is used as a color resource
        // id.
        if (color != -1) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
    }

    public void setLoginBtnTxt(String btnTxt) {
        mPageAdapter.setLoginBtnTxt(btnTxt);
    }

    public void setInFragment(boolean inFragment) {
        isInFragment = inFragment;
    }

    public void setLoginBtnClickListener(final EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        // Thrown when this is called before onViewCreated has built the adapter.
        if (mPageAdapter == null) {
            throw new RuntimeException("动态new出来的的fragment,setLoginBtnClickListener调用位置需要放在onStart中!");
        }
        mPageAdapter.setLoginBtnClickListener(loginBtnClickListener);
    }
}
