/*
 * Base fragment for the side panel that chooses dishes for a combo: it caches the host activity
 * when that host is a ChooseDishSideActivity and forwards state, result, finish and scroll
 * requests to it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;

public abstract class AbsChooseDishSideFragment<T extends Presenter> extends BossBaseFragment<T> {
    /**套餐侧边选菜*/
    private ChooseDishSideActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and every helper below then does nothing.
        if (context instanceof ChooseDishSideActivity){
            activity = (ChooseDishSideActivity) context;
        }
    }

    /**
     * 设置界面状态为 normal
     */
    public void showNormalState() {
        if (activity != null){
            activity.setUIStateToNormal();
        }
    }

    /**
     * Builds a placeholder view with the default image and a fixed no-data message, for subclasses
     * to show when a list is empty.
     */
    protected View createEmptyView(){
        StateEmptyCommonImage stateEmptyCommonImage = new StateEmptyCommonImage(getContext());
        stateEmptyCommonImage.setDefalutImageRes();
        stateEmptyCommonImage.setText("暂无数据");
        return stateEmptyCommonImage;
    }

    /**
     * 返回结果
     */
    public void returnResult(int resultCode , Intent intent) {
        if (activity != null){
            activity.setResult(resultCode , intent);
        }
    }

    /**
     * 结束Activity
     */
    public void finishHost(){
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * 滚动至最底部
     */
    public void scrollToBottom(){
        if(activity != null){
            // Posting defers the scroll to a later pass of the message queue, so fullScroll runs
            // after pending layout and reaches the new bottom.
            activity.getScrollview().post(() -> activity.getScrollview().fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    protected abstract void initData();
}
