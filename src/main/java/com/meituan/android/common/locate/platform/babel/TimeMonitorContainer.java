/*
 * Owns one monitor per known report table, all posting to a single background thread, and hands
 * them out by table name. Timings taken early can go into a static preprocess area keyed by table
 * name. print merges that area into the init, first or gear monitor and asks it to push. A table
 * is marked reported once its push completes, and the thread quits once two tables are marked.
 * Unknown names, a missing context or errors get a fresh monitor that does nothing.
 */
package com.meituan.android.common.locate.platform.babel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeMonitorContainer {

    private static final String TAG = "TimeMonitorContainer";

    private static final TimeMonitorContainer sInstance = new TimeMonitorContainer();
    /**
     * Static so preprocess works without the instance. Maps each table name to its pending tags.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> mPreprocessArea;

    static {
        mPreprocessArea = new ConcurrentHashMap<>(4);
    }

    private CopyOnWriteArrayList<String> mReportedTable;

    private HandlerThread mInnerThread;
    private TimeMonitor mInitTags;
    private TimeMonitor mLocateTags;
    private TimeMonitor mFirstTags;
    private TimeMonitor mFullspeedTags;

    /**
     * If this fails part way, the fields not yet set stay null. getTimeMonitor checks three of
     * them and then falls back to a monitor that does nothing.
     */
    private TimeMonitorContainer() {
        try {
            mReportedTable = new CopyOnWriteArrayList<>();
            mInnerThread = new HandlerThread(TAG);
            mInnerThread.start();
            Handler handler = new Handler(mInnerThread.getLooper());
            mInitTags = new TimeMonitor(handler, CategoryConstant.InitStage.TABLENAME);
            mLocateTags = new TimeMonitor(handler, CategoryConstant.GearLocate.TABLENAME);
            mFirstTags = new TimeMonitor(handler, CategoryConstant.FirstLocate.TABLENAME);
            mFullspeedTags = new TimeMonitor(handler, CategoryConstant.FullSpeedLocate.TABLENAME);
            // The init and gear monitors copy fields into the first-locate monitor's map through
            // updateRelation.
            mInitTags.relationTo(mFirstTags);
            mLocateTags.relationTo(mFirstTags);
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }

    /**
     * Returns the app context, or null when none exists. Each call also queues BabelService.init
     * on the pool, which only creates the service on its first effective run.
     */
    private Context getEnabledContext() {
        final Context context = ContextProvider.getContext();
        if (context != null) {
            LocateThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    BabelService.init(context);
                }
            });
            return context;
        }
        return null;
    }

    private static void preprocessBegin(String tableName, CategoryConstant.FieldType field) {
        if (tableName == null) {
            return;
        }

        long now = System.currentTimeMillis();
        ConcurrentHashMap<String, Object> pptags = mPreprocessArea.get(tableName);
        // Creates the table's pending map on first use.
        if (pptags == null) {
            pptags = new ConcurrentHashMap<>(8);
            mPreprocessArea.put(tableName, pptags);
        }
        // The first start wins, as in TimeMonitor.begin.
        if (field != null && !pptags.containsKey(field.startTag())) {
            pptags.put(field.startTag(), now);
        }
    }

    private static void preprocessEnd(String tableName, CategoryConstant.FieldType field) {
        if (tableName == null) {
            return;
        }

        long now = System.currentTimeMillis();
        ConcurrentHashMap<String, Object> pptags = mPreprocessArea.get(tableName);
        if (pptags == null) {
            pptags = new ConcurrentHashMap<>(8);
            mPreprocessArea.put(tableName, pptags);
        }
        if (field != null && !pptags.containsKey(field.endTag())
                && !pptags.containsKey(field.costTag())) {
            // A missing start makes the unboxing cast throw, leaving start 0, so cost becomes the
            // current epoch millis. End and cost are stored as Longs.
            long start = 0L;
            try {
                start = (Long) pptags.get(field.startTag());
            } catch (Exception exc) {

            }
            pptags.put(field.endTag(), now);
            pptags.put(field.costTag(), (now - start));
        }
    }


    /**
     * Records a start when isStart is true, otherwise an end and cost. Errors are logged and not
     * rethrown.
     */
    public static void preprocess(String tableName, CategoryConstant.FieldType field, boolean isStart) {
        try {
            if (!isStart) {
                preprocessEnd(tableName, field);
            } else {
                preprocessBegin(tableName, field);
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }


    public static TimeMonitorContainer getInstance() {
        return sInstance;
    }

    /**
     * Returns the shared monitor for a known table. Any other name, a missing context or an error
     * yields a new monitor with no handler or table, whose calls do nothing.
     */
    public TimeMonitor getTimeMonitor(String tableName) {

        try {
            if (getEnabledContext() == null) {
                return new TimeMonitor(null, null);
            }

            if (mInitTags == null || mFirstTags == null || mLocateTags == null) {
                throw new IllegalStateException("Failed to initialize TimeMonitorContainer ");
            }

            if (CategoryConstant.InitStage.TABLENAME.equals(tableName)) {
                return mInitTags;
            }

            if (CategoryConstant.FirstLocate.TABLENAME.equals(tableName)) {
                return mFirstTags;
            }

            if (CategoryConstant.GearLocate.TABLENAME.equals(tableName)) {
                return mLocateTags;
            }

            if (CategoryConstant.FullSpeedLocate.TABLENAME.equals(tableName)) {
                return mFullspeedTags;
            }

            return new TimeMonitor(null, null);
        } catch (Throwable thr) {
            LogUtils.log(thr);
            return new TimeMonitor(null, null);
        }
    }

    /**
     * Copies pending tags into the matching monitor, overwriting its equal keys. The full-speed
     * table is not merged, and the area is not cleared.
     */
    private void checkMerged(String tblname) {
        ConcurrentHashMap<String, Object> pptags = mPreprocessArea.get(tblname);
        if (pptags != null && pptags.size() > 0) {
            if (mInitTags != null && mFirstTags != null && mLocateTags != null) {
                if (CategoryConstant.InitStage.TABLENAME.equals(tblname)) {
                    mInitTags.mergeTags(pptags);
                } else if (CategoryConstant.FirstLocate.TABLENAME.equals(tblname)) {
                    mFirstTags.mergeTags(pptags);
                } else if (CategoryConstant.GearLocate.TABLENAME.equals(tblname)) {
                    mLocateTags.mergeTags(pptags);
                }
            }
        }
    }

    public void print(final String tblname) {
        if (getEnabledContext() == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(tblname)) {
                return;
            }
            BabelPushHandler pushHandler = getTimeMonitor(tblname);
            if (pushHandler == null) {
                return;
            }
            if (mReportedTable == null) {
                return;
            }
            // Only tables whose push has completed are skipped here. A second print while a push
            // is pending reaches push, which ignores it because the state is no longer NORMAL.
            if (mReportedTable.contains(tblname)) {
                return;
            }

            checkMerged(tblname);

            // A monitor from the fallback path has no handler, so push returns without calling the
            // listener and the table is never marked.
            if (pushHandler instanceof BabelPushHandler) {
                pushHandler.push(new PushListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state == BabelPushHandler.STOPPED) {
                            mReportedTable.add(tblname);
                            // Once two tables have completed, the shared thread quits, and later
                            // posts to its handler are not run.
                            if (mReportedTable.size() >= 2 && mInnerThread != null) {
                                try {
                                    mInnerThread.quit();
                                } catch (Exception exc) {

                                }
                            }
                        }
                    }
                });
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }


    /**
     * Receives the new state when a push completes. TimeMonitor only delivers STOPPED.
     */
    public interface PushListener {
        void onStateChanged(int state);
    }

    /**
     * A monitor's state moves NORMAL, then STARTED, then STOPPED, and never goes back.
     */
    public interface BabelPushHandler {
        int NORMAL = 0;
        int STARTED = 1;
        int STOPPED = 2;
        void push(PushListener callback);
    }
}
