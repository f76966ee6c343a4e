/*
 * Runs a one-shot background task in the manner of Android's AsyncTask. executeOnExecutor calls
 * onPreExecute on the calling thread, then runs doInBackground2 inside a FutureTask on the given
 * executor. The result and any progress are posted to a handler bound to the main looper, which
 * calls finish or onProgressUpdate on the main thread. finish chooses onCancelledWithResult or
 * onPostExecute by the future's cancelled state, then marks the task FINISHED.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class MyTask<Params, Progress, Result>
{

    protected void onPreExecute()
    {
    }

    protected abstract Result doInBackground2(Params... params);

    protected void onPostExecute(Result result)
    {
    }

    protected void onProgressUpdate(Progress... values)
    {
    }

    protected void onCancelled()
    {
    }

    protected void onCancelledWithResult(Result result)
    {
        onCancelled();
    }

    public final boolean isCancelled()
    {
        return mFuture.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Only a PENDING task may start; RUNNING or FINISHED throws IllegalStateException, so each
     * instance runs at most once.
     */
    public final MyTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
    {
        if(mStatus != Status.PENDING)
            switch(mStatus)
            {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");

            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");

            default:
                break;
            }
        mStatus = Status.RUNNING;
        onPreExecute();
        mWorker.params = params;
        exec.execute(mFuture);
        return this;
    }

    protected final void publishProgress(Progress... values)
    {
        // Progress published after cancellation is dropped.
        if(!isCancelled())
            sHandler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
    }

    private void finish(Result result)
    {
        if(isCancelled())
            onCancelledWithResult(result);
        else
            onPostExecute(result);
        mStatus = Status.FINISHED;
    }

    public MyTask()
    {
        mCancelled = new AtomicBoolean();
        mStatus = Status.PENDING;
        mWorker = new WorkerCallable<Params, Result>() {

            @Override
            public Result call() throws Exception
            {
                // Setting the flag before running the work makes done() skip its own post, so a
                // result delivered by call is posted only once.
                mCancelled.set(true);
                return postResult(doInBackground2(params));
            }

        };
        mFuture = new FutureTask<Result>(mWorker) {

            @Override
            protected void done()
            {
                try
                {
                    Result result = get();
                    // If the future was cancelled before call ran, the flag is still false, and
                    // the CancellationException branch posts a null result instead.
                    postResultIfNotCancelled(result);
                }
                catch(InterruptedException e)
                {
                }
                catch(ExecutionException e)
                {
                    // An exception from doInBackground2 is rethrown, wrapped, on the executor
                    // thread.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                }
                catch(CancellationException e)
                {
                    postResultIfNotCancelled(null);
                }
                catch(Throwable t)
                {
                    throw new RuntimeException("An error occured while executing doInBackground()", t);
                }
            }

        };
    }

    private void postResultIfNotCancelled(Result result)
    {
        if(!mCancelled.get())
            postResult(result);
    }

    private Result postResult(Result result)
    {
        // Message 1 carries the single result to finish; publishProgress uses message 2 for
        // progress values.
        sHandler.obtainMessage(1, new TaskResult(this, new Object[] {
            result
        })).sendToTarget();
        return result;
    }

	private static final InternalHandler sHandler = new InternalHandler();

	private final AtomicBoolean mCancelled;
	private volatile Status mStatus;
	private final WorkerCallable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;

	public static enum Status
	{
		PENDING, RUNNING, FINISHED;
	}

	private static class InternalHandler extends Handler
	{

		public void handleMessage(Message msg)
		{
            TaskResult result = (TaskResult)msg.obj;
            switch(msg.what)
            {
			default:
            	break;
			case 1:
                result.task.finish(result.data[0]);
                break;

			case 2:
                result.task.onProgressUpdate(result.data);
                break;
            }
		}

		public InternalHandler()
		{
			// Bound to the main looper, so finish and onProgressUpdate run on the main thread
			// whichever thread created the task.
			super(Looper.getMainLooper());
		}
	}

	private static abstract class WorkerCallable<Params, Result> implements Callable<Result>
	{
		Params[] params;
	}
	private static class TaskResult<Data>
	{

		final MyTask task;
		final Data data[];

		TaskResult(MyTask task, Data... data)
		{
			this.task = task;
			this.data = data;
		}
	}
}
