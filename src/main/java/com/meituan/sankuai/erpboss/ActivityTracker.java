/*
 * Counts activity lifecycle transitions for the whole app and tracks whether a MainActivity
 * exists. On every resume it publishes the resumed activity as the top one, shows pending message
 * popups and checks the clipboard for an app link. The foreground test compares resume and pause
 * counts, so it relies on each resume being matched by one pause. The clipboard check only does
 * anything while a MainActivity has been created and not yet destroyed. A matching link is
 * consumed by clearing the clipboard before it is handed to the schema handler.
 */
package com.meituan.sankuai.erpboss;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.CustomActivityManager;

import unnamed.Logger2;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private int startedCount;
    private int resumedCount;
    private int pausedCount;
    private int stoppedCount;
    /**
     * Set when a MainActivity is created and cleared when one is destroyed; with two instances
     * alive, destroying either one clears it.
     */
    private boolean mainActivityAlive = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MainActivity) {
            mainActivityAlive = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) { ++startedCount; }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedCount;
        CustomActivityManager.INSTANCE.setTopActivity(activity);
        com.meituan.sankuai.erpboss.dialog.MessagePopupManager.getInstance().showPendingMessages();
        checkClipboardSchema(activity, mainActivityAlive);
    }

    @Override
    public void onActivityPaused(Activity activity) { ++pausedCount; }

    @Override
    public void onActivityStopped(Activity activity) { ++stoppedCount; }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivityAlive = false;
        }
    }

    /**
     * True between a resume and its matching pause; for example, 3 resumes and 2 pauses give true.
     * The counters are never reset, only compared.
     */
    public boolean isInForeground() { return resumedCount > pausedCount; }

    private static void checkClipboardSchema(Activity source, boolean sourceAlive) {
        if (!sourceAlive) {
            return;
        }

        // Any exception, such as a missing clipboard service or a failing link handler, is logged
        // here and is not thrown out of onActivityResumed.
        try {
            ClipboardManager clipboard = (ClipboardManager) source.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            if (clipData.getItemCount() == 0) {
                return;
            }

            CharSequence text = clipData.getItemAt(0).getText();
            if (text == null) {
                return;
            }

            String schemaUrl = text.toString();
            if (schemaUrl.startsWith("erpboss://")) {
                // The clip is emptied before the link runs; since this check repeats on every
                // resume, the same copied link would otherwise run again on the next resume.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
                SchemaManager.INSTANCE.executeSchemaByUrl(source, schemaUrl);
            }

        } catch (Exception e) {
            Logger2.error("checkShouldJumpToOtherView: " + e);
        }
    }

}
