/*
 * ListFragment is a minimal BaseStateFragment. In initView it installs a counting LoadPresenter,
 * starts it and registers a reload callback that starts it again. The test adds the fragment to a
 * plain FragmentActivity and switches through the states. Tapping the error view must start the
 * presenter a second time. The fragment is then detached and attached again, and the test checks
 * that the state view belongs to the new view hierarchy.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The state base fragment starts its presenter with its view and shows loading, empty and error
 * over the content, an error tap reloading; so again once its view is made anew.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStateFragmentTest {

    /**
     * Counts starts, both initView's own and those the error tap triggers.
     */
    public static class LoadPresenter extends BasePresenter {
        int loads;

        @Override
        public void start() {
            loads++;
        }
    }

    public static class ListFragment extends BaseStateFragment<LoadPresenter> {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        protected void initView(View view) {
            setPresenter(new LoadPresenter());
            getPresenter().start();
            // The callback passed here is what an error tap runs, so a reload starts the presenter
            // again.
            useDefaultState(() -> getPresenter().start());
        }
    }

    @Test
    public void statesShowOverTheContentAlsoAfterTheViewIsMadeAgain() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ListFragment fragment = new ListFragment();
        // commitNow runs the transaction at once, so the view and initView exist before the next
        // assertion.
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.getPresenter().loads);

        fragment.setUIStateToLoading();
        assertTrue(fragment.stateView.isStateLoading());
        assertEquals(View.INVISIBLE, fragment.getContentView().getVisibility());
        fragment.setUIStateToEmpty();
        assertTrue(fragment.stateView.isStateEmpty());
        fragment.setUIStateToErr();
        for (int i = 0; i < fragment.stateView.getChildCount(); i++) {
            View child = fragment.stateView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.performClick();
            }
        }
        assertTrue(fragment.stateView.isStateLoading());
        // 2 is initView's start plus the one from the reload callback.
        assertEquals(2, fragment.getPresenter().loads);
        fragment.setUIStateToNormal();
        assertEquals(View.VISIBLE, fragment.getContentView().getVisibility());

        // Detached and attached again, the fragment makes a new view: the states show over it.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        fragment.setUIStateToErr();
        // True only if the state view was placed in the new hierarchy rather than left in the
        // detached one.
        assertTrue(fragment.stateView.isAttachedToWindow());
        assertEquals(View.INVISIBLE, fragment.getContentView().getVisibility());
    }
}
