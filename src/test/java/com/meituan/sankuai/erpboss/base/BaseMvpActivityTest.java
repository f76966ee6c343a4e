/*
 * Checks the presenter lifecycle that BaseMvpActivity provides, using a small counter presenter
 * under Robolectric. CounterScreen names CounterPresenter through @RequiresPresenter. The test
 * sets the counter and recreates the activity through the controller. It then expects the same
 * presenter instance, attached to the new activity, still holding its count. Finishing and
 * destroying the activity must then call the presenter's onDestroy and detach its view.
 */
package com.meituan.sankuai.erpboss.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MvpPresenter;

/**
 * The MVP base keeps its screen's presenter through a recreation (with the presenter's saved
 * state) and ends it only when the screen goes for good.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    public static class CounterPresenter extends MvpPresenter<CounterScreen> {
        int count;
        boolean destroyed;

        @Override
        protected void onCreate(Bundle savedState) {
            // savedState is null on a first creation, so count starts at 0; only a restore brings
            // back a stored value.
            if (savedState != null) {
                count = savedState.getInt("count");
            }
        }

        @Override
        protected void onSave(Bundle state) {
            // The key must match the one onCreate reads back.
            state.putInt("count", count);
        }

        @Override
        protected void onDestroy() {
            destroyed = true;
        }
    }

    @RequiresPresenter(CounterPresenter.class)
    public static class CounterScreen extends BaseMvpActivity<CounterPresenter> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A framework layout is enough here, so the screen needs no layout of its own.
            initContentView(android.R.layout.simple_list_item_1, false);
        }
    }

    @Test
    public void presenterOutlivesRecreationAndEndsWithTheScreen() {
        ActivityController<CounterScreen> controller = Robolectric.buildActivity(CounterScreen.class).setup();
        CounterPresenter presenter = controller.get().getPresenter();
        assertSame(controller.get(), presenter.getView());
        // Set directly on the presenter rather than through a Bundle, so the 3 checked after
        // recreation shows that the same object, with its state, came through.
        presenter.count = 3;

        controller.recreate();
        CounterPresenter after = controller.get().getPresenter();
        assertSame(presenter, after);
        assertSame(controller.get(), after.getView());
        assertEquals(3, after.count);

        // finish() first, so the destroy that follows is a final one and not a recreation like the
        // one above.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
        assertNull(presenter.getView());
    }
}
