/*
 * Pager adapter that supplies one or two login pages (account password, mobile code), ordered by
 * the theme's login type, together with their tab titles. getItem creates each page with the
 * adapter's current button text, click listener and behavior code. instantiateItem also pushes the
 * current listener onto pages the fragment manager restores. The adapter keeps the latest account
 * and mobile fragments, the primary page and a list of instantiated pages.
 * setLoginBtnClickListener forwards a new listener to the kept fragments and to future pages.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so every adapter instance shares it; only the constructor sets it, and only for the
     * two-page types, so ACCOUNT and MOBILE leave it null or at its previous value. The hosts hide
     * the tab strip for single-page types, so the tabs request titles only for two-page layouts.
     */
    private static String[] tabTitleArr;

    private String mLoginBtnTxt;

    private EPassportSDK.LoginBtnClickListener mLoginBtnClickListener;

    /**
     * Read only when getItem creates a page, so a change affects only pages built afterwards.
     */
    private int mUserBehavior = 0;

    public int getUserBehavior() {
        return mUserBehavior;
    }

    public void setUserBehavior(int mUserBehavior) {
        this.mUserBehavior = mUserBehavior;
    }

    private Context mContext;

    public LoginPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        final EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        if (loginType == EPassportTheme.LoginType.ACCOUNT_MOBILE) {
            tabTitleArr = new String[]{"账号密码登录", "手机验证登录"};
        } else if (loginType == EPassportTheme.LoginType.MOBILE_ACCOUNT) {
            tabTitleArr = new String[]{"手机验证登录", "账号密码登录"};
        }
    }

    // 自定义多个默认的Fragment
    private AccountLoginFragment mAccountLoginFragment;

    /**
     * Together with the account field, holds the latest page of each kind that getItem made, so
     * setLoginBtnClickListener can update them; a newer page replaces the older reference.
     */
    private MobileLoginFragment mMobileLoginFragment;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast expects every page to be a BaseLoginFragment. The base class can return a
        // fragment restored from saved state without calling getItem, so the listener is applied
        // here as well.
        BaseLoginFragment fragment = (BaseLoginFragment) super.instantiateItem(container, position);
        if (fragment != null && mLoginBtnClickListener != null) {
            fragment.setLoginBtnClickListener(mLoginBtnClickListener);
        }
        mFragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page from the tracked list before the base class removes it from the fragment
        // manager.
        mFragments.remove(object);
        super.destroyItem(container, position, object);
    }

    private Fragment mPrimaryFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager settles on a page, so getPrimaryFragment returns the page
        // being shown, or null before the first call.
        mPrimaryFragment = (Fragment) object;
    }

    public Fragment getPrimaryFragment() {
        return mPrimaryFragment;
    }

    // 保存记录创建过的Fragment
    private ArrayList<Fragment> mFragments = new ArrayList<>(getCount());

    /**
     * The backing list gets getCount() as its initial capacity in a field initializer, which works
     * before the constructor body runs because getCount reads only the theme. This returns a
     * read-only view of the live list, so it reflects later adds and removes.
     */
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(mFragments);
    }

    @Override
    public Fragment getItem(int position) {
        final EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // The login type decides which page sits at each position; for MOBILE_ACCOUNT, position 0
        // is the mobile page and 1 is the account page. Any other type gives null.
        switch (loginType) {
            case ACCOUNT:
                mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                return mAccountLoginFragment;
            case MOBILE:
                mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                return mMobileLoginFragment;
            case ACCOUNT_MOBILE:
                if (position == 0) {
                    mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                    return mAccountLoginFragment;
                } else {
                    mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                    return mMobileLoginFragment;
                }
            case MOBILE_ACCOUNT:
                if (position == 0) {
                    mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                    return mMobileLoginFragment;
                } else {
                    mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener, mUserBehavior);
                    return mAccountLoginFragment;
                }
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        final EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // Must agree with getItem and tabTitleArr: two pages for the combined types, one for the
        // single types, 0 otherwise.
        switch (loginType) {
            case ACCOUNT:
                return 1;
            case MOBILE:
                return 1;
            case ACCOUNT_MOBILE:
                return 2;
            case MOBILE_ACCOUNT:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return new SpannableString(tabTitleArr[position]);
    }


    public void setLoginBtnTxt(String loginBtnTxt) {
        this.mLoginBtnTxt = loginBtnTxt;
    }

    public void setLoginBtnClickListener(final EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        // A null listener is ignored, so this method cannot clear a listener once one is set.
        if (loginBtnClickListener == null) {
            return;
        }
        mLoginBtnClickListener = loginBtnClickListener;
        if (mAccountLoginFragment != null) {
            mAccountLoginFragment.setLoginBtnClickListener(loginBtnClickListener);
        }
        if (mMobileLoginFragment != null) {
            mMobileLoginFragment.setLoginBtnClickListener(loginBtnClickListener);
        }
    }
}
