/*
 * Lifecycle callbacks forwarded to a presenter, plus start and an error-retry hook.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.os.Bundle;

public interface Presenter {
    void start();

    void onResume();

    void onRestart();

    void onPause();

    void onStart();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onErrorRetry();

    void onDestroy();
}
