/*
 * Activity base that, when useState returns true, wraps the view given to setContentView in a
 * StateView so it can switch between normal, error and empty screens. setContentView builds the
 * StateView through configStateView, keeps it in stateView, and installs it in place of the
 * original view. The show methods then pick a state by id.
 */
package com.sankuai.ng.common.mvp;

import android.os.Bundle;
import android.view.View;

import com.sankuai.ng.common.base.R;
import com.sankuai.ng.common.widget.StateView;

public abstract class BaseMvpStateActivity<P extends Presenter> extends BaseMvpActivity<P>
        implements StateMvpView<P> {

    /**
     * State ids: NORMAL is 0x1001 (4097), ERROR is 4098 and EMPTY is 4099; the fragment base
     * reuses them.
     */
    protected static final int NORMAL_STATE = 0x1001;
    protected static final int ERROR_STATE = NORMAL_STATE + 1;
    protected static final int EMPTY_STATE = NORMAL_STATE + 2;

    protected StateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // useState is read here, so it must already return true by the time setContentView runs.
        if (useState()) {
            StateView.StateViewBuilder defaultBuilder = new StateView.StateViewBuilder();
            stateView = configStateView(view, defaultBuilder);
            view = stateView;
        }
        super.setContentView(view);
    }

    /**
     * 配置状态，默认为3中状态，正常，错误，空，可以重写本方法自定义
     *
     * @param view           含有正常状态的视图 id 为NORMAL_STATE 如果使用了状态， 那么setContentview的view 将会作为正常状态的 view
     * @param defaultBuilder 根据需要进行添加对应的状态view
     * @return 最终的stateview
     * @see StateView.StateViewBuilder#setDefaultState(int)
     */
    public StateView configStateView(View view, StateView.StateViewBuilder defaultBuilder) {
        return defaultBuilder
                .putView(NORMAL_STATE, view)
                .putLayout(EMPTY_STATE, R.layout.base_state_view)
                .putLayout(ERROR_STATE, R.layout.base_state_view)
                .setDefaultState(NORMAL_STATE)
                .build(this);
    }

    /**
     * The show methods do nothing while stateView is null, that is when useState is false or no
     * view has been set yet.
     */
    public void showNormal() {
        if (stateView != null) {
            stateView.showState(NORMAL_STATE);
        }
    }

    public void showError() {
        if (stateView != null) {
            stateView.showState(ERROR_STATE);
        }
    }

    public void showEmpty() {
        if (stateView != null) {
            stateView.showState(EMPTY_STATE);
        }
    }

    /**
     * Can still return null if useState is true but setContentView has not run.
     */
    public StateView getStateView() {
        if (!useState()) {
            throw new RuntimeException("if you want to getStateView, you must override useState() and return true");
        }
        return stateView;
    }

    public boolean useState() {
        return false;
    }

}
