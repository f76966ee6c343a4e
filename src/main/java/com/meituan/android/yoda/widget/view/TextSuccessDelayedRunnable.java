/*
 * Runnable that, when run, calls loadStarBitmap on the TextSuccessInputView it holds; the private
 * constructor leaves create as the only way to build one.
 */
package com.meituan.android.yoda.widget.view;

final class TextSuccessDelayedRunnable implements Runnable {
    private final TextSuccessInputView hostView;

    /**
     * Only create calls this, so every instance keeps the view passed to create for its whole
     * life.
     */
    private TextSuccessDelayedRunnable(TextSuccessInputView view) {
        hostView = view;
    }

    public static Runnable create(TextSuccessInputView view) {
        return new TextSuccessDelayedRunnable(view);
    }

    @Override
    public void run() {
        hostView.loadStarBitmap();
    }
}
