/*
 * Activity base that lays a StateView over part of its layout to switch between normal, loading,
 * error and empty displays. It implements BaseView2 by mapping those state calls onto the overlay.
 * configStateView creates the overlay once, inside a FrameLayout or RelativeLayout host, and marks
 * the view it hides. useDefaultState picks R.id.boss_content as host and R.id.content_container as
 * the hidden view. Every method that touches the overlay first checks that it exists, so each is a
 * no-op, or returns false, until configStateView has succeeded.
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

public abstract class BaseStateActivity<T extends Presenter> extends PermissionCheckActivity<T> implements BaseView2<T> {

    /**
     * Null until configStateView succeeds; configStateView returns early rather than replace it.
     */
    StateView mStateView;

    /**
     * Returns early when an overlay exists or either argument is null. Only FrameLayout and
     * RelativeLayout hosts receive it, as a MATCH_PARENT child that fills the host.
     */
    protected void configStateView(ViewGroup contentView, View viewToBeHidden) {
        if (mStateView != null) {
            return;
        }
        if (contentView == null || viewToBeHidden == null) {
            return;
        }
        if (contentView instanceof FrameLayout || contentView instanceof  RelativeLayout){
            try {
                // Construction and insertion errors are logged through Logger2 and swallowed; a
                // created overlay starts in the normal state and hides viewToBeHidden.
                mStateView = new StateView(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentView.addView(mStateView,params);
                mStateView.setStateNormal();
                mStateView.setViewToBeHidden(viewToBeHidden);
            }catch (Exception e){
                Logger2.e(e);
            }

        }
        // With no overlay, because of a wrong host type or a throwing constructor, the defaults
        // below are skipped.
        if (mStateView == null) {
            return;
        }
        // Sets the default empty image with its text, and a retry that forwards to the presenter.
        // useDefaultState(callback) passes its own callback after this.
        mStateView.setEmptyContent(ImageResources.getEmptyImageResource(),"暂无数据");
        setErrReloadCallBack(new StateView.ReloadCallBack() {
            @Override
            public void onReload() {
                // The presenter is looked up when retry is pressed, so one set after configuration
                // is still used.
                if (getPresenter() != null) {
                    getPresenter().onErrorRetry();
                }
            }
        });
    }

    protected void setStateLoading() {
        if (mStateView == null) {
            return;
        }
        mStateView.setStateLoading();
    }

    protected void setStateNormal() {
        if (mStateView == null) {
            return;
        }
        mStateView.setStateNormal();
    }

    protected void setStateError() {
        if (mStateView == null) {
            return;
        }
        mStateView.setStateError();
    }

    protected void setStateEmpty() {
        if (mStateView == null) {
            return;
        }
        mStateView.setStateEmpty();
    }

    protected void setStateEmpty(boolean textOnly) {
        if (mStateView == null) {
            return;
        }
        mStateView.setStateEmpty(textOnly);
    }

    /**
     * All four queries return false without an overlay, so before configuration none of them
     * holds.
     */
    protected boolean isStateEmpty() {
        if(mStateView == null) {
            return false;
        }
        return mStateView.isStateEmpty();
    }

    protected boolean isStateError() {
        if(mStateView == null) {
            return false;
        }
        return mStateView.isStateError();
    }

    protected boolean isStateLoading() {
        if(mStateView == null) {
            return false;
        }
        return mStateView.isStateLoading();
    }

    protected boolean isStateNormal() {
        if(mStateView == null) {
            return false;
        }
        return mStateView.isStateNormal();
    }

    protected void setEmptyCallBack(StateView.EmptyCallBack callBack) {
        if (mStateView == null) {
            return;
        }
        mStateView.setEmptyCallBack(callBack);
    }

    protected void setErrReloadCallBack(StateView.ReloadCallBack reloadCallBack){
        if (mStateView == null) {
            return;
        }
        mStateView.setReloadCallBack(reloadCallBack);
    }

    protected void configCustomErrorState(BaseState errorState) {
        if (mStateView == null) {
            return;
        }
        mStateView.setErrorView(errorState);
    }

    protected void configCustomLoadingState(BaseState loadingState) {
        if (mStateView == null) {
            return;
        }
        mStateView.setLoadingView(loadingState);
    }

    protected void configCustomEmptyState(BaseState emptyState) {
        if (mStateView == null) {
            return;
        }
        mStateView.setEmptyView(emptyState);
    }

    protected void useDefaultState(){
        // Needs the layout to be set; otherwise both lookups return null and configStateView
        // creates nothing.
        configStateView(getBossParent(),getContentView());
    }

    protected void useDefaultState(StateView.ReloadCallBack reloadCallBack){
        // The custom callback goes to the overlay after the default presenter retry. If an overlay
        // already existed, only the callback is passed on.
        configStateView(getBossParent(),getContentView());
        setErrReloadCallBack(reloadCallBack);
    }

    protected void configDefaultEmptyState(String text) {
        if (mStateView == null) {
            return;
        }
        mStateView.setEmptyContent(ImageResources.getEmptyImageResource(),text);
    }

    protected void configDefaultEmptyState(int emptyImgRes, String text) {
        if (mStateView == null) {
            return;
        }
        mStateView.setEmptyContent(emptyImgRes,text);
    }

    protected void configDefaultEmptyState(int emptyImgRes, String text, int marginTop) {
        if (mStateView == null) {
            return;
        }
        mStateView.setEmptyContentWithMargin(emptyImgRes,text,marginTop);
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
        // Maps to setStateEmpty(false), not to the no-argument setStateEmpty.
        setStateEmpty(false);
    }

    public void setViewToBeHidden(View view){
        if(mStateView != null){
            mStateView.setViewToBeHidden(view);
        }
    }

    public  void setUIStateToEmpty(boolean textOnly) {
        setStateEmpty(textOnly);
    }

    @Override
    public boolean isAlive() {
        // Alive while the activity is neither finishing nor destroyed.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void endSelf() {

    }

    @Override
    public Context getmContext() {
        // The activity itself serves as the context.
        return this;
    }
}
