/*
 * Tracks HeraActivity instances per app in a shared static list, and keeps intents keyed by those
 * records so they can be picked up later by activity id. Callers register an activity on creation
 * and unregister it once it is finishing. countActive and hasActive read the list, while the
 * pending-intent methods scan and remove map entries. Both collections are concurrent, so removing
 * entries while iterating does not throw.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.mmp.lib.HeraActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTaskRegistry {

    /**
     * Each record holds its activity only weakly, so a record can outlive its activity until
     * unregister removes it.
     */
    static final List<ActivityRecord> records = new CopyOnWriteArrayList<>();

    static final Map<ActivityRecord, Intent> pendingIntents = new ConcurrentHashMap<>();

    public static void register(HeraActivity activity, String appId, int activityId, boolean hidden) {
        ActivityRecord r = new ActivityRecord();
        r.activityRef = new WeakReference<>(activity);
        r.appId = appId;
        r.activityId = activityId;
        r.hidden = hidden;
        records.add(r);
    }

    public static void unregister( HeraActivity activity, int activityId) {
        // Only a finishing activity is removed. For any other activity the record stays and still
        // counts in countActive.
        if (!activity.isFinishing()) {
            return;
        }

        for (ActivityRecord r : records) {
            // Only the first record with this id is removed, so each duplicate registration under
            // one id needs its own unregister call.
            if (r.activityId == activityId) {
                records.remove(r);
                break;
            }
        }
    }

    public static boolean hasActive(String appId) {

        return countActive(appId) > 0;
    }

    public static int countActive(String appId) {
        int c = 0;
        for (ActivityRecord r : records) {
            // TextUtils.equals treats two nulls as equal, so a null appId matches records
            // registered with a null appId. Hidden records never count.
            if (TextUtils.equals(appId, r.appId) && !r.hidden) {
                c++;
            }
        }
        return c;
    }

    public static Intent takePendingIntent(HeraActivity act) {
        for (Map.Entry<ActivityRecord, Intent> e : pendingIntents.entrySet()) {
            // If several records share the id, the first one in map iteration order wins, and only
            // that entry is removed.
            if (e.getKey().activityId == act.getActivityId()) {
                pendingIntents.remove(e.getKey());
                return e.getValue();
            }
        }
        return null;
    }

    public static boolean hasPendingIntent(int activityId) {
        for (ActivityRecord r : pendingIntents.keySet()) {
            // Unlike takePendingIntent, a match here also needs the record's pending flag to be
            // set.
            if (r.activityId == activityId && r.pending) {
                return true;
            }
        }
        return false;
    }

    public static void discardPendingIntents(int activityId) {
        for (ActivityRecord r : pendingIntents.keySet()) {
            if (r.activityId == activityId) {
                pendingIntents.remove(r);
            }
        }
    }

    public static class ActivityRecord {

        int activityId;
        boolean hidden;
        String appId;
        boolean pending;
        WeakReference<HeraActivity> activityRef;
    }
}
