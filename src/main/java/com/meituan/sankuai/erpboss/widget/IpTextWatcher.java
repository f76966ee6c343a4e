/*
 * Checks each new text with isPartialIp. A text that passes becomes lastValid, and one that fails
 * is replaced by lastValid.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.Editable;

/**
 * Keeps an IPv4 address field typeable only towards an address: digits and at most three dots,
 * each part at most three digits and no more than 255. An edit that breaks this is undone.
 */
public class IpTextWatcher extends SimpleTextWatcher {

    /**
     * Starts empty, which isPartialIp accepts.
     */
    private String lastValid = "";
    /**
     * s.replace notifies the watchers again from inside this call; the flag makes that nested call
     * return at once.
     */
    private boolean restoring;

    @Override
    public void afterTextChanged(Editable s) {
        if (restoring) {
            return;
        }
        String text = s.toString();
        if (isPartialIp(text)) {
            lastValid = text;
            return;
        }
        restoring = true;
        s.replace(0, s.length(), lastValid);
        restoring = false;
    }

    /**
     * Whether the text is an IPv4 address or the start of one.
     */
    static boolean isPartialIp(String text) {
        if (text.isEmpty()) {
            return true;
        }
        // The limit -1 keeps trailing empty parts, so "192.168." splits into "192", "168" and "".
        String[] parts = text.split("\\.", -1);
        if (parts.length > 4) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                // Only the part being typed (the last) may be empty, as right after a dot.
                if (i != parts.length - 1 || i == 0) {
                    return false;
                }
                continue;
            }
            // "256" and "1234" fail while "025" passes; at most three digits also keeps parseInt
            // from overflowing.
            if (part.length() > 3 || !part.matches("\\d+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
