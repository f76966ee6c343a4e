package unnamed;

import rx.functions.Func1;

/**
 * A one-argument RxJava 1 function, as map, flatMap and filter take it.
 */
public interface MapFunction<T, R> extends Func1<T, R> {
}
