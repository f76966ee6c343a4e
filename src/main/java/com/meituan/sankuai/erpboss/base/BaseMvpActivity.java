/*
 * Activity base that hands presenter creation, state saving and view attachment to a
 * PresenterLifecycleDelegate. It wraps the presenter factory so each presenter that factory
 * creates is injected by BossInjector. The presenter is attached to the view in onResume and
 * detached in onPause. It records create and start times, and when a subclass returns a cid it
 * reports time on the page at onStop and event time since creation through StatsTracker.
 */
package com.meituan.sankuai.erpboss.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactories;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactory;
import com.meituan.sankuai.cep.component.rxmvpkit.view.PresenterLifecycleDelegate;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.widget.ErrorPageFragment;

import java.util.HashMap;

import unnamed.MvpPresenter;

@Deprecated
public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseToolbarActivity {

    private static final String PRESENTER_STATE_KEY = "presenter_state";
    private ErrorPageFragment errorPageFragment;
    private PresenterLifecycleDelegate<P> presenterDelegate;

    public BaseMvpActivity() {
        super();
        // getClass() here is the runtime subclass, so the delegate's factory is derived from the
        // concrete activity class.
        presenterDelegate = new PresenterLifecycleDelegate<>(PresenterFactories.fromViewClass(getClass()));
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }


    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A null factory leaves the delegate as it is, and presenters are then not wrapped for
        // injection.
        PresenterFactory<P> pFactory = getPresenterFactory();
        if (pFactory != null) {
            // Installed before super.onCreate and restoreState, so any presenter the delegate
            // creates from here on goes through injection.
            setPresenterFactory(new PresenterFactory<P>() {
                @Override
                public P createPresenter() {
                    // pFactory is the original factory captured before replacement, so this call
                    // does not recurse into the wrapper.
                    P presenter = pFactory.createPresenter();
                    BossInjector.INSTANCE.inject(presenter);
                    return presenter;
                }
            });
        }

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getBundle returns null when no presenter state was saved under the key, and that
            // null is what restoreState receives.
            presenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        mCreateTime = System.currentTimeMillis();
    }

    /**
     * Set in onStart and used by logPageMGE; mCreateTime is set in onCreate and used by
     * logEventMGE.
     */
    protected long mStartTime;
    protected long mCreateTime;

    @Override
    protected void onStart() {
        super.onStart();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.saveState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.takeView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.dropView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logPageMGE();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The argument is false while the activity is being recreated for a configuration change,
        // and true otherwise.
        presenterDelegate.destroy(!isChangingConfigurations());
    }

    @Override
    protected void initContentView(int resId, boolean needToolbar) {
        super.initContentView(resId, needToolbar);
        // Binds after super has set the layout, so the annotated views can be found.
        ButterKnife.bind(this);
    }

    /**
     * 子类请重写此方法
     */
    protected String getCid() {
        return null;
    }

    protected void logPageMGE() {
        if (getCid() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Integer division truncates, so 2,999 ms on screen reports 2 seconds. The class's simple
        // name is sent as the poi_id argument.
        map.put("event_duration", (System.currentTimeMillis() - mStartTime) / 1000);
        StatsTracker.trackWithPoiAndMap(getCid(), getClass().getSimpleName(), "view", map);
    }

    protected void logEventMGE(String cid_value) {
        if (getCid() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Measured from onCreate, not onStart, so it includes time before the activity first
        // became visible.
        map.put("event_duration", (System.currentTimeMillis() - mCreateTime) / 1000);
        StatsTracker.trackWithPoiAndMap(getCid(), cid_value, "click", map);
    }
}
