/*
 * Base for tasks that run compute() in doInBackground and report through overridable hooks.
 * doInBackground records either the result or the thrown exception in fields. onPostExecute then
 * checks the exception field to call onSuccess or onError, and always calls onFinish afterwards.
 */
package com.sankuai.android.share.request;

import android.support.v4.content.ShareConcurrentTask;

public abstract class AbstractAsyncTask<T> extends ShareConcurrentTask<Void, Integer, T> {
    private Exception exception;
    private T result;

    protected abstract T compute() throws Exception;

    protected T doInBackground(Void... voidArr) {
        try {
            this.result = compute();
            this.exception = null;
        } catch (Exception exc) {
            this.result = null;
            this.exception = exc;
        }
        return getResult();
    }

    public T getResult() {
        return this.result;
    }

    public void onSuccess(T t) {
    }

    public void onError(Exception exc) {
    }

    public void onFinish() {
    }

    protected void onPostExecute(T t) {
        try {
            if (this.exception == null) {
                onSuccess(t);
            } else {
                onError(this.exception);
            }
        } catch (Exception exc) {
            // An exception thrown by onSuccess or onError is printed and swallowed, so onFinish
            // still runs.
            exc.printStackTrace();
        } finally {
            onFinish();
        }
    }
}
