/*
 * Ties one presenter to a screen that may be recreated. A process-wide map holds each live
 * presenter under a generated id. saveState writes that id and the presenter's own bundle, and
 * restoreState keeps them. The next getPresenter looks the id up in the map; when the map has no
 * entry, it falls back to the factory and hands the new presenter the saved bundle. destroy(true)
 * removes the presenter from the map.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.view;

import android.os.Bundle;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactory;

import java.util.HashMap;
import java.util.Map;

import unnamed.MvpPresenter;

/**
 * Keeps a screen's presenter through the screen's life: it is made on first use, sees the view
 * between takeView and dropView, and outlives a recreation (its id goes into the saved state and
 * the same instance comes back), until destroy(true).
 */
public final class PresenterLifecycleDelegate<P extends MvpPresenter> {

    private static final String KEY_ID = "presenter_id";
    private static final String KEY_STATE = "presenter_state";
    /**
     * Shared by every delegate; each access is synchronized on the map itself.
     */
    private static final Map<String, MvpPresenter> STORAGE = new HashMap<>();
    /**
     * Part of each id, together with the class name and a nanosecond reading, so two presenters of
     * one class get different keys.
     */
    private static int nextId;

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle savedState;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null) {
            throw new IllegalArgumentException("setPresenterFactory() should be called before the presenter is made");
        }
        this.presenterFactory = presenterFactory;
    }

    /**
     * The presenter: the one kept over a recreation, or a new one from the factory (null without
     * a factory).
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null && savedState != null) {
            synchronized (STORAGE) {
                presenter = (P) STORAGE.get(savedState.getString(KEY_ID));
            }
        }
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            synchronized (STORAGE) {
                STORAGE.put(idOf(presenter), presenter);
            }
            // Reached on a first start, when null is passed. It is also reached when the map has
            // no entry for the saved id, as after the process was restarted; the new presenter
            // then rebuilds from its saved bundle.
            presenter.create(savedState == null ? null : savedState.getBundle(KEY_STATE));
        }
        // The saved state is used once; later calls return the held presenter.
        savedState = null;
        return presenter;
    }

    /**
     * Finds a presenter's key by scanning the map for the same instance. A presenter not yet
     * stored gets a new key: class name, counter and timestamp joined by slashes.
     */
    private static String idOf(MvpPresenter presenter) {
        synchronized (STORAGE) {
            for (Map.Entry<String, MvpPresenter> entry : STORAGE.entrySet()) {
                if (entry.getValue() == presenter) {
                    return entry.getKey();
                }
            }
            return presenter.getClass().getSimpleName() + "/" + (nextId++) + "/" + System.nanoTime();
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Makes the presenter first if needed, so a saved screen carries an id whenever a factory
        // exists.
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            bundle.putBundle(KEY_STATE, presenterState);
            bundle.putString(KEY_ID, idOf(presenter));
        }
        return bundle;
    }

    public void restoreState(Bundle state) {
        if (presenter != null) {
            throw new IllegalArgumentException("restoreState() should be called before the presenter is made");
        }
        savedState = state;
    }

    @SuppressWarnings("unchecked")
    public void takeView(Object view) {
        getPresenter();
        if (presenter != null) {
            presenter.takeView(view);
        }
    }

    public void dropView() {
        if (presenter != null) {
            presenter.dropView();
        }
    }

    /**
     * Ends the presenter when the screen goes for good; a recreation keeps it.
     */
    public void destroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            synchronized (STORAGE) {
                STORAGE.remove(idOf(presenter));
            }
            presenter.destroy();
            presenter = null;
        }
    }
}
