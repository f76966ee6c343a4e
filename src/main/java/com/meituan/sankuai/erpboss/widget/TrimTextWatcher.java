/*
 * Base watcher that gives subclasses trimLeadingSpaces to call from their own callbacks.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.Editable;

/**
 * A text watcher for fields that must not start with spaces; trimLeadingSpaces strips them.
 */
public class TrimTextWatcher extends SimpleTextWatcher {

    /**
     * Removes the spaces at the start of the text; true when there were any (the edit then comes
     * round again with the stripped text).
     */
    protected boolean trimLeadingSpaces(Editable s) {
        int count = 0;
        // Character.isWhitespace also counts tabs and line breaks. For example, "  ab" gives count
        // 2 and leaves "ab", while all-blank text is emptied.
        while (count < s.length() && Character.isWhitespace(s.charAt(count))) {
            count++;
        }
        if (count == 0) {
            return false;
        }
        s.delete(0, count);
        return true;
    }
}
