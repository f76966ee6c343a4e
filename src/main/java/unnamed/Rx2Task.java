package unnamed;

/**
 * An RxJava2 task exposes its result as an io.reactivex.Observable observable.
 */
public interface Rx2Task<Source, Result> extends Task<Source, Result> {

	io.reactivex.Observable<Result> toObservable();

}
