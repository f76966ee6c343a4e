/*
 * Queues startup tasks into numbered groups and runs each group once it has been started. Groups 1
 * and 2 are built into a dependency graph and handed to TaskScheduler; starting group 2 also
 * starts groups 3 and 4. Group 3 runs 500 ms later on the main handler, and group 4 runs task by
 * task from an idle handler while IdleChecker reports idle. Tasks added after their group has
 * started are dispatched at once by startIfReady.
 */
package com.meituan.android.aurora;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TaskScheduler2 {
    /**
     * Pending tasks per group id; runTasks and the idle handler remove tasks as they dispatch
     * them, so a list only holds tasks not yet run.
     */
    private Map<Integer, List<Task>> taskQueues = new ConcurrentHashMap<>();

    /**
     * Set by startGroup and never cleared here; once true, later addTask calls for that group
     * dispatch immediately.
     */
    private boolean idleStarted = false;
    private boolean secondaryStarted = false;
    private boolean delayedStarted = false;
    private boolean mainStarted = false;

    boolean isMainStarted() {
        return mainStarted;
    }

    /**
     * Drops null tasks and tasks already in the group's list (by equals), then runs the group if
     * it was started earlier.
     */
    synchronized void addTask(Task task, int groupId) {
        if (task == null) {
            return;
        }
        List<Task> queue;
        if ((queue = taskQueues.get(groupId)) == null) {
            queue = new ArrayList<>();
            queue.add(task);
            taskQueues.put(groupId, queue);
        } else {
            if (!queue.contains(task)) {
                queue.add(task);
            }
        }
        startIfReady(groupId);
    }

    private void startIfReady(int groupId) {
        switch (groupId) {
            case 1:
                if (mainStarted) {
                    runTasks(groupId);
                }
                break;
            case 2:
                if (secondaryStarted) {
                    runTasks(groupId);
                }
                break;
            // Groups 3 and 4 restart through startGroup, so a late task schedules another 500 ms
            // post or registers another idle handler.
            case 3:
                if (delayedStarted) {
                    startGroup(groupId);
                }
                break;
            case 4:
                if (idleStarted) {
                    startGroup(groupId);
                }
                break;
        }
    }

    void startGroup(int groupId) {
        if (groupId == 1) {
            mainStarted = true;
            startMainGroup(groupId);
        } else if (groupId == 4) {
            idleStarted = true;
            startIdleGroup(groupId);
        } else if (groupId == 2) {
            secondaryStarted = true;
            startSecondaryGroup(groupId);
        } else if (groupId == 3) {
            delayedStarted = true;
            startDelayedGroup(groupId);
        }
    }

    private void startMainGroup(int groupId) {
        runTasks(groupId);
        StartupTracker.trackStartup();
    }

    private void startSecondaryGroup(int groupId) {
        runTasks(groupId);
        ProcessWarmer.warmUp();
        // Delayed and idle groups are started only from here, after the secondary group's tasks
        // were handed off.
        startGroup(3);
        startGroup(4);
        StartupTracker.trackStartup();
        AuroraUtils.init();
    }

    private void startDelayedGroup(final int groupId) {
        ThreadManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runTasks(groupId);
            }
        }, 500);
    }

    private void startIdleGroup(final int groupId) {
        // Uses the queue of the calling thread's Looper; returning true keeps the handler for the
        // next idle pass, false removes it.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                synchronized (TaskScheduler2.this) {
                    List<Task> tasks = taskQueues.get(groupId);
                    if (tasks != null && tasks.size() > 0) {
                        Iterator<Task> it = tasks.iterator();
                        while (it.hasNext()) {
                            Task task = it.next();
                            if (task != null) {
                                if (task.isAsyncTask()) {
                                    ThreadManager.getWorkerHandler().post(task);
                                } else {
                                    task.run();
                                }
                            }
                            it.remove();
                            // Stops after the first task run while not idle, keeping the handler
                            // only if tasks remain; with 3 queued and the check failing after the
                            // first, it returns true and resumes on a later idle pass.
                            if (!IdleChecker.isIdle()) {
                                return it.hasNext();
                            }
                        }
                        return !tasks.isEmpty();
                    }
                    return false;
                }
            }
        });
    }

    private synchronized void runTasks(int groupId) {
        List<Task> tasks = taskQueues.get(groupId);
        if (tasks == null || tasks.size() <= 0) {
            return;
        }

        // Draining into a map keyed by id keeps insertion order and lets a later task with the
        // same id replace an earlier one.
        Map<String, Task> taskMap = new LinkedHashMap<>();
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task task = it.next();
            taskMap.put(task.getId(), task);
            it.remove();
        }
        if (taskMap.isEmpty()) {
            return;
        }
        List<String> anchors = new ArrayList<>();
        TaskGraph.Builder builder = new TaskGraph.Builder("Project_" + groupId);
        for (Map.Entry<String, Task> entry : taskMap.entrySet()) {
            Task task = entry.getValue();
            if (task == null) {
                continue;
            }
            builder.addTask(task);
            if (task.isAnchors()) {
                anchors.add(task.getId());
            }
            // Only predecessors queued in this same batch are passed to addDependency; names of
            // tasks not in taskMap are skipped.
            if (task.beforeTaskNames() != null && !task.beforeTaskNames().isEmpty()) {
                for (String name: task.beforeTaskNames()) {
                    if (taskMap.get(name) != null) {
                        builder.addDependency(taskMap.get(name));
                    }
                }
            }
        }
        // The anchor ids collected above are registered for this group before the built graph is
        // run.
        TaskScheduler.getInstance().addIds(groupId, anchors).runTask(groupId, builder.build());
    }
}
