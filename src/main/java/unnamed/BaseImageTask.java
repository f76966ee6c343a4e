/*
 * Turns an image task into an Rx1 Observable. Subscribing stores the subscriber and runs the
 * subclass's doExecute on the MainThreadScheduler2 scheduler, and the work later reports back
 * through setResult, which emits the value and then completes. complete clears the stored
 * subscriber and removes the task from ImagePickerImpl's registry by its tag, so a later setResult
 * or cancel does nothing. childExecute subscribes to the direct child's Observable and relays its
 * events to a downstream subscriber, pushing each value up the parent chain first.
 */
package unnamed;

import android.util.Log;

import com.meituan.sankuai.imagepicker.model.ImageParams;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseImageTask<Source, Result>  extends BaseChainTask<Source, Result> {

    protected String tag;

    private ImageParams params;

    protected ImageProcessor processor;


    @Override
    public ImageParams getParams() {
        return params;
    }

    /**
     * Setting params also rebuilds the processor, so processor stays null until this is called.
     */
    @Override
    public void setParams(ImageParams params) {
        this.params = params;
        this.processor = new ImageProcessor(params);
    }

    private Observable<Result> observable;

    private Subscriber<? super Result> subscriber;

    @Override
    public Observable<Result> toObservable() {
        Log.i(className, "execute()");
        observable = Observable.create(new Observable.OnSubscribe<Result>() {

            @Override
            public void call(Subscriber<? super Result> s) {
                // A later subscription overwrites this field, so setResult and complete reach only
                // the most recent subscriber.
                subscriber = s;
                doExecute();
            }
        }).subscribeOn(MainThreadScheduler2.mainThread())
      .observeOn(MainThreadScheduler2.mainThread());
        return observable;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        Log.i(className, "cancel -> tag : " + tag);
        complete();
    }

    /**
     * Synchronized with setResult so that an emission and its completion can't interleave with a
     * cancel; the null check turns repeated calls into no-ops.
     */
    public synchronized void complete() {
        if (subscriber != null) {
            Log.i(className, "complete -> tag : " + tag);
            subscriber.onCompleted();
            subscriber = null;
            ImagePickerImpl.getInstance().removeTask(tag);
        }
    }

    @Override
    public synchronized void setResult(Result result) {
        Log.i(className, "setResult -> result : " + result);
        if (subscriber != null) {
            subscriber.onNext(result);
            complete();
        }
    }

    @Override
    public <ChildResult> void childExecute(final Subscriber<ChildResult> downstream) {
        if (childTask != null) {
            Rx1Task<Source, ChildResult> childTaskTemp = (Rx1Task<Source, ChildResult>) childTask;
            Subscriber<ChildResult> child = new Subscriber<ChildResult>() {
                @Override
                public void onCompleted() {
                    Log.i(className, "childExecute -> onCompleted");
                    downstream.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(className, "childExecute -> onError", e);
                    downstream.onError(e);
                }

                @Override
                public void onNext(ChildResult selectedImage) {
                    Log.i(className, "childExecute -> onNext : " + selectedImage);
                    // The value first climbs the parent chain through setChildResult and then
                    // reaches downstream; an exception thrown by downstream's onNext is turned
                    // into onError.
                    setChildResult(selectedImage);
                    try {
                        downstream.onNext(selectedImage);
                    } catch (Exception e) {
                        downstream.onError(e);
                    }
                }
            };
            Observable<ChildResult> observable = childTaskTemp.toObservable();

            observable.subscribe(child);
        }
    }

    @Override
    public int getTaskType() {
        return 102;
    }

    abstract protected void doExecute();
}
