/*
 * Hosts the add-account screen by reusing the account login fragment with AddAccountPresenter as
 * its presenter. onCreate sets up the toolbar from the theme and builds the view state before
 * calling showFragment, which reads that state.
 */
package com.meituan.epassport.modules.addAccount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.view.AccountLoginFragment;
import com.meituan.epassport.theme.BizThemeManager;

public class AddAccountActivity extends BaseActivity {
    /**
     * Passed as the first argument of AccountLoginFragment.newInstance; the text means "save".
     */
    private static final String ADD_ACCOUNT = "保存";
    private AccountLoginFragment mAccountLoginFragment;

    private AccountLoginViewState mViewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_acount_add, true);

        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(getString(R.string.add_account));

        // Tenant input follows the theme's isShowTenant flag; the waimai hint stays off on this
        // screen.
        mViewState = new AccountLoginViewState.Builder()
                .keepTenantInput(BizThemeManager.THEME.isShowTenant())
                .keepWaimaiHint(false)
                .build();
        showFragment();
    }

    private void showFragment() {

        FragmentManager manager = getSupportFragmentManager();
        // Reuses a fragment already in the container, such as one restored after recreation, so a
        // second copy is not added.
        mAccountLoginFragment = (AccountLoginFragment) manager.findFragmentById(R.id.add_fragment);
        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = AccountLoginFragment.newInstance(ADD_ACCOUNT, null, 2);
        }

        // Both branches give the fragment this screen's view state and a new presenter bound to
        // it; only a fragment not yet added is committed, with state loss allowed so a commit
        // after onSaveInstanceState does not throw.
        if (mAccountLoginFragment.isAdded()) {
            mAccountLoginFragment.onCreateViewStateHook(mViewState)
                    .onCreatePresenterHook(new AddAccountPresenter(mAccountLoginFragment, this));
        } else {
            mAccountLoginFragment.onCreateViewStateHook(mViewState)
                    .onCreatePresenterHook(new AddAccountPresenter(mAccountLoginFragment, this));
            manager.beginTransaction().add(R.id.add_fragment, mAccountLoginFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
