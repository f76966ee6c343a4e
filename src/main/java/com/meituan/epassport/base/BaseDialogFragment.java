/*
 * Base dialog fragment that applies the configured theme with no frame, creates a LoadingProvider
 * once its view exists, and hides that provider's progress on destroy.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.theme.BizThemeManager;

public class BaseDialogFragment extends DialogFragment {

    protected LoadingProvider loadingProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, BizThemeManager.THEME.getThemeId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new provider is made from the fragment's context each time the view is created; it
        // stays null if no view was ever created, which is why onDestroy checks it.
        loadingProvider = new LoadingProvider(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingProvider != null) {
            loadingProvider.showProgress(false);
        }
    }
}
