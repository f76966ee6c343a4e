/*
 * Fragment base that reports when it becomes visible or hidden through onVisibilityChanged. It
 * combines resume and pause, show and hide, and the user visible hint. onCreateView inflates
 * getLayoutId into rootView, and onViewCreated then calls initViews. Each trigger passes a source
 * code to dispatchVisibility: 1 for resume, 2 for pause, 3 for hidden changes and 4 for the
 * visible hint. Hidden changes and hint changes are also pushed to direct child BaseFragments,
 * which filter on their own hidden state and hint.
 */
package com.sankuai.ng.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description: 带可见性分发处理的Fragment
 */

public abstract class BaseFragment extends Fragment {


    /**
     * Set in onCreateView and null before that.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dispatches only when this fragment is shown, hinted visible and has a visible parent.
        // The flag passed also requires an added fragment with a VISIBLE root view, so it can
        // still be false here.
        if (!isHidden() && getUserVisibleHint() && isParentVisible()) {
            dispatchVisibility(getUserVisibleHint() && isVisibleToUser(), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause reports hidden only if the fragment was shown, or is hidden but being removed.
        if (getUserVisibleHint() && isParentVisible()) {
            if (!isHidden()) {
                dispatchVisibility(false, 2);
            } else if (isRemoving()) {
                dispatchVisibility(false, 2);
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        dispatchVisibility(!hidden, 3);
        dispatchChildVisibility(!hidden, 3);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, the hint is only stored and nothing is dispatched;
        // onResume reports it later.
        if (isAdded()) {
            dispatchVisibility(isVisibleToUser, 4);
            dispatchChildVisibility(isVisibleToUser, 4);
        }
    }


    public abstract int getLayoutId();

    public abstract void initViews();

    public void onVisibilityChanged(boolean visible) {

    }

    private boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        // A top-level fragment always counts as having a visible parent. Otherwise the direct
        // parent must be hinted visible, added, not hidden and have a VISIBLE view; ancestors
        // above it are not checked.
        return parentFragment == null || (parentFragment.getUserVisibleHint() && parentFragment.isAdded()
                && !parentFragment.isHidden() && parentFragment.getView() != null
                && parentFragment.getView().getVisibility() == View.VISIBLE);

    }

    private void dispatchChildVisibility(boolean visible, int from) {
        if (!isAdded()) {
            return;
        }

        if (getChildFragmentManager() == null) {
            return;
        }

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragmentList) {
            // Children that are not BaseFragments receive no callbacks.
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }

            BaseFragment baseFragment = (BaseFragment) fragment;
            boolean childVisible;

            if (visible) {
                // On show, children that are hidden or hinted invisible stay silent. The rest
                // report visible only if they are added with a VISIBLE view.
                if (baseFragment.isHidden() || !baseFragment.getUserVisibleHint()) {
                    continue;
                }

                childVisible = baseFragment.getUserVisibleHint() && baseFragment.isVisibleToUser();
                baseFragment.dispatchVisibility(childVisible, from);
            } else {
                // On hide, this follows onPause: only hinted-visible children that are shown, or
                // hidden but being removed, report false. Dispatch reaches direct children only,
                // not grandchildren.
                if (!baseFragment.getUserVisibleHint()) {
                    continue;
                }

                if (!baseFragment.isHidden()) {
                    baseFragment.dispatchVisibility(false, from);
                } else if (baseFragment.isRemoving()) {
                    baseFragment.dispatchVisibility(false, from);
                }
            }
        }
    }

    public void dispatchVisibility(boolean visible, int from) {
        // Receives the source code. The default forwards only the visibility flag, so overriding
        // this method is how a subclass sees where a change came from.
        onVisibilityChanged(visible);
    }

    public final boolean isVisibleToUser() {
        return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
    }
}
