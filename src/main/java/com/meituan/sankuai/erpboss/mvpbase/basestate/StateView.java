/*
 * Overlay that switches a screen among normal, empty, loading and error modes by changing its own
 * visibility and that of three stacked BaseState panels. A panel can be supplied through a setter;
 * otherwise the matching setState method creates it on first use, and every panel fills the whole
 * StateView. Each non-normal setState call records currentState, shows one panel, hides the other
 * two and makes the optional viewToBeHidden invisible. setStateNormal hides the overlay and shows
 * that view again. After setStateError has run, a click on the error panel moves to loading and
 * then calls the ReloadCallBack; after setStateEmpty, a click on the empty panel calls the
 * EmptyCallBack. Only currentState is kept across instance-state saving, through CustomState.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateErrorCommon;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateLoadingCommon;

/**
 * 状态视图
 */
public class StateView extends RelativeLayout {

    /**
     * Each panel stays null until a setter supplies it or the matching setState method builds the
     * default one; after that the same panel is reused.
     */
    private BaseState emptyView = null;
    private BaseState errorView = null;
    private BaseState loadingView = null;

    /**
     * Read only when setStateEmpty builds the default StateEmptyCommonImage, so values set after
     * that first build never reach the panel. With the default 0 the panel shows no image, because
     * setImageRes hides the image for ids of 0 or less.
     */
    private int emptyImageRes = 0;
    private String emptyText = "";

    /**
     * Dip value passed to setImageMarginTop; at density 2.0 the default 100 becomes a 200 px top
     * margin.
     */
    private int emptyImageMarginTop = 100;


    /**
     * 非正常模式时会自动隐藏的视图，目的是错误、空和加载模式的时候不被可见；
     * 可以不设置
     */
    private View viewToBeHidden = null;

    private ReloadCallBack reloadCallBack = null;

    private EmptyCallBack emptyCallBack = null;

    /**
     * Codes kept in currentState, compared by the isState methods and written out by CustomState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;
    private int currentState = STATE_NORMAL;

    public StateView(Context context) {
        super(context);
        initView(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

    }

    /**
     * 设置非正常模式时被隐藏的View
     *
     * @param viewToBeHidden
     */
    public void setViewToBeHidden(View viewToBeHidden) {
        this.viewToBeHidden = viewToBeHidden;
    }

    /**
     * 设置空数据时的内容（使用StateEmptyCommonImage）
     *
     * @param emptyImageRes
     * @param emptyText
     */
    public void setEmptyContent(int emptyImageRes, String emptyText) {
        this.emptyImageRes = emptyImageRes;
        this.emptyText = emptyText;
    }


    /**
     * Like the other empty settings, the margin only reaches a panel that setStateEmpty builds
     * after this call.
     */
    public void setEmptyContentWithMargin(int emptyImageRes, String emptyText, int emptyImageMarginTop) {
        setEmptyContent(emptyImageRes, emptyText);
        this.emptyImageMarginTop = emptyImageMarginTop;
    }

    /**
     * 设置加载中Loading视图
     *
     * @param loadingView
     */
    public void setLoadingView(BaseState loadingView) {
        // Removing the previous panel first keeps a single loading panel among the children; the
        // new one is appended, so it draws above children added earlier.
        if (this.loadingView != null) removeView(this.loadingView);
        this.loadingView = loadingView;
        addView(this.loadingView, getConfigLayoutParams());
    }

    /**
     * 设置数据为空的视图
     *
     * @param emptyView
     */
    public void setEmptyView(BaseState emptyView) {
        if (this.emptyView != null) removeView(this.emptyView);
        this.emptyView = emptyView;
        addView(this.emptyView, getConfigLayoutParams());
    }

    /**
     * 设置异常视图
     *
     * @param errorView the exception view to set
     */
    public void setErrorView(BaseState errorView) {
        if (this.errorView != null) removeView(this.errorView);
        this.errorView = errorView;
        addView(this.errorView, getConfigLayoutParams());
    }

    /**
     * A new MATCH_PARENT pair on every call, so each panel covers the whole StateView and no two
     * children share one params object.
     */
    private LayoutParams getConfigLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置为正常状态
     */
    public void setStateNormal() {
        currentState = STATE_NORMAL;
        // Only the overlay is hidden; the panels keep their current visibility until the next
        // setState call sets it.
        setVisibility(View.GONE);

        if (viewToBeHidden != null) viewToBeHidden.setVisibility(View.VISIBLE);
    }

    /**
     * 判断当前是否为正常状态
     *
     * @return
     */
    public boolean isStateNormal() {
        return (currentState == STATE_NORMAL);
    }

    /**
     * 设置为空数据状态
     */
    public void setStateEmpty() {
        // Same as passing false, so a newly built panel gets the 150 dip default image size.
        setStateEmpty(false);
    }

    /**
     * 设置为空数据状态
     *
     * @param keepDimensions 取消设置emptyView的Dimensions，用于使emptyView设置不同尺寸的图片
     */
    public void setStateEmpty(boolean keepDimensions) {
        currentState = STATE_EMPTY;
        setVisibility(View.VISIBLE);
        // Only a panel built here receives emptyImageRes, emptyText, emptyImageMarginTop and
        // keepDimensions; a panel given through setEmptyView keeps its own content.
        if (emptyView == null) {
            emptyView = new StateEmptyCommonImage(getContext());
            ((StateEmptyCommonImage) emptyView).setImageRes(emptyImageRes, keepDimensions);
            ((StateEmptyCommonImage) emptyView).setText(emptyText);
            ((StateEmptyCommonImage) emptyView).setImageMarginTop(emptyImageMarginTop);

            addView(emptyView, getConfigLayoutParams());
        }
        emptyView.setVisibility(View.VISIBLE);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        // The listener is replaced on every call and reads emptyCallBack only at click time, so a
        // callback registered later still receives clicks.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyCallBack != null) emptyCallBack.onEmptyClick();
            }
        });

        // INVISIBLE rather than GONE keeps the hidden view's space in its parent's layout.
        if (viewToBeHidden != null) viewToBeHidden.setVisibility(View.INVISIBLE);
    }

    /**
     * 判断当前是否为空数据状态
     *
     * @return
     */
    public boolean isStateEmpty() {
        return (currentState == STATE_EMPTY);
    }

    /**
     * 设置为异常错误状态
     */
    public void setStateError() {
        currentState = STATE_ERROR;
        setVisibility(View.VISIBLE);
        if (errorView == null) {
            errorView = new StateErrorCommon(getContext());

            addView(errorView, getConfigLayoutParams());
        }
        errorView.setVisibility(View.VISIBLE);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);

        // The switch to loading comes before onReload, so the loading panel is already showing
        // while the reload runs.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StateView.this.setStateLoading();
                if (reloadCallBack != null) reloadCallBack.onReload();
            }
        });

        if (viewToBeHidden != null) viewToBeHidden.setVisibility(View.INVISIBLE);
    }

    /**
     * 判断是不是异常错误状态
     *
     * @return
     */
    public boolean isStateError() {
        return (currentState == STATE_ERROR);
    }

    /**
     * 设置为加载状态
     */
    public void setStateLoading() {
        currentState = STATE_LOADING;
        setVisibility(View.VISIBLE);
        if (loadingView == null) {
            loadingView = new StateLoadingCommon(getContext());
            addView(loadingView, getConfigLayoutParams());
        }
        loadingView.setVisibility(View.VISIBLE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);

        if (viewToBeHidden != null) viewToBeHidden.setVisibility(View.INVISIBLE);
    }

    /**
     * 判断当前是否为正在加载状态
     *
     * @return
     */
    public boolean isStateLoading() {
        return (currentState == STATE_LOADING);
    }

    public void setReloadCallBack(ReloadCallBack reloadCallBack) {
        this.reloadCallBack = reloadCallBack;
    }

    public void setEmptyCallBack(EmptyCallBack emptyCallBack) {
        this.emptyCallBack = emptyCallBack;
    }

    /**
     * 异常点击回调接口
     */
    public interface ReloadCallBack {
        void onReload();
    }

    /**
     * 空数据点击回调接口
     */
    public interface EmptyCallBack {
        void onEmptyClick();
    }

    /**
     * Saves currentState next to the superclass state, so the isState checks report the same mode
     * after the view is recreated; panel visibility is not part of the saved data.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CustomState ss = new CustomState(superState);

        ss.mCurrentState = currentState;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Requires an exact class match; any other Parcelable, including null, goes to the
        // superclass unchanged.
        if (state != null && state.getClass().equals(CustomState.class)) {
            CustomState ss = (CustomState) state;
            currentState = ss.mCurrentState;
            super.onRestoreInstanceState(ss.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 需要保存的状态类
     */
    static class CustomState extends BaseSavedState {

        /**
         * One of the STATE_ codes, 0 to 3.
         */
        private int mCurrentState;

        public CustomState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the order writeToParcel wrote them: superclass data first, then
         * the mode code.
         */
        public CustomState(Parcel source) {
            super(source);

            mCurrentState = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(mCurrentState);
        }

        /**
         * The framework uses this CREATOR to rebuild the saved state from a Parcel.
         */
        public static final Parcelable.Creator<CustomState> CREATOR = new Creator<CustomState>() {
            @Override
            public CustomState createFromParcel(Parcel source) {
                return new CustomState(source);
            }

            @Override
            public CustomState[] newArray(int size) {
                return new CustomState[size];
            }
        };
    }
}
