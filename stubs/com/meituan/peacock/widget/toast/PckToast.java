// Stand-in for the Peacock design library's toast: a plain Android toast.
package com.meituan.peacock.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class PckToast {
    public enum Duration {
        SHORT, LONG
    }

    public enum Type {
        TYPE_INFO, TYPE_ERROR
    }

    private final Toast toast;

    private PckToast(Toast toast) {
        this.toast = toast;
    }

    public static PckToast makeText(Context context, CharSequence text, Duration duration) {
        return makeText(context, text, Type.TYPE_INFO, duration);
    }

    public static PckToast makeText(Context context, CharSequence text, Type type, Duration duration) {
        return new PckToast(Toast.makeText(context, text, duration == Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
