/*
 * Shows a bottom sheet prompt with a close button and a bind-now button, and keeps a per-account
 * count of how often it has been shown in the default preferences. Callers are expected to check
 * shouldShowPrompt, which is true only while the stored count is zero, before calling show4. show4
 * shows the dialog and then increments that count. The two buttons are wired through
 * ButterKnife.bind to onCloseClick and onBindClick.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.erestaurant.view.WaimaiNoLoginActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;

import unnamed.AccountManager;

public class BindWaiMaiBottomDialog extends BottomSheetDialog {
    /**
     * The key is the account id as a string, and it is computed once when the class is
     * initialized. Later account changes in the same process therefore keep using the first id.
     */
    private static final String promptCountKey = "" + AccountManager.getInstance().getAccountId();

    public BindWaiMaiBottomDialog(@android.support.annotation.NonNull Context context) {
        this(context, R.style.BossBottomSheetDialog);
    }

    public BindWaiMaiBottomDialog(@android.support.annotation.NonNull Context context,
                                  @StyleRes int theme) {
        super(context, theme);
        setContentView(R.layout.bind_waimai_dialog_layout);
        ButterKnife.bind(this);
    }

    public static void show4(Context context) {
        // The cast requires an Activity context. Any other non-null Context throws
        // ClassCastException here.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // The count is read before showing and written back after, so the first call stores 1. Any
        // missing key reads as 0.
        int showCount = BossPreferencesManager.INSTANCE.getDefaultPreferences().getInt(promptCountKey, 0);
        new BindWaiMaiBottomDialog(context).show();

        StatsTracker.trackPage("");
        showCount++;
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put(promptCountKey, showCount);
    }

    public static boolean shouldShowPrompt() {
        int showCount = BossPreferencesManager.INSTANCE.getDefaultPreferences().getInt(promptCountKey, 0);
        // This returns true only before the first show4 for this key. After one show the count is
        // 1 and the prompt is suppressed.
        return showCount == 0;
    }

    @OnClick(R.id.img_close)
    void onCloseClick() {
        StatsTracker.trackEvent("", "");
        dismiss();
    }

    @OnClick(R.id.tv_bind_now)
    void onBindClick() {
        StatsTracker.trackEvent("", "");
        // This opens WaimaiNoLoginActivity but leaves the dialog showing, unlike the close
        // handler.
        IntentCenter.startActivity(getContext(), WaimaiNoLoginActivity.class, true, null);
    }
}
