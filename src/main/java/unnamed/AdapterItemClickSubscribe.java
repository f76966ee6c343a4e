/*
 * Turns item clicks on an AdapterView into an RxJava 1 stream of clicked positions. Each
 * subscription sets its own click listener on the view, which replaces any earlier one, so only
 * the latest subscriber receives clicks; unsubscribing clears the view's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import rx.Observable;
import rx.Subscriber;

final class AdapterItemClickSubscribe implements Observable.OnSubscribe<Integer> {
  final AdapterView<?> view;

  public AdapterItemClickSubscribe(AdapterView<?> view) {
    this.view = view;
  }

  @Override
  public void call(final Subscriber<? super Integer> subscriber) {
    MainThreadSubscription.verifyMainThread();
    final AdapterView.OnItemClickListener listener =
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
            // Clicks that arrive after unsubscription but before the listener is cleared are
            // dropped.
            if (!subscriber.isUnsubscribed()) {
              subscriber.onNext(position);
            }
          }
        };

    subscriber.add(
        new MainThreadSubscription() {
          @Override
          protected void onUnsubscribe() {
            view.setOnItemClickListener(null);
          }
        });

    view.setOnItemClickListener(listener);
  }
}
