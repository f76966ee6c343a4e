/*
 * Tracks which activity is on screen, whether the app is in the foreground, and the trail of pages
 * and clicks. A registered ActivityLifecycleCallbacks does this work. It passes every lifecycle
 * event on to ILifecycle listeners. It counts started activities to detect foreground and
 * background switches, and it posts IBackground and IGoBack notifications through MainHandler.
 * Page views and clicks are stored as "prefix#name@millis" strings in two trails: a full history
 * capped by a Constants count, and an active trail keyed per activity instance. The active trail
 * is cut back when an earlier page in it resumes.
 */
package com.meituan.android.common.sniffer.behavior;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.bean.Constants;
import com.meituan.android.common.sniffer.handler.MainHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActiveBus {
    private static final String PV_PREFIX = "pv#";
    private static final String CLICK_PREFIX = "click#";
    private static final String TIME_PREFIX = "@";

    private boolean isBackground = false;

    private WeakReference<Activity> currentActivity;

    /**
     * Written only in onActivityStarted and read by getCurrentPageName, possibly from another
     * thread, hence volatile.
     */
    private volatile String currentPageName;

    private List<ILifecycle> lifecycleList;
    private ActivityLifecycleCallback lifecycleCallback;
    private List<IGoBack> backList;
    private List<IBackground> backgroundList;

    private ActiveTrackHandler activeTrackHandler;

    private FullTrackHandler fullTrackHandler;

    public AppActiveBus(Context context) {
        this.init(context);
    }

    private void init(Context context) {
        // A copy-on-write list lets the lifecycle loops keep iterating even if a listener
        // registers or unregisters during an event.
        lifecycleList = new CopyOnWriteArrayList<>();
        backList = new ArrayList<>();
        backgroundList = new ArrayList<>();
        activeTrackHandler = new ActiveTrackHandler();
        fullTrackHandler = new FullTrackHandler();

        // If the application context is not an Application, no callback is registered. Tracks then
        // stay empty, the page name stays null and isAppForeground keeps returning true.
        if(context.getApplicationContext() instanceof Application) {
            Application application = (Application)context.getApplicationContext();
            lifecycleCallback = new ActivityLifecycleCallback();
            application.registerActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    public Activity getCurrentActivity() {
        // Null before the first activity has started. After that it can still be null once the
        // weakly held activity has been collected.
        if(currentActivity == null) {
            return null;
        }
        return currentActivity.get();
    }

    public void registerLifecycleCallback(ILifecycle callback) {
        lifecycleList.add(callback);
    }

    public void unRegisterLifecycleCallback(ILifecycle callback) {
        lifecycleList.remove(callback);
    }

    public void registerGoBackCallback(IGoBack callback) {
        backList.add(callback);
    }

    public void unRegisterGoBackCallback(IGoBack callback) {
        backList.remove(callback);
    }

    public void registerBackgroundCallback(IBackground callback) {
        backgroundList.add(callback);
    }

    public void unRegisterBackgroundCallback(IBackground callback) {
        backgroundList.remove(callback);
    }

    public boolean isAppForeground() {
        return !isBackground;
    }

    public boolean isAppBackground() {
        return isBackground;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    /**
     * Returns a snapshot copy, and any exception becomes null, so callers must handle a null
     * result.
     */
    public List<String> getFullTrack() {
        try {
            return fullTrackHandler.getPageTrack();
        } catch (Exception e) {
            return null;
        }
    }

    public List<String> getActivePageTrack() {
        try {
            return activeTrackHandler.getPageTrack();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ids of zero or below are ignored. Each getClickName call reads the clock again, so id 42
     * gives entries like "click#42@1000". The key, value and full-track entry can differ by a
     * millisecond, which makes every click a separate active-trail key.
     */
    public void addOnClickEvent(int id) {
        if(id > 0) {
            String name = String.valueOf(id);
            activeTrackHandler.add(getClickName(name), getClickName(name));
            fullTrackHandler.add(getClickName(name));
        }
    }

    public void addOnClickEventName(String name) {
        if(!TextUtils.isEmpty(name)) {
            activeTrackHandler.add(getClickName(name), getClickName(name));
            fullTrackHandler.add(getClickName(name));
        }
    }

    private String getPvName(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(PV_PREFIX).append(name).append(TIME_PREFIX).append(System.currentTimeMillis());
        return builder.toString();
    }

    private String getClickName(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(CLICK_PREFIX).append(name).append(TIME_PREFIX).append(System.currentTimeMillis());
        return builder.toString();
    }

    private class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started but not yet stopped. A change from 0 to 1 marks foreground
         * and a change from 1 to 0 marks background.
         */
        int activityAlive = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                // One try wraps the whole loop, so an exception from any listener ends this
                // event's delivery and later listeners are not called.
                for(ILifecycle callback : lifecycleList) {
                    callback.onCreated(activity.getComponentName().getClassName(),
                            activity.hashCode(), savedInstanceState);
                }
            } catch (Throwable e){

            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            final String pageName = activity.getComponentName().getClassName();

            // Set before the foreground check, so code reading the page name sees the new page.
            currentPageName = pageName;
            currentActivity = new WeakReference<>(activity);

            // Count 0 means the first start after launch or after every activity stopped. Each
            // IBackground listener gets its own posted task and its own try, so one failure does
            // not stop the rest.
            if(activityAlive == 0) {
                isBackground = false;
                for(final IBackground callback : backgroundList) {
                    MainHandler.instance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onBackground(false);
                            } catch (Throwable e) {

                            }
                        }
                    });
                }
            }
            activityAlive++;
            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onStarted(pageName, activity.hashCode());
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            final String pageName = activity.getComponentName().getClassName();
            // Every resume adds a page view to the full history, including a return to a page seen
            // before.
            fullTrackHandler.add(getPvName(pageName));
            final int hashCode = activity.hashCode();

            // The hash code tells instances apart, so two live copies of the same activity class
            // become separate keys, e.g. "a.Main_123" and "a.Main_456".
            String flag = pageName.concat("_").concat(String.valueOf(hashCode));

            // Resuming a page already in the active track means the user went back to it
            if(activeTrackHandler.contains(flag)) {
                // Example: the key order is [A, click#5@900, B] and A resumes, so index is 0.
                // subRemoveAll(0) clears all three, A included, and the add below puts A back with
                // a fresh view string.
                int index = activeTrackHandler.indexOf(flag);
                activeTrackHandler.subRemoveAll(index);

                for(final IGoBack callback : backList) {
                    MainHandler.instance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onBack();
                            } catch (Throwable e) {

                            }
                        }
                    });
                }
            }
            // A page seen for the first time goes to the end of the trail. A returning page was
            // just removed above, so it is also re-added at the end.
            activeTrackHandler.add(flag, getPvName(pageName));


            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onResumed(pageName, activity.hashCode());
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onPaused(activity.getComponentName().getClassName(), activity.hashCode());
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no activity is started any more, so the app is treated as in the
            // background.
            activityAlive--;

            if(activityAlive == 0) {
                isBackground = true;
                for(final IBackground callback : backgroundList) {
                    MainHandler.instance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onBackground(true);
                            } catch (Throwable e) {

                            }
                        }
                    });
                }
            }

            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onStopped(activity.getComponentName().getClassName(), activity.hashCode());
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onSaveInstanceState(activity.getComponentName().getClassName(),
                            activity.hashCode(),outState);
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                for(ILifecycle callback : lifecycleList) {
                    callback.onDestroyed(activity.getComponentName().getClassName(), activity.hashCode());
                }
            } catch (Throwable e) {

            }
        }
    }

    private class ActiveTrackHandler {
        /**
         * pageTrack holds the latest display string for each key. keyOrder keeps insertion order,
         * which ArrayMap does not preserve.
         */
        private ArrayMap<String, String> pageTrack = new ArrayMap<>();
        private List<String> keyOrder = new ArrayList<>();

        public void add(String key, String value) {
            // A repeated key keeps its original position and only its value is replaced, so
            // keyOrder and the map's keys stay the same set.
            if(!pageTrack.containsKey(key)) {
                keyOrder.add(key);
            }
            pageTrack.put(key, value);
        }

        public boolean contains(String pageName) {
            return pageTrack.containsKey(pageName);
        }

        public int indexOf(String pageName) {
            return keyOrder.indexOf(pageName);
        }

        public void subRemoveAll(int index) {
            // subList is a view into keyOrder, so the keys are copied before the view is cleared.
            // The copy then drives the removal from the map. Callers pass an index found after
            // contains succeeded, so it lies within keyOrder.
            List<String> removeKeys = new ArrayList<>(keyOrder.subList(index, keyOrder.size()));
            keyOrder.subList(index, keyOrder.size()).clear();
            pageTrack.removeAll(removeKeys);
        }

        public List<String> getPageTrack() {
            // A copy is returned, so callers cannot change the map. Values follow the order in
            // which their keys were added.
            List<String> values = new ArrayList<>();
            for(String key : keyOrder) {
                values.add(pageTrack.get(key));
            }
            return values;
        }
    }

    private class FullTrackHandler {
        private LinkedList<String> fullTrack = new LinkedList<>();

        public void add(String pageName) {
            // Once the list holds FULL_PAGE_TRACK_COUNT entries, each add drops the oldest before
            // appending. This keeps a sliding window of the latest page views and clicks.
            if(fullTrack.size() >= Constants.FULL_PAGE_TRACK_COUNT) {
                fullTrack.removeFirst();
            }
            fullTrack.add(pageName);
        }

        public List<String> getPageTrack() {
            // A copy, so later adds and removals do not change the list a caller already holds.
            return new ArrayList<>(fullTrack);
        }
    }
}
