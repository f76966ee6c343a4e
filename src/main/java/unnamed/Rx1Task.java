package unnamed;

/**
 * An RxJava1 task exposes its result as an rx.Observable observable.
 */
public interface Rx1Task<Source, Result> extends Task<Source, Result> {

    rx.Observable<Result> toObservable();

}
