/*
 * Collects timing and value tags for one report table in a concurrent map and pushes them to
 * BabelService on a background handler. begin keeps a field's first start time, end writes end and
 * cost once, and record keeps the first value per key. updateRelation copies a field's three
 * values into a related monitor's map. push moves the state from NORMAL to STARTED, and after the
 * report runs on the handler, to STOPPED before notifying the listener. A monitor with a null
 * table name ignores tag calls, and one with a null handler never pushes.
 */
package com.meituan.android.common.locate.platform.babel;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TimeMonitor implements TimeMonitorContainer.BabelPushHandler {

    private Handler mHandler;
    private ConcurrentHashMap<String, Object> mTagSet;
    private ConcurrentHashMap<String, Object> mRelationSet;
    /**
     * Written on the handler thread and read on callers' threads, hence volatile.
     */
    private volatile int mState;

    private String mTableName;

    private TimeMonitorContainer.PushListener mListener;

    TimeMonitor(Handler handler, String tableName) {
        mHandler = handler;
        mTagSet = new ConcurrentHashMap<>(40);
        mState = NORMAL;
        mTableName = tableName;
    }

    /**
     * Reads a stored start or cost back as a long. end stores strings when isTimestamp is true and
     * Longs otherwise. Null, an unparsable string or any other type yields 0.
     */
    private long convertLong(Object obj) {
        long value = 0L;
        try {
            if (obj instanceof String) {
                value = Long.parseLong((String) obj);
            } else if (obj instanceof Long) {
                value = (Long) obj;
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
        return value;
    }

    /**
     * Shares the other monitor's map itself, so updateRelation writes land directly in that
     * monitor's tags.
     */
    void relationTo(TimeMonitor monitor) {
        if (monitor != null) {
            mRelationSet = monitor.mTagSet;
        }
    }

    /**
     * putAll overwrites any equal key already present with the merged value.
     */
    void mergeTags(ConcurrentHashMap<String, Object> tagset) {
        if (tagset == null)
            return;
        if (mTagSet != null) {
            mTagSet.putAll(tagset);
        }
    }

    @Override
    public void push(final TimeMonitorContainer.PushListener listener) {
        if (mHandler == null) {
            return;
        }
        try {
            // Only a push made while the state is NORMAL schedules a report. The state never
            // returns to NORMAL, so later pushes do nothing.
            if (mState == NORMAL) {
                mState = STARTED;
                mListener = listener;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        BabelService service = BabelService.getService();
                        if (service != null) {
                            try {
                                LogUtils.d("fslocator:" + gson.toJson(mTagSet));
                            } catch (Throwable thr) {
                                thr.printStackTrace();
                            }
                            // The map is read when the handler runs, not when push is called, so
                            // tags added in between are included.
                            service.report(mTableName, mTagSet);
                        }
                        // STOPPED is set even when no service exists; the report is then dropped
                        // but still counts as done for the listener.
                        mState = STOPPED;
                        if (mListener != null) {
                            try {
                                mListener.onStateChanged(mState);
                            } catch (Throwable thr) {
                                LogUtils.log(thr);
                            }
                        }
                    }
                });
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }

    public void begin(CategoryConstant.FieldType field) {
        if (mTableName == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // Keeps the earliest start, so a repeated begin for the same field is ignored.
            if (field != null && !mTagSet.containsKey(field.startTag())) {
                mTagSet.put(field.startTag(), now);
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }

    public void end(CategoryConstant.FieldType field, boolean isTimestamp) {
        if (mTableName == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // End and cost are written once per field. Without a prior begin, start is 0 and cost
            // equals the current epoch millis.
            if (field != null && !mTagSet.containsKey(field.endTag())
                    && !mTagSet.containsKey(field.costTag()) ) {
                long start = convertLong(mTagSet.get(field.startTag()));
                // Example: start 1000 and now 1250 store end 1250 and cost 250, as strings if
                // isTimestamp is true, otherwise as Longs.
                if (isTimestamp) {
                    mTagSet.put(field.endTag(), String.valueOf(now));
                    mTagSet.put(field.costTag(), String.valueOf(now - start));
                } else {
                    mTagSet.put(field.endTag(), now);
                    mTagSet.put(field.costTag(), (now - start));
                }
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }

    public void record(String key, String value) {
        if (mTableName == null) {
            return;
        }
        try {
            // Empty keys or values are dropped, and an existing key is never overwritten.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            if (!mTagSet.containsKey(key)) {
                mTagSet.put(key, value);
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }

    public void updateRelation(CategoryConstant.FieldType field) {
        if (mTableName == null) {
            return;
        }
        try {
            // Does nothing without a related monitor, or if the related map already holds any of
            // the field's three keys, so the first copy wins. Missing local values are copied as
            // 0.
            if (mRelationSet != null && field != null) {
                if ( mRelationSet.containsKey(field.startTag())
                        || mRelationSet.containsKey(field.endTag())
                        || mRelationSet.containsKey(field.costTag())) {
                    return;
                }
                long start = convertLong(mTagSet.get(field.startTag()));
                long cost = convertLong(mTagSet.get(field.costTag()));
                long end = convertLong(mTagSet.get(field.endTag()));
                mRelationSet.put(field.startTag(), start);
                mRelationSet.put(field.endTag(), end);
                mRelationSet.put(field.costTag(), cost);
            }
        } catch (Throwable thr) {
            LogUtils.log(thr);
        }
    }
}
