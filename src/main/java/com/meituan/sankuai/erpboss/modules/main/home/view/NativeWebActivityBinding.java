/*
 * Unbinder for NativeWebActivity. The constructor sets the activity's progress bar and web view
 * fields from source through the butterknife Finder, and unbind nulls both fields and drops the
 * target.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class NativeWebActivityBinding<T extends NativeWebActivity> implements Unbinder {
  protected T target;

  public NativeWebActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds, because that call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mWebView = null;

    this.target = null;
  }
}
