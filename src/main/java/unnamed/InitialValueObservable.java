package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** Emits the initial value right after subscribing, then the following changes. */
public abstract class InitialValueObservable<T> extends Observable<T> {
  @Override
  protected final void subscribeActual(Observer<? super T> observer) {
    // Subclasses must call observer.onSubscribe inside subscribeListener, because RxJava requires
    // it before the initial onNext.
    subscribeListener(observer);
    observer.onNext(initialValue());
  }

  /** Subscribe the specified {@code observer} to callbacks. */
  protected abstract void subscribeListener(Observer<? super T> observer);

  /** The initial value emitted upon subscription. */
  protected abstract T initialValue();
}
