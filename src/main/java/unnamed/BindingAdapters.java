/*
 * Static adapters for text binding. getTextValue reads a TextView's text as a String, and setText
 * writes only when the text differs. setTextWatcher installs at most one watcher per view, keeping
 * it in the view's R.id.textWatcher tag so a later call can find and replace it.
 */
package unnamed;

import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sankuai.erp.settle.lib.R;

/**
 * The text adapters the generated bindings call: one-way text, two-way text through a watcher.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    public static String getTextValue(TextView view) {
        // toString turns any CharSequence the view holds, such as a Spannable, into a plain
        // String.
        return view.getText().toString();
    }

    /**
     * Leaves the view alone when it already shows the text, so a two-way binding does not loop or
     * move the cursor.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // Three cases count as unchanged: the same object, null against an empty view, and equal
        // characters by TextUtils.equals. For example, new text "abc" while the view already shows
        // "abc" returns before setText.
        if (text == old || (text == null && old.length() == 0) || TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }

    /**
     * Replaces the watcher set before; textAttrChanged hears every edit after the others.
     */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
                                      final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                // Any of the four callbacks may be null; each one is skipped on its own.
                if (before != null) {
                    before.beforeTextChanged(s, start, count, afterCount);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                if (on != null) {
                    on.onTextChanged(s, start, beforeCount, count);
                }
                // textAttrChanged fires during onTextChanged, after the caller's OnTextChanged, so
                // the bound value follows every edit rather than waiting for afterTextChanged.
                if (textAttrChanged != null) {
                    textAttrChanged.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (after != null) {
                    after.afterTextChanged(s);
                }
            }
        };
        // The tag holds the watcher this method added last. Removing it first keeps repeated
        // binding from stacking watchers that would each fire textAttrChanged.
        Object old = view.getTag(R.id.textWatcher);
        if (old instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) old);
        }
        view.setTag(R.id.textWatcher, watcher);
        view.addTextChangedListener(watcher);
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
