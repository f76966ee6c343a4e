// Stand-in for the speech recognition SDK (not served): the text recognised so far in a session.
package com.meituan.ai.speech.base.net.data;

public class RecogResult {
    public String text;

    public RecogResult(String text) {
        this.text = text;
    }
}
