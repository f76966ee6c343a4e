package unnamed;

/**
 * A one-argument RxJava 1 action.
 */
public interface Action1<T> extends rx.functions.Action1<T> {
}
