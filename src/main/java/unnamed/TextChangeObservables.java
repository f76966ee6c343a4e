/*
 * Creates an RxJava 1 observable that emits a TextView's current text on subscribe and then each
 * change; a null view throws NullPointerException.
 */
package unnamed;

import android.widget.TextView;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;

public final class TextChangeObservables {

  /** 用 rx 寫 TextView 的 text 變化監聽 */
  public static Observable<CharSequence> textChanges(TextView view) {
    Preconditions.checkNotNull(view,"view == null");
    return Observable.create(new TextViewChangeSubscribe(view));
  }
}
