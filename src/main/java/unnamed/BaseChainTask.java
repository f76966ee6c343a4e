/*
 * Links tasks into a chain: setChild appends a new task at the tail, and that task's parent is set
 * to the previous tail. A result passed to setChildResult climbs from child to parent, and each
 * level logs it and forwards it upward.
 */
package unnamed;

import android.util.Log;

public abstract class BaseChainTask<Source, Result> implements Rx1Task<Source, Result> {

    protected final String className = getClass().getSimpleName();

    protected Task parentTask;

    protected Task childTask;

    @Override
    public <T, R> Task<T, R> getParent() {
        return parentTask;
    }

    @Override
    public <T, R> void setParent(Task<T, R> parent) {
        this.parentTask = parent;
    }

    @Override
    public <T, R> void setChild(Task<T, R> child) {
        if (childTask == null) {
            childTask = child;
            childTask.setParent(this);
        } else {
            childTask.setChild(child);
        }
    }

    @Override
    public void setChildResult(Object result) {
        Log.i(className, "setChildResult -> result : " + result);
        // At the root, parentTask is null, so the result stops here after logging.
        if (parentTask != null) {
            parentTask.setChildResult(result);
        }
    }
}
