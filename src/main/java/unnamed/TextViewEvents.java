package unnamed;

import android.widget.TextView;

public final class TextViewEvents {

  /** 带当前数据源的 rxjava TextWatcher Create an observable of character sequences for text changes on {@code view}.*/
  public static InitialValueObservable<CharSequence> initialText(TextView view) {
    // A null view throws here; every subscriber gets the current text first.
    unnamed.Preconditions.checkNotNull(view, "view == null");
    return new TextViewInitialValueObservable(view);
  }
}
