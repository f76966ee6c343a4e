/*
 * Subscription logic behind the text-change observable. On the main thread, it attaches a
 * TextWatcher that forwards each onTextChanged sequence to the subscriber and registers a hook
 * that removes that watcher when the subscriber unsubscribes. It then emits the view's current
 * text at once. Each subscriber gets its own watcher, so several can listen at once.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class TextViewChangeSubscribe implements Observable.OnSubscribe<CharSequence> {
  final TextView view;

  TextViewChangeSubscribe(TextView view) {
    this.view = view;
  }

  @Override
  public void call(final Subscriber<? super CharSequence> subscriber) {
    MainThreadSubscription.verifyMainThread();

    final TextWatcher watcher =
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Changes that arrive after unsubscription, before the watcher is removed, are not
            // forwarded.
            if (!subscriber.isUnsubscribed()) {
              subscriber.onNext(charSequence);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        };

    subscriber.add(
        new MainThreadSubscription() {
          @Override
          protected void onUnsubscribe() {
            view.removeTextChangedListener(watcher);
          }
        });

    view.addTextChangedListener(watcher);

    // 订阅时先发出当前的文本
    subscriber.onNext(view.getText());
  }
}
