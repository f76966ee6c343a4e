/*
 * Base for view controllers: subclasses must handle create, pause and destroy, while attach,
 * detach and stop default to doing nothing and resLayoutId defaults to 0.
 */
package com.meituan.epassport.core.basis;

import android.view.ViewGroup;

public abstract class BasicViewController {

    protected int resLayoutId() {
        return 0;
    }

    public void onDetach() {
    }

    public void onAttach(ViewGroup viewGroup) {
    }

    public void onStop() {
    }

    public abstract void onCreate();

    public abstract void onPause();

    public abstract void onDestroy();
}
