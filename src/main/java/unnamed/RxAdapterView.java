package unnamed;

import android.widget.Adapter;
import android.widget.AdapterView;

import rx.Observable;

/** 对 AdapterView 的 rx 化 */
public final class RxAdapterView {

  /** 用 rxjava 寫 item 點擊監聽，發出的值是 position */
  public static <T extends Adapter> Observable<Integer> itemClicks(AdapterView<T> view) {
    // A null view fails here at call time, not at subscribe time.
    Preconditions.checkNotNull(view,"view == null");
    return Observable.create(new AdapterItemClickSubscribe(view));
  }
}
