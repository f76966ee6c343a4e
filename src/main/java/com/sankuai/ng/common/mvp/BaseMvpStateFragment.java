/*
 * Fragment counterpart of the state activity: when useState returns true, onCreateView wraps the
 * view from the superclass in a StateView, using the activity's state ids and layout.
 */
package com.sankuai.ng.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.ng.common.base.R;
import com.sankuai.ng.common.widget.StateView;

public abstract class BaseMvpStateFragment<P extends Presenter> extends BaseMvpFragment<P>
        implements StateMvpView<P> {

    protected StateView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view becomes the NORMAL state, and the returned stateView replaces it as
        // the fragment's root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (useState()) {
            StateView.StateViewBuilder defaultBuilder = new StateView.StateViewBuilder();
            stateView = configStateView(view, defaultBuilder);
            view = stateView;
        }
        return view;
    }

    /**
     * Default mapping: error and empty both use base_state_view, and NORMAL is shown first;
     * override this method to change it.
     */
    public StateView configStateView(View view, StateView.StateViewBuilder defaultBuilder) {
        return defaultBuilder
                .putView(BaseMvpStateActivity.NORMAL_STATE, view)
                .putLayout(BaseMvpStateActivity.EMPTY_STATE, R.layout.base_state_view)
                .putLayout(BaseMvpStateActivity.ERROR_STATE, R.layout.base_state_view)
                .setDefaultState(BaseMvpStateActivity.NORMAL_STATE)
                .build(this.getContext());
    }

    public boolean useState() {
        return false;
    }
}
