/*
 * Turns a task that opens a page into an RxJava2 Observable. Subscribing to toObservable stores
 * the emitter and calls the subclass's startActivity. A later setResult emits the value and then
 * calls complete. complete is the one exit shared by setResult and cancel: it signals onComplete,
 * drops the emitter and removes the task from ImagePickerImpl by its tag. childExecute relays a
 * child task's RxJava2 stream to an RxJava1 subscriber and reports each value up the parent chain.
 */
package unnamed;

import android.util.Log;

import io.reactivex.disposables.Disposable;

import com.meituan.sankuai.imagepicker.model.ImageParams;

/**
 * 基于 RxJava2 的任务基类，执行结果通过 toObservable() 返回
 *
 */
public abstract class AbstractRx2Task<Source, Result> extends AbstractTask<Source, Result> {

    /**
     * 当前任务的标识，启动页面时作为 "TAG" 传给页面
     */
    protected String tag;
    private ImageParams params;
    /**
     * Rebuilt from the params on every setParams call and null until the first one; the RxJava2
     * subclasses use it for image post-processing.
     */
    protected ImageProcessor config;
    /**
     * Set on each subscription and cleared by complete; while it is null, setResult and complete
     * do nothing, so a second result or cancel is ignored.
     */
    private io.reactivex.ObservableEmitter<? super Result> emitter;
    private io.reactivex.Observable<Result> observable;

    @Override
    public ImageParams getParams() {
	return this.params;
    }

    @Override
    public void setParams(ImageParams params) {
	this.params = params;
	this.config = new ImageProcessor(params);
    }


    @Override
    public io.reactivex.Observable<Result> toObservable() {

	Log.i(className, "execute()");

	observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Result>() {

	    @Override
	    public void subscribe(io.reactivex.ObservableEmitter<Result> emitter)
		throws Exception {
		// Each new subscription overwrites the stored emitter, so only the latest subscriber gets
		// the result.
		AbstractRx2Task.this.emitter = emitter;
		AbstractRx2Task.this.startActivity();
	    }

	}).observeOn(MainThreadScheduler.get()).subscribeOn(MainThreadScheduler.get());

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
	// Cancelling completes the stream without emitting a value.
	complete();
    }

    public synchronized void complete() {

	if(this.emitter != null) {
	    Log.i(className, "complete -> tag : " + tag);
	    emitter.onComplete();
	    emitter = null;
	    ImagePickerImpl.getInstance().removeTask(tag);
	}

    }

    @Override
    public synchronized void setResult(Result result) {
	Log.i(className, "setResult -> result : " + result);
	if(emitter != null) {
	    emitter.onNext(result);
	    complete();
	}
    }

    @Override
    public <ChildResult> void childExecute(final rx.Subscriber<ChildResult> observer) {
	if(this.child != null) {

	    ((Rx2Task) child).toObservable().subscribe(new io.reactivex.Observer<Object>() {

		@Override
		public void onError(Throwable throwable) {
		    Log.i(className, "childExecute -> onError", throwable);
		    observer.onError(throwable);
		}

		@Override
		public void onComplete() {
		    Log.i(className, "childExecute -> onCompleted");
		    observer.onCompleted();
		}

		@Override
		public void onNext(Object o) {
		    Log.i(className, "childExecute -> onNext : " + o);
		    // The value goes up the parent chain before the subscriber sees it; an exception
		    // thrown by the subscriber's onNext is sent to its onError instead.
		    AbstractRx2Task.this.setChildResult(o);
		    try {
			observer.onNext((ChildResult) o);
		    } catch(Exception e) {
			observer.onError(e);
		    }
		}

		@Override
		public void onSubscribe(Disposable d) {

		}

	    });

	}

    }

    protected abstract void startActivity();

    @Override
    public int getTaskType() {
	// The same value Rx2ImagePickerImpl gives its task factory for RxJava2 tasks.
	return 103;
    }
}
