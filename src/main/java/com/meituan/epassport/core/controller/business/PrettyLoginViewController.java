/*
 * Works like LoginViewController, with a TabIndicator, a PrettyPagerAdapter, its own layout,
 * presenters from LoginPresenterFactory and a PrettySMSLoginOwner. The constructor runs the same
 * order: presenters, viewMode, inflation in onAttach, view setup in onCreate, then
 * addControllerView. Privacy and policy clicks are passed to the main owner by reflection, but
 * only when the owner's exact runtime class declares a no-argument method of that name.
 */
package com.meituan.epassport.core.controller.business;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.PrettySMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.controller.extra.PrettyPagerAdapter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.extra.TabIndicator;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

import java.lang.reflect.InvocationTargetException;

public class PrettyLoginViewController extends BasicViewController implements DefaultPagerAdapter.PagerListener {

    protected ViewControllerOwner<BizApiResponse<User>> mainOwner;

    private AbsAccountPresenter accountPresenter;
    private AbsMobilePresenter mobilePresenter;

    protected LifeCycleViewControllerOwner sendSMSLoginOwner;

    protected TabIndicator mTabIndicator;
    protected ViewPager mLoginViewPager;

    protected View controllerView;

    protected int viewMode;


    /**
     * viewMode is stored before onAttach and onCreate because initTabLayoutAction reads it.
     * onAttach must come before onCreate so that controllerView exists when children are looked
     * up.
     */
    public PrettyLoginViewController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup container, int mode) {
        this.mainOwner = mainOwner;
        this.accountPresenter = LoginPresenterFactory.produceAccountPresenter(mainOwner);
        this.mobilePresenter = LoginPresenterFactory.produceMobilePresenter(mainOwner);
        this.viewMode = mode;
        onAttach(container);
        onCreate();
        this.mainOwner.addControllerView(controllerView);
    }

    @Override
    public void onCreate() {
        initChildView();
        initViewAction();
    }

    /**
     * On pause the presenters only unsubscribe; they are kept, so logins can still be started
     * after the controller resumes.
     */
    @Override
    public void onPause() {
        accountPresenter.unSubscribe();
        mobilePresenter.unSubscribe();
        if (sendSMSLoginOwner != null) {
            sendSMSLoginOwner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        accountPresenter.onDestroy();
        mobilePresenter.onDestroy();
        if (sendSMSLoginOwner != null) {
            sendSMSLoginOwner.onDestroy();
        }
        // After onDestroy, a login click would find no presenter, so the controller must not be
        // used again.
        accountPresenter = null;
        mobilePresenter = null;
        sendSMSLoginOwner = null;
        mainOwner = null;
    }

    private void initChildView() {
        mTabIndicator = (TabIndicator) controllerView.findViewById(R.id.login_controller_tab);
        mLoginViewPager = (ViewPager) controllerView.findViewById(R.id.login_controller_viewPager);
    }

    /**
     * The adapter is set before the indicator is tied to the pager, so the indicator sees the
     * pages when setViewPager runs.
     */
    private void initViewAction() {
        initViewPagerAction();
        initTabLayoutAction(mLoginViewPager);
    }

    protected void initTabLayoutAction(ViewPager viewPager) {
        EPassportTheme.LoginType loginType = ParamMeasureSpec.getLoginType(viewMode);
        int color = ContextCompat.getColor(controllerView.getContext(), BizThemeManager.THEME.getThemeColor());
        switch (loginType) {
            case MOBILE:
            case ACCOUNT:
                // A single login method needs no tab indicator.
                mTabIndicator.setVisibility(View.GONE);
                break;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                mTabIndicator.setVisibility(View.VISIBLE);
                mTabIndicator.setSelectedTabIndicatorColor(color);
                // Ties the indicator to the pager after it has been given the theme colour.
                mTabIndicator.setViewPager(viewPager);
            default:

        }
    }


    protected void initViewPagerAction() {
        // The adapter receives this controller, whose callbacks handle the login, privacy and
        // policy clicks.
        PagerAdapter adapter = new PrettyPagerAdapter(this);
        mLoginViewPager.setAdapter(adapter);
    }


    @Override
    protected int resLayoutId() {
        return R.layout.pretty_controller_login;
    }

    @Override
    public void onMobileLoginClick(MobileLoginInfo info) {
        mobilePresenter.execute(info);
    }

    @Override
    public void onAccountLoginClick(AccountLoginInfo info) {
        accountPresenter.execute(info);
    }

    @Override
    public void onPolicyClick() {
        // getDeclaredMethod only sees methods declared on the runtime class itself, so a method
        // that is only inherited is never invoked. A non-public method fails with
        // IllegalAccessException, and anything the method throws arrives wrapped in
        // InvocationTargetException. In both cases the trace is printed and the click is dropped.
        if (mainOwner != null && hasDeclaredMethod(mainOwner.getClass(), "onPolicyClick")) {
            try {
                mainOwner.getClass().getDeclaredMethod("onPolicyClick").invoke(mainOwner);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrivacyClick() {
        // Handled the same way as onPolicyClick: a declared no-argument onPrivacyClick on the
        // owner's own class is invoked reflectively, and errors are only printed.
        if (mainOwner != null && hasDeclaredMethod(mainOwner.getClass(), "onPrivacyClick")) {
            try {
                mainOwner.getClass().getDeclaredMethod("onPrivacyClick").invoke(mainOwner);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the class itself declares a no-argument method with this name; parameters or
     * inheritance give false.
     */
    private boolean hasDeclaredMethod(Class<?> clazz, String methodName) {
        try {
            clazz.getDeclaredMethod(methodName);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public int fetchMode() {
        return viewMode;
    }

    @Override
    public void onAttach(ViewGroup parent) {
        // The view is inflated without being attached, and mainOwner must already be set because
        // its activity supplies the inflater.
        controllerView = LayoutInflater.from(mainOwner.getActivity())
                .inflate(resLayoutId(), parent, false);
        controllerView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }

    @Override
    public void onInitOwner(ViewGroup root) {
        // The SMS owner wraps the same mainOwner, so SMS loading and activity calls reach it.
        sendSMSLoginOwner = new PrettySMSLoginOwner(mainOwner, root);
    }
}
