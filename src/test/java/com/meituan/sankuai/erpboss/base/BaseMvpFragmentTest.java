/*
 * Checks the presenter lifecycle that BaseMvpFragment provides, with the fragment hosted in a
 * plain FragmentActivity. The fragment is added under the tag "counter", and its presenter's count
 * is set. The test recreates the activity and looks the new fragment up by the same tag. It
 * expects the presenter to be the same instance, now pointing at the new fragment, with its count
 * kept. Finishing and destroying the activity must end the presenter and clear its view.
 */
package com.meituan.sankuai.erpboss.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MvpPresenter;

/**
 * The MVP base fragment starts with its presenter, keeps it (and its saved state) when its activity
 * is recreated, and ends it when the activity goes for good.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpFragmentTest {

    public static class CounterPresenter extends MvpPresenter<CounterFragment> {
        int count;
        boolean destroyed;

        @Override
        protected void onCreate(Bundle savedState) {
            if (savedState != null) {
                count = savedState.getInt("count");
            }
        }

        @Override
        protected void onSave(Bundle state) {
            state.putInt("count", count);
        }

        @Override
        protected void onDestroy() {
            destroyed = true;
        }
    }

    /**
     * Has no body, because all presenter handling comes from BaseMvpFragment, with the presenter
     * class taken from the annotation.
     */
    @RequiresPresenter(CounterPresenter.class)
    public static class CounterFragment extends BaseMvpFragment<CounterPresenter> {
    }

    @Test
    public void presenterOutlivesRecreationAndEndsWithTheActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so the lookup on the next line already finds
        // it; the same tag is how the recreated fragment is found again.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CounterFragment(), "counter").commitNow();
        CounterFragment fragment = (CounterFragment) controller.get().getSupportFragmentManager().findFragmentByTag("counter");
        CounterPresenter presenter = fragment.getPresenter();
        assertSame(fragment, presenter.getView());
        presenter.count = 4;

        controller.recreate();
        // After recreation the framework restores the fragment under its tag as a new instance, so
        // after is a different object from fragment while the presenter must stay the same.
        CounterFragment after = (CounterFragment) controller.get().getSupportFragmentManager().findFragmentByTag("counter");
        assertSame(presenter, after.getPresenter());
        // The kept presenter's view must now be the new fragment, not the old one.
        assertSame(after, presenter.getView());
        assertEquals(4, presenter.count);

        // finish() before destroy marks this as a final destroy rather than another recreation,
        // which is what lets the presenter end.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }
}
