/*
 * RxJava 2 observable of a TextView's text. Through the base class, it attaches the change
 * listener first and then emits the current text as the initial value. Each subscription creates
 * its own TextChangeListener, which is both the TextWatcher and the Disposable handed to the
 * observer, so disposing it detaches that watcher.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;

final class TextViewInitialValueObservable extends InitialValueObservable<CharSequence> {
  private final TextView view;

  TextViewInitialValueObservable(TextView view) {
    this.view = view;
  }

  @Override
  protected void subscribeListener(Observer<? super CharSequence> observer) {
    TextChangeListener listener = new TextChangeListener(view, observer);
    // The observer receives its Disposable before the watcher is attached; if it disposes at once,
    // the isDisposed check keeps any later change from being forwarded.
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override
  protected CharSequence initialValue() {
    return currentText();
  }

  /**
   * Read fresh on each subscription, so every subscriber's initial value is the text at its own
   * subscribe time.
   */
  protected CharSequence currentText() {
    return view.getText();
  }

  static final class TextChangeListener extends MainThreadDisposable implements TextWatcher {
    private final TextView view;
    private final Observer<? super CharSequence> observer;

    TextChangeListener(TextView view, Observer<? super CharSequence> observer) {
      this.view = view;
      this.observer = observer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (!isDisposed()) {
        observer.onNext(s);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected void onDispose() {
      view.removeTextChangedListener(this);
    }
  }
}
