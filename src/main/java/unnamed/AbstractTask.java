/*
 * Holds the parent-child links shared by the tasks. setChild appends a task at the end of the
 * chain and sets that task's parent, and setChildResult passes a value from a child up to the
 * root.
 */
package unnamed;

import android.util.Log;

/**
 * 维护父子任务链的任务基类
 *
 */
public abstract class AbstractTask<Source, Result> implements Rx2Task<Source, Result> {

    protected Task parent, child;

    protected final String className = this.getClass().getSimpleName();

    @Override
    public <T, R> Task<T, R> getParent() {
	return this.parent;
    }

    @Override
    public <T, R> void setParent(Task<T, R> parent) {
	this.parent = parent;
    }

    @Override
    public <T, R> void setChild(Task<T, R> child) {

	// Example: A.setChild(B) then A.setChild(C) gives the chain A, B, C, with C's parent set to B.
	if(this.child == null) {

	    this.child = child;
	    this.child.setParent(this);

	}else {
	    this.child.setChild(child);
	}

    }

    @Override
    public void setChildResult(Object result) {
	Log.i(className, "setChildResult -> result : " + result);
	if(this.parent != null) {
	    this.parent.setChildResult(result);
	}
    }

}
