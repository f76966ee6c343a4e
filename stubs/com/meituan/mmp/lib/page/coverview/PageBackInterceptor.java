package com.meituan.mmp.lib.page.coverview;

/**
 * Stand-in: a cover view that may take the back key before its page does.
 */
public interface PageBackInterceptor {

    boolean onBackPressed();
}
