/*
 * Base support fragment that forwards its lifecycle to an optional presenter, reports lifecycle
 * points to a FragmentMetrics, binds ButterKnife to the inflated layout and owns Rx subscriptions
 * and disposables. Subclasses supply getLayoutId and initView. onCreateView inflates the layout
 * and keeps both it and its parent container; onViewCreated then binds and calls initView. On top
 * of this sits a visibility signal: onVisibilityChanged is raised from onResume, onPause,
 * onHiddenChanged and setUserVisibleHint, gated by the fragment's own hint, hidden flag and parent
 * fragment. Hide and hint changes are pushed down to direct child BaseFragments. Alongside, the
 * fragment's identity string is written to a BaseToolbarActivity host, which then rechecks its
 * help icon.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import rx.Subscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.CompositeSubscription;

import com.meituan.sankuai.erpboss.metrics.FragmentMetrics;

public abstract class BaseFragment<T extends Presenter> extends Fragment{

    /**
     * Created in the constructor with this fragment. It is told of create-view, view-created,
     * start and resume, in that lifecycle order.
     */
    public FragmentMetrics metrics;
    private T presenter;
    /**
     * Layout returned from onCreateView; getContentView exposes it.
     */
    View rootView;
    /**
     * Parent passed to onCreateView. BaseStateFragment adds its overlay here, beside rootView.
     */
    ViewGroup container;
    private CompositeSubscription compositeSubscription;
    private CompositeDisposable compositeDisposable;
    private Unbinder unbinder;
    /**
     * Last value seen by onHiddenChanged. onResume uses it to decide whether to claim or release
     * the identity.
     */
    private boolean hidden;

    /**
     * Written to the host activity while this fragment is shown. It is null by default, and then
     * showing clears the host identity.
     */
    private String identity = null;
    public BaseFragment(){
        super();
        metrics = new FragmentMetrics(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing claims the identity and reports true to this fragment and its child
        // BaseFragments; hiding releases it and reports false. Unlike onResume, true is passed on
        // without the hint or parent checks.
        this.hidden = hidden;
        updateIdentity(!hidden);
        this.onVisibilityChanged(!hidden);
        dispatchVisibilityToChildren(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, the hint is only stored. The callback is left to onResume,
        // which checks the hint again.
        if (isAdded()) {
            this.onVisibilityChanged(isVisibleToUser);
            dispatchVisibilityToChildren(isVisibleToUser);
        }
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Showing always writes this fragment's identity, even when it is null. Hiding clears the host
     * only if the host still holds this fragment's value. Example: fragment B shows with "b", then
     * fragment A with "a" hides; the host holds "b", A's equals check fails, and B's identity
     * stays. Hosts that are not BaseToolbarActivity are ignored.
     */
    private void updateIdentity(boolean show) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null &&
                parentActivity instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) parentActivity;
            if (show) {
                activity.setIdentity(this.identity);
                ((BaseToolbarActivity) parentActivity).checkShowHelpIcon();
            } else {
                if (identity != null && identity.equals(activity.getIdentity())) {
                    activity.setIdentity(null);
                    ((BaseToolbarActivity) parentActivity).checkShowHelpIcon();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        metrics.reportResume();
        if (presenter != null) {
            presenter.onResume();
        }

        updateIdentity(!hidden);
        // The guard already requires the hint and not hidden, so the argument reduces to
        // isShowing: added, with a root view whose visibility is VISIBLE. Example: a resumed
        // fragment whose root view is GONE gets onVisibilityChanged(false).
        if (!isHidden() && getUserVisibleHint() && isParentVisible()) {
            this.onVisibilityChanged(getUserVisibleHint() && isShowing());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        // The identity is released on every pause. A hidden fragment is told false only when it is
        // being removed, because hiding already sent it false through onHiddenChanged.
        updateIdentity(false);
        if (getUserVisibleHint() && isParentVisible()) {
            if (!isHidden()) {
                this.onVisibilityChanged(false);
            } else {
                if (isRemoving()) {
                    this.onVisibilityChanged(false);
                }
            }
        }
    }

    // 父Fragment是否可见（没有父Fragment时视为可见）
    private boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        // Every one of hint, added, not hidden, a non-null view and a VISIBLE view must hold for a
        // parent to count as visible.
        boolean isParentAlive = parentFragment == null ||
                (parentFragment.getUserVisibleHint() &&
                        parentFragment.isAdded() &&
                        !parentFragment.isHidden() &&
                        parentFragment.getView() != null &&
                        parentFragment.getView().getVisibility() == View.VISIBLE);
        return isParentAlive;
    }

    // 将可见性变化分派给子Fragment
    private void dispatchVisibilityToChildren(boolean ui) {
        // Only direct children that are BaseFragment are visited. Each child gets the rules of its
        // own onResume when ui is true, and of onPause when false, so a hidden child or one with a
        // false hint is not woken. Grandchildren are not reached from here, since
        // onVisibilityChanged does not dispatch further.
        if (isAdded() && getChildFragmentManager() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments == null || fragments.isEmpty()) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (ui) { // ui 可见时，子可见的话激活
                        if (!baseFragment.isHidden() && baseFragment.getUserVisibleHint()) {
                            baseFragment.onVisibilityChanged(baseFragment.getUserVisibleHint() &&
                                    baseFragment.isShowing());
                        }
                    } else { // ui 不可见的话直接更新
                        if (baseFragment.getUserVisibleHint()) {
                            if (!baseFragment.isHidden()) {
                                baseFragment.onVisibilityChanged(false);
                            } else {
                                if (baseFragment.isRemoving()) {
                                    baseFragment.onVisibilityChanged(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Being final, this test is shared by every subclass; onResume and child dispatch both rely on
     * it.
     */
    public final boolean isShowing() {
        return isAdded() &&
                !isHidden() &&
                getView() != null &&
                getView().getVisibility() == View.VISIBLE;
    }

    /**
     * 当前页面可见性变化时被调用
     */
    public void onVisibilityChanged(boolean show) {}

    @Override
    public void onStart() {
        super.onStart();
        metrics.reportStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Subscriptions are unsubscribed for good and disposables cleared, after the presenter has
        // been told.
        unSubscribe2();
        clearDisposable2();
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops the ButterKnife references to the old view; onViewCreated binds again
        // with a new Unbinder.
        super.onDestroyView();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is stored before inflation, so getContainer works once this returns.
        metrics.reportCreateView();
        this.container = container;
        rootView = inflateView(inflater, container, getLayoutId());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        metrics.reportViewCreated();
        unbinder = ButterKnife.bind(this,view);
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * Inflation errors are rethrown so their cause reaches the caller.
     */
    private View inflateView(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = null;
        try {
            // attachToRoot is false: the container only supplies layout params, and the framework
            // adds the returned view itself.
            view = inflater.inflate(layout, container, false);
        } catch (Throwable throwable) {
            throw throwable;
        }
        return view;
    }

    /**
     * Layout resource inflated by onCreateView.
     */
    protected abstract int getLayoutId();


    /**
     * Called from onViewCreated after ButterKnife binding, with the inflated root view.
     */
    protected abstract void initView(View view);

    public T getPresenter() {
        return presenter;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * Null before onCreateView.
     */
    protected ViewGroup getContentView(){
        return (ViewGroup) rootView;
    }

    /**
     * Parent from onCreateView. It is null before that call, or when the framework passed no
     * parent.
     */
    protected ViewGroup getContainer(){
        return container;
    }

    /**
     * Does nothing while the fragment is detached and getActivity returns null.
     */
    protected void openActivity(Class<? extends Activity> activityClass) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), activityClass);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Lazily creates the container and ignores nulls. After unSubscribe2 the RxJava 1 container is
     * closed, so later additions are unsubscribed immediately.
     */
    public void addSubscribe2(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }

        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    public void unSubscribe2() {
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
     * remove also disposes the given item.
     */
    public void removeDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    /**
     * clear disposes current items but leaves the container open for further addDisposable calls.
     */
    public void clearDisposable2() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

}
