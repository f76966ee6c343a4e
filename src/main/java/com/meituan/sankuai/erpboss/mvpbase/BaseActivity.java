/*
 * Base activity that forwards its lifecycle to an optional presenter and owns the Rx subscriptions
 * and disposables that subclasses register. A subclass sets the presenter with setPresenter. From
 * then on, onStart, onResume, onPause, onStop, onSaveInstanceState and onDestroy each call the
 * matching presenter method after the framework call. initContentView runs the injectView hook,
 * styles the toolbar and binds ButterKnife, in that order. onDestroy, after the presenter,
 * unsubscribes the RxJava 1 subscriptions and clears the RxJava 2 disposables. The three container
 * lookups report failures to BossLogger and return null instead of throwing.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.sankuai.erp.boss.BossLogger;

import rx.Subscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<T extends Presenter> extends BaseToolbarActivity {


    /**
     * Null until setPresenter is called; each lifecycle forward skips the presenter while it is
     * null.
     */
    private T mPresenter;
    /**
     * Both containers are created lazily by the first add call. If nothing is registered they stay
     * null, and the clean-up methods do nothing.
     */
    private CompositeSubscription compositeSubscription;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Applies the shared toolbar colours and back button; called only from initContentView, after
     * super has installed the layout.
     */
    private void initCommonToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        showBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // unsubscribe closes the RxJava 1 container for good, so any subscription added later is
        // cancelled at once. clear on the RxJava 2 side disposes the current items but leaves the
        // container usable.
        unSubscribe();
        clearDisposable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void initContentView(int layoutId, boolean disableToolBar) {
        super.initContentView(layoutId, disableToolBar);
        // The hook runs once the layout is in place. ButterKnife.bind comes last, so annotated
        // fields resolve against the final view tree.
        injectView();
        initCommonToolbar();
        ButterKnife.bind(this);
    }

    /**
     * Empty hook for subclasses, run by initContentView before the toolbar is styled and views are
     * bound.
     */
    protected void injectView() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }
    /**
     * The cast to E is unchecked, so a view of another type fails with ClassCastException where
     * the caller uses the result. A missing id gives null.
     */
    protected <E extends View> E getView(View parent, int viewId) {
        try {
            return (E) (parent.findViewById(viewId));
        } catch (Throwable e) {
            throw e;
        }
    }

    protected <E extends View> E getView(int viewId) {
        try {
            return (E) this.findViewById(viewId);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Hides the soft keyboard of the window that holds view. view must be non-null and attached to
     * have a window token.
     */
    protected void hideKeyboardByIMM(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Looks up R.id.content_container in the decor view. Any failure is reported as fatal to
     * BossLogger and null is returned, as it also is when the id is absent.
     */
    protected ViewGroup getContentView() {
        ViewGroup contentView = null;
        try {
            contentView = (ViewGroup) ((ViewGroup) getWindow().getDecorView())
                    .findViewById(R.id.content_container);
        } catch (Throwable e) {
            BossLogger.reportFatal(e);
        }
        return contentView;
    }

    /**
     * Returns the frame found by android.R.id.content inside the decor view, not the decor view
     * itself. On failure it reports and returns null.
     */
    protected ViewGroup getDecorView() {
        ViewGroup decorView = null;
        try {
            decorView = ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);

        } catch (Throwable throwable) {
            BossLogger.reportFatal(throwable);
        }
        return decorView;
    }

    /**
     * Finds R.id.boss_content inside that frame. If getDecorView returned null, the resulting
     * NullPointerException is caught and reported, and null is returned.
     */
    protected ViewGroup getBossParent(){
        ViewGroup view = null;
        try {
            view = (ViewGroup)(getDecorView()).findViewById(R.id.boss_content);
        } catch (Throwable throwable) {
            BossLogger.reportFatal(throwable);
        }
        return view;
    }

    /**
     * Exceptions from the default back handling are reported to BossLogger and swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            BossLogger.reportFatal(ex);
        }
    }


    /**
     * Null subscriptions are ignored; the container is created even then.
     */
    public void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }

        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        if (disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * CompositeDisposable.remove also disposes the item it removes.
     */
    public void removeDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    public void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

}
