package unnamed;

import rx.functions.Func2;

/**
 * A two-argument RxJava 1 function, as combineLatest and zip take it.
 */
public interface BiMapper<T1, T2, R> extends Func2<T1, T2, R> {
}
