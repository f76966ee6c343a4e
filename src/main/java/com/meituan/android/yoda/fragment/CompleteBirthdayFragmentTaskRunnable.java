/*
 * Runnable that, when run, calls execute on the CompleteBirthdayFragment$2 instance captured at
 * creation.
 */
package com.meituan.android.yoda.fragment;

final class CompleteBirthdayFragmentTaskRunnable implements Runnable {
    /**
     * Despite its name, this field holds the CompleteBirthdayFragment$2 instance, not a fragment.
     */
    private final CompleteBirthdayFragment$2 fragment;

    private CompleteBirthdayFragmentTaskRunnable(CompleteBirthdayFragment$2 task) {
        this.fragment = task;
    }

    public static Runnable create(CompleteBirthdayFragment$2 task) {
        return new CompleteBirthdayFragmentTaskRunnable(task);
    }

    @Override
    public void run() {
        this.fragment.execute();
    }
}
