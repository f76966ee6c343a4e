/*
 * Each execute call submits a fresh job, so calling it twice runs doInBackground twice; nothing
 * here cancels a task or stops it from being reused.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on the SDK's pool, then onPostExecute with its result, or onPostException
 * with what it threw, on the main thread.
 */
public abstract class SimpleAsyncTask<Result> {

    /**
     * Built on the main looper when the class loads, so tasks may be started from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Void... voids);

    protected void onPostExecute(Result result) {
    }

    protected void onPostException(Throwable e) {
    }

    public void execute() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable, Errors included, goes to onPostException; onPostExecute runs
                    // only when this returns, and a throw inside either callback is not caught
                    // here.
                    final Result result = doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (final Throwable e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostException(e);
                        }
                    });
                }
            }
        });
    }
}
