/*
 * Runs PresenterLifecycleDelegate through a screen recreation and a final end, using
 * CountPresenter. CountPresenter carries an int count through the saved Bundle and records when it
 * is destroyed. One delegate does takeView, saveState, dropView and destroy(false), standing for a
 * recreation. A second delegate restores that state before taking its view and finds the same
 * presenter. A third, after the presenter was ended, builds a new one from the same Bundle.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MvpPresenter;

/**
 * A screen's presenter outlives the screen's recreation (same instance, view handed over) and is
 * ended only when the screen goes for good; a screen restored after the presenter was ended gets a
 * new one made from the saved state.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterLifecycleDelegateTest {

    static class CountPresenter extends MvpPresenter<Object> {
        int count;
        boolean ended;

        @Override
        protected void onCreate(Bundle savedState) {
            // A null state is a fresh start at 0; a restored state reads the saved count back, 5
            // in this test.
            count = savedState == null ? 0 : savedState.getInt("count");
        }

        @Override
        protected void onSave(Bundle state) {
            state.putInt("count", count);
        }

        @Override
        protected void onDestroy() {
            ended = true;
        }
    }

    @Test
    public void presenterSurvivesRecreationAndEndsWithTheScreen() {
        PresenterLifecycleDelegate<CountPresenter> first = new PresenterLifecycleDelegate<>(CountPresenter::new);
        Object firstView = new Object();
        first.takeView(firstView);
        CountPresenter presenter = first.getPresenter();
        assertSame(firstView, presenter.getView());
        presenter.count = 5;

        // Saved while the count is 5, before the view is dropped; destroy(false) then leaves the
        // presenter alive.
        Bundle saved = first.saveState();
        first.dropView();
        first.destroy(false);
        assertFalse(presenter.ended);

        PresenterLifecycleDelegate<CountPresenter> second = new PresenterLifecycleDelegate<>(CountPresenter::new);
        // Restored before takeView, so the second delegate hands the new view to the existing
        // presenter instead of making one.
        second.restoreState(saved);
        Object secondView = new Object();
        second.takeView(secondView);
        assertSame(presenter, second.getPresenter());
        assertSame(secondView, presenter.getView());

        second.dropView();
        // destroy(true) ends the presenter: onDestroy runs and its view reference is cleared.
        second.destroy(true);
        assertTrue(presenter.ended);
        assertNull(presenter.getView());

        PresenterLifecycleDelegate<CountPresenter> third = new PresenterLifecycleDelegate<>(CountPresenter::new);
        // The old presenter is gone, so the same Bundle produces a new instance whose onCreate
        // reads 5.
        third.restoreState(saved);
        CountPresenter fresh = third.getPresenter();
        assertNotSame(presenter, fresh);
        assertEquals(5, fresh.count);
    }
}
