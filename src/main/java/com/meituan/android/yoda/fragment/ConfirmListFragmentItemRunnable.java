/*
 * Runnable that, when run, passes the string captured at creation to the showText method of the
 * ConfirmListFragment.
 */
package com.meituan.android.yoda.fragment;

final class ConfirmListFragmentItemRunnable implements Runnable {
    private final ConfirmListFragment fragment;
    /**
     * The text is fixed when the runnable is created and is not looked up again at run time.
     */
    private final String text;

    private ConfirmListFragmentItemRunnable(ConfirmListFragment confirmListFragment, String str) {
        this.fragment = confirmListFragment;
        this.text = str;
    }

    public static Runnable create(ConfirmListFragment confirmListFragment, String str) {
        return new ConfirmListFragmentItemRunnable(confirmListFragment, str);
    }

    @Override
    public void run() {
        this.fragment.showText(this.text);
    }
}
