/*
 * A Dagger module that holds one Context given at construction and provides it as the graph's
 * Context binding.
 */
package com.meituan.sankuai.erpboss.dagger;

import android.content.Context;

import dagger.Provides;

class BossAppModule {
    private Context mContext;

    BossAppModule(Context context) {
        mContext = context;
    }

    @Provides
    Context provideContext() {
        return mContext;
    }
}
