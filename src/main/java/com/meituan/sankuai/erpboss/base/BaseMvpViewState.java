/*
 * Stateful presenter base that restores and saves its own fields through InstanceStateHelper, each
 * time after the superclass's onCreate or onSave has run.
 */
package com.meituan.sankuai.erpboss.base;

import android.os.Bundle;

import unnamed.InstanceStateHelper;
import unnamed.StatefulPresenter;

@Deprecated
public class BaseMvpViewState<V> extends StatefulPresenter<V> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        InstanceStateHelper.restore(this, savedState);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        InstanceStateHelper.save(this, outState);
    }
}
