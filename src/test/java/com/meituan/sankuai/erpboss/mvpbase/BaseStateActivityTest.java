/*
 * StateScreen is a minimal BaseStateActivity. Its onCreate sets a one-line content layout,
 * installs a counting RetryPresenter, starts it once and turns on the default state view. The
 * single test switches through loading, empty, error and normal. It checks the state view's flags,
 * the content's visibility and the presenter's counters, including one retry caused by tapping the
 * error view.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.mvpbase.basestate.StateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The state base: its screen starts with its presenter, shows loading, error and empty over the
 * content, and a tap on the error state goes back to loading and asks the presenter to retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStateActivityTest {

    /**
     * Counts the calls, so the test can tell how often the base invoked start and onErrorRetry.
     */
    public static class RetryPresenter extends BasePresenter {
        int started;
        int retries;

        @Override
        public void start() {
            started++;
        }

        @Override
        public void onErrorRetry() {
            retries++;
        }
    }

    public static class StateScreen extends BaseStateActivity<RetryPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content is set first, so getContentView has a view for the states to cover.
            initContentView(android.R.layout.simple_list_item_1, false);
            setPresenter(new RetryPresenter());
            getPresenter().start();
            useDefaultState();
        }

        /**
         * Gives the test the protected state view so it can read its state flags.
         */
        StateView stateView() {
            return mStateView;
        }
    }

    @Test
    public void statesShowOverTheContentAndErrorRetriesThroughThePresenter() {
        StateScreen screen = Robolectric.buildActivity(StateScreen.class).setup().get();
        // Exactly 1: only onCreate's own call started the presenter during setup.
        assertEquals(1, screen.getPresenter().started);
        View content = screen.getContentView();

        screen.setUIStateToLoading();
        assertTrue(screen.stateView().isStateLoading());
        // The content is made INVISIBLE, not GONE, while a state covers it.
        assertEquals(View.INVISIBLE, content.getVisibility());

        screen.setUIStateToEmpty();
        assertTrue(screen.stateView().isStateEmpty());

        screen.setUIStateToErr();
        assertTrue(screen.stateView().isStateError());
        // The error view is the state view's visible child; tapping it reloads.
        for (int i = 0; i < screen.stateView().getChildCount(); i++) {
            View child = screen.stateView().getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.performClick();
            }
        }
        assertTrue(screen.stateView().isStateLoading());
        // The single tap reached the presenter once as a retry.
        assertEquals(1, screen.getPresenter().retries);

        screen.setUIStateToNormal();
        assertTrue(screen.stateView().isStateNormal());
        // Back to normal, the content shows again.
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
