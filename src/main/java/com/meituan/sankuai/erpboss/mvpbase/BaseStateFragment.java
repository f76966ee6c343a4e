/*
 * Fragment version of the state overlay: a StateView is added to the fragment's parent container,
 * next to its root view, and driven by the BaseView2 state calls. useDefaultState must run after
 * onCreateView, so that the container and root view exist. onDestroyView removes the overlay and
 * drops the reference. Every overlay method is a no-op while the overlay is missing.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.sankuai.erpboss.mvpbase.basestate.BaseState;
import com.meituan.sankuai.erpboss.mvpbase.basestate.StateView;
import com.meituan.sankuai.erpboss.utils.ImageResources;

import unnamed.Logger2;

public abstract class BaseStateFragment<T extends Presenter> extends BaseFragment<T> implements BaseView2<T> {

    /**
     * Null until configured, and null again after onDestroyView.
     */
    StateView stateView;

    /**
     * Returns early if an overlay exists or either argument is null. Only FrameLayout and
     * RelativeLayout hosts receive it, as a MATCH_PARENT child that starts normal and hides
     * viewToBeHidden.
     */
    protected void configStateView(ViewGroup contentView, View viewToBeHidden) {
        if (stateView != null) {
            return;
        }
        if (contentView == null || viewToBeHidden == null) {
            return;
        }
        if (contentView instanceof FrameLayout || contentView instanceof  RelativeLayout){
            try {
                // Built with the host activity as context; errors are logged and swallowed.
                stateView = new StateView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentView.addView(stateView,params);
                stateView.setStateNormal();
                stateView.setViewToBeHidden(viewToBeHidden);
            }catch (Exception e){
                Logger2.e(e);
            }
        }
        if (stateView == null) {
            return;
        }
        stateView.setEmptyContent(ImageResources.getEmptyImageResource(),"暂无数据");
        // The presenter is looked up when retry is pressed, not at configuration time.
        setErrReloadCallBack(new StateView.ReloadCallBack() {
            @Override
            public void onReload() {
                if (getPresenter() != null) {
                    getPresenter().onErrorRetry();
                }
            }
        });
    }

    protected void setStateLoading() {
        if (stateView == null) {
            return;
        }
        stateView.setStateLoading();
    }

    protected void setStateNormal() {
        if (stateView == null) {
            return;
        }
        stateView.setStateNormal();
    }

    protected void setStateError() {
        if (stateView == null) {
            return;
        }
        stateView.setStateError();
    }

    protected void setStateEmpty() {
        if (stateView == null) {
            return;
        }
        stateView.setStateEmpty();
    }

    protected void setStateEmpty(boolean textOnly) {
        if (stateView == null) {
            return;
        }
        stateView.setStateEmpty(textOnly);
    }

    protected void setEmptyCallBack(StateView.EmptyCallBack callBack) {
        if (stateView == null) {
            return;
        }
        stateView.setEmptyCallBack(callBack);
    }

    protected void setErrReloadCallBack(StateView.ReloadCallBack reloadCallBack){
        if (stateView == null) {
            return;
        }
        stateView.setReloadCallBack(reloadCallBack);
    }

    protected void configCustomEmptyState(BaseState emptyState) {
        if (stateView == null) {
            return;
        }
        stateView.setEmptyView(emptyState);
    }

    protected void useDefaultState(StateView.ReloadCallBack reloadCallBack){
        // The host is the container given to onCreateView and the hidden view is the root view, so
        // the overlay sits beside the layout, not inside it. Before onCreateView both are null and
        // nothing is created. The custom callback is then passed after the default presenter
        // retry.
        configStateView(getContainer(), getContentView());
        setErrReloadCallBack(reloadCallBack);
    }

    protected void configDefaultEmptyState(int emptyImgRes, String text) {
        if (stateView == null) {
            return;
        }
        stateView.setEmptyContent(emptyImgRes,text);
    }

    @Override
    public void setUIStateToNormal() {
        setStateNormal();
    }

    @Override
    public void setUIStateToErr() {
        setStateError();
    }

    @Override
    public void setUIStateToLoading() {
        setStateLoading();
    }

    @Override
    public void setUIStateToEmpty() {
        // Maps to setStateEmpty(false).
        setStateEmpty(false);
    }

    @Override
    public boolean isAlive() {
        // Alive exactly while the fragment is added.
        return isAdded();
    }

    @Override
    public void endSelf() {

    }

    @Override
    public Context getmContext() {
        // Null while the fragment is detached, as getActivity returns then.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // The overlay was added to the parent container, not to this fragment's view, so it is
        // removed explicitly before the view is torn down, and a new view gets a new overlay.
        if (stateView != null) {
            container.removeView(stateView);
            stateView = null;
        }
        super.onDestroyView();
    }
}
