/*
 * Keeps registered tasks by id in two insertion-ordered maps: active for when -2 and pending for
 * anything else. TaskDispatcher only sends -2 or -1 here.
 */
package com.meituan.android.aurora;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 任务注册器
 */
class TaskRegistry {

    private Context context;

    private final Map<String, Task> activeTasks;

    private final Map<String, Task> pendingTasks;

    private final List<String> taskIds;

    TaskRegistry(Context context) {
        this.activeTasks = new LinkedHashMap<>();
        this.pendingTasks = new LinkedHashMap<>();
        this.taskIds = new LinkedList<>();
        this.context = context;
    }


    void register(Task task, int when) {
        // The duplicate check covers both maps but runs only in debug builds. Otherwise a repeated
        // id replaces the earlier task in the same map.
        if (ThreadManager.isDebug() && (activeTasks.containsKey(task.getId()) || pendingTasks.containsKey(task.getId()))) {
            throw new RuntimeException(task.getId() + " is double registered.");
        }

        if (when == -2) {
            activeTasks.put(task.getId(), task);
        } else {
            pendingTasks.put(task.getId(), task);
        }
    }
}
