/*
 * Queues pop-ups per activity and shows them one at a time by priority. show finds the activity
 * behind the context and queues a Pending entry. If nothing is on screen for that activity, the
 * head of the queue is shown at once. Each shown item gets a detach callback that clears the slot
 * and shows the next one. Both maps are weak-keyed by activity and are also cleared when the
 * activity is destroyed, once init has run. All state changes hold the enum instance's lock.
 */
package com.meituan.sankuai.erpboss.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.WeakHashMap;

/**
 * Shows an activity's pop-ups one at a time: while one is up the others wait, and when it goes
 * away the waiting one with the highest priority is shown next.
 */
public enum DialogPriorityManager {
    INSTANCE;

    /**
     * Something that can be shown as a pop-up and tells when it has gone away.
     */
    public interface Showable {
        void show();

        void dismiss();

        void addDetachCallback(DetachCallback callback);

        interface DetachCallback {
            void onDetached(Showable showable);
        }
    }

    private static final String TAG = "DialogPriorityManager";

    /**
     * Pop-ups waiting for each activity, ordered by Pending.compareTo; weak keys let a destroyed
     * activity's queue go away even without init.
     */
    private final Map<Activity, PriorityQueue<Pending>> waiting = new WeakHashMap<>();
    /**
     * The pop-up on screen for each activity; with no entry, the next show call displays at once.
     */
    private final Map<Activity, Showable> shown = new WeakHashMap<>();
    private boolean debug;
    /**
     * Grows with every queued pop-up and breaks ties between equal priorities.
     */
    private long order;

    private static final class Pending implements Comparable<Pending> {
        final Showable showable;
        final int priority;
        final long order;

        Pending(Showable showable, int priority, long order) {
            this.showable = showable;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public int compareTo(Pending other) {
            // Higher priority first; equal priorities in the order they came.
            if (priority != other.priority) {
                // Example: priorities 5 then 10 show 10 first; two priority-3 entries with order 7
                // and 8 show 7 first.
                return priority > other.priority ? -1 : 1;
            }
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }

    /**
     * Forgets the pop-ups of an activity once it is destroyed.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Takes the same lock as the synchronized methods, so this never runs in the
                // middle of show or showNext.
                synchronized (DialogPriorityManager.this) {
                    waiting.remove(activity);
                    shown.remove(activity);
                }
            }
        });
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void show(Context context, final Dialog dialog, int priority) {
        show(context, new Showable() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            public void addDetachCallback(final DetachCallback callback) {
                // The detach listener reports this wrapper rather than the dialog, so the manager
                // can compare it with the one recorded as shown.
                final Showable self = this;
                dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Removed first, so a dialog shown again later does not report the old
                        // detach a second time.
                        v.removeOnAttachStateChangeListener(this);
                        callback.onDetached(self);
                    }
                });
            }
        }, priority);
    }

    public synchronized void show(Context context, Showable showable, int priority) {
        Activity activity = findActivity(context);
        // A context with no activity behind it, such as the application, skips the queue and shows
        // at once.
        if (activity == null) {
            showable.show();
            return;
        }
        PriorityQueue<Pending> queue = waiting.get(activity);
        if (queue == null) {
            queue = new PriorityQueue<>();
            waiting.put(activity, queue);
        }
        queue.add(new Pending(showable, priority, order++));
        if (debug) {
            Log.d(TAG, "queued priority " + priority + ", waiting " + queue.size());
        }
        // While another pop-up is up, this one waits; its turn comes from the detach callback.
        if (shown.get(activity) == null) {
            showNext(activity);
        }
    }

    private synchronized void showNext(final Activity activity) {
        PriorityQueue<Pending> queue = waiting.get(activity);
        Pending next = queue == null ? null : queue.poll();
        // An empty queue or a finishing activity leaves the slot empty; the entry polled for a
        // finishing activity is dropped.
        if (next == null || activity.isFinishing()) {
            shown.remove(activity);
            return;
        }
        final Showable showable = next.showable;
        shown.put(activity, showable);
        showable.addDetachCallback(new Showable.DetachCallback() {
            @Override
            public void onDetached(Showable detached) {
                synchronized (DialogPriorityManager.this) {
                    // Only the pop-up still recorded as shown moves the queue on. A stale
                    // callback, such as one arriving after the activity's entries were cleared,
                    // does nothing.
                    if (shown.get(activity) == showable) {
                        shown.remove(activity);
                        showNext(activity);
                    }
                }
            }
        });
        // The callback is added before show, so even a pop-up dismissed right away is reported.
        showable.show();
    }

    private static Activity findActivity(Context context) {
        // Unwraps context wrappers, such as a themed wrapper around an activity, until an Activity
        // is found or the chain ends.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
