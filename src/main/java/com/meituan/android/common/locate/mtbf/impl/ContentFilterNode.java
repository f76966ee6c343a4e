/*
 * Shortens a stack-trace buffer in place by replacing each occurrence of a few known package
 * prefixes with the short token the table maps it to.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.HashMap;

public class ContentFilterNode extends BasePaddingNode<StringBuilder> {
    private static final String TAG = "ContentFilterNode>";
    private static final HashMap<String, String> KEY_WORD_TABLE = new HashMap<>();

    static {
        KEY_WORD_TABLE.put("com.meituan.android.common.locate", "mt$l");
        KEY_WORD_TABLE.put("com.sankuai.meituan.location.collector", "mt$c");
        KEY_WORD_TABLE.put("java.util.concurrent", "j$uc");
        KEY_WORD_TABLE.put("android.location", "a$l");
    }

    @Override
    public void proceed(StringBuilder data) {
        try {
            filterWithKeyTable(data);
        } catch (Throwable e) {
            LogUtils.d(TAG + e.getMessage());
        }
    }

    private void filterWithKeyTable(StringBuilder stack) {
        if (stack == null) {
            return;
        }
        String target, replace;
        // Keys are visited in HashMap order, which is unspecified; no key in the table contains
        // another, so the result is the same in any order.
        for (String key : KEY_WORD_TABLE.keySet()) {
            target = key;
            replace = KEY_WORD_TABLE.get(target);

            int start = stack.indexOf(target);
            while (start > -1) {
                stack.replace(start, start + target.length(), replace);
                // Searching resumes just past the inserted token, so replacement text is never
                // rescanned; e.g. "java.util.concurrent.Foo at java.util.concurrent.Bar" becomes
                // "j$uc.Foo at j$uc.Bar".
                start = stack.indexOf(target, start + replace.length());
            }
        }
    }
}
