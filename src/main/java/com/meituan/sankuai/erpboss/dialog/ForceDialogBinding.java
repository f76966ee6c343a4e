/*
 * Binds the three views ForceDialog needs by looking each one up in the source through the Finder
 * and writing it straight into the dialog's fields; unbind sets those fields back to null. Each
 * lookup is required, so a missing view fails while the binding is being built.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * ForceDialog 的视图绑定类
 */
public class ForceDialogBinding<T extends ForceDialog> implements Unbinder {
    protected T target;

    public ForceDialogBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSafeWebView = finder.findRequiredViewAsType(source, R.id.safe_web_view, "field 'mSafeWebView'", WebView.class);
        target.btn = finder.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
        target.showErrorText = finder.findRequiredViewAsType(source, R.id.show_error_text1, "field 'showErrorText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of being
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSafeWebView = null;
        target.btn = null;
        target.showErrorText = null;

        this.target = null;
    }
}
