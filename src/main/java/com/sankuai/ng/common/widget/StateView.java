/*
 * Stacks children keyed by integer state inside a full-size frame. Each child is hidden as it is
 * added, and showState switches between them by hiding every other state view. StateViewBuilder
 * collects views and layout ids. build adds the views first, then the inflated layouts, then shows
 * the default state. A layout under the same key as a view therefore replaces that view in the
 * map, while both remain children.
 */
package com.sankuai.ng.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 不同状态展示对应的满屏页面
 *
 */
public class StateView extends FrameLayout {

    /**
     * Starts at 0, so showState(0) changes nothing while currentState is still 0, even if that
     * view is hidden.
     */
    private int currentState;

    /**
     * A repeated key keeps only the latest view in the map; the earlier one stays attached and
     * hidden.
     */
    private Map<Integer, View> stateViews = new HashMap<>();

    public StateView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    /**
     * Reached through StateViewBuilder.build. A null builder leaves the frame empty.
     */
    private void applyBuilder(StateViewBuilder builder){
        if (builder == null) {
            return;
        }
        addViews(builder.views);
        addLayouts(builder.layoutIds);
        setDeaultState(builder.defaultState);
    }

    public void setDeaultState(int defaultState) {
        View view = stateViews.get(defaultState);
        int shownState = defaultState;
        // An unknown default falls back to the key 0 state, which may also be absent; currentState
        // is set to the state actually shown.
        if (view == null && stateViews.size() > 0) {
            view = stateViews.get(0);
            shownState = 0;
        }

        // Other views keep their visibility; this only makes one view visible.
        if (view != null) {
            view.setVisibility(VISIBLE);
            currentState = shownState;
        }
    }

    public void addLayouts(Map<Integer, Integer> layoutIds){
        if (layoutIds != null && layoutIds.size() > 0) {
            for (Integer key : layoutIds.keySet()) {
                addLayout(key, layoutIds.get(key));
            }
        }
    }

    public void addLayout(Integer key, Integer layout) {
            // Zero means no layout. The Integer is unboxed here, so a null id throws.
            if (layout != 0) {
                View stateLayout = inflate(getContext(), layout, null);
                if(stateLayout != null) {
                    ViewGroup parent = (ViewGroup) stateLayout.getParent();
                    if(parent != null){
                        parent.removeView(stateLayout);
                    }
                    addView(stateLayout);
                    // Added hidden so that only the state chosen later becomes visible.
                    stateLayout.setVisibility(GONE);
                    stateViews.put(key, stateLayout);
                }
            }
    }


    public void addViews(Map<Integer, View> stateViews) {
        if (stateViews != null && stateViews.size() > 0) {
            for (Integer state : stateViews.keySet()) {
                addStateView(state, stateViews.get(state));
            }
        }
    }

    public void addStateView(Integer key, View view) {
        if (view == null) {
            return;
        }
        // addView rejects a child that already has a parent, so a caller's view is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
            parent.removeView(view);
        }
        addView(view);
        this.stateViews.put(key, view);
        view.setVisibility(View.GONE);
    }

    public void showState(int key) {
        // Unknown keys are ignored, and asking for the current state again leaves visibility
        // untouched.
        if (stateViews.get(key) == null) {
            return;
        }
        if (currentState != key) {
            for (Integer state : stateViews.keySet()) {
                // state is unboxed for the comparison, so keys compare by value.
                if (state != key) {
                    stateViews.get(state).setVisibility(GONE);
                } else {
                    stateViews.get(state).setVisibility(VISIBLE);
                }
            }
            currentState = key;
        }
    }

    /**
     * 不同状态的builder
     */
    public static class StateViewBuilder {

        private Map<Integer, Integer> layoutIds = new HashMap<>();

        private Map<Integer, View> views = new HashMap<>();

        /**
         * Defaults to 0 when not set, which is also the fallback key in setDeaultState.
         */
        private int defaultState;

        public StateViewBuilder putLayout(int key, int layoutId) {
            // Zero ids are dropped here; addLayout skips them as well.
            if (layoutId != 0) {
                this.layoutIds.put(key, layoutId);
            }
            return this;
        }

        public StateViewBuilder putView(int key, View view) {
            // A null view is stored, but addStateView later ignores it.
            this.views.put(key, view);
            return this;
        }

        public StateViewBuilder setDefaultState(int state) {
            this.defaultState = state;
            return this;
        }

        public StateView build(Context context) {
            StateView stateView = new StateView(context);
            stateView.applyBuilder(this);
            return stateView;
        }
    }

}
