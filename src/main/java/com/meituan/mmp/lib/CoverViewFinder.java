/*
 * Searches a tree of cover views for the CoverViewWrapper whose id equals a given id and returns
 * the first match, or null if there is none. One public entry point walks a ViewBaseContainer's
 * direct children. The other hands the lookup to the CoverViewRootContainer itself. findInWrapper
 * and findInScrollView call each other, so the search goes depth-first in child order, descending
 * into nested wrappers and into each CoverScrollView's root frame. Children of any other view type
 * are skipped without being searched.
 */
package com.meituan.mmp.lib;

import android.view.View;

import com.meituan.mmp.lib.api.coverview.CoverScrollView;
import com.meituan.mmp.lib.page.coverview.CoverViewRootContainer;
import com.meituan.mmp.lib.page.coverview.ViewBaseContainer;
import com.meituan.mmp.lib.page.view.CoverViewWrapper;

public class CoverViewFinder {

    /**
     * Compares the wrapper itself before its children, so a matching wrapper is returned ahead of
     * any matching descendant.
     */
    private static CoverViewWrapper findInWrapper(CoverViewWrapper wrapper, int coverViewId) {
        if (wrapper != null && wrapper.getId() == coverViewId) {
            return wrapper;
        }
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View child = wrapper.getChildAt(i);
            if (child instanceof CoverViewWrapper) {
                CoverViewWrapper childWrapper = findInWrapper((CoverViewWrapper) child, coverViewId);
                if (childWrapper != null) {
                    return childWrapper;
                }
            }
            else if (child instanceof CoverScrollView) {
                CoverViewWrapper scrollViewWrapper = findInScrollView((CoverScrollView) child, coverViewId);
                if (scrollViewWrapper != null) {
                    return scrollViewWrapper;
                }
            }
        }
        return null;
    }

    /**
     * Walks only the children of getRootFrame() and passes each wrapper child back to
     * findInWrapper.
     */
    private static CoverViewWrapper findInScrollView(CoverScrollView scrollView, int coverViewId) {
        for (int i = 0; i < scrollView.getRootFrame().getChildCount(); i++) {
            View child = scrollView.getRootFrame().getChildAt(i);
            if (child instanceof CoverViewWrapper) {
                CoverViewWrapper wrapper = findInWrapper((CoverViewWrapper) child, coverViewId);
                if (wrapper != null) {
                    return wrapper;
                }
            }
        }
        return null;
    }

    /**
     * The container itself is never compared by id; only its wrapper children and what lies
     * beneath them are searched.
     */
    public static CoverViewWrapper findInContainer(ViewBaseContainer container, int coverViewId) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CoverViewWrapper) {
                CoverViewWrapper childWrapper = findInWrapper((CoverViewWrapper) child, coverViewId);
                if (childWrapper != null) {
                    return childWrapper;
                }
            }
        }
        return null;
    }

    public static CoverViewWrapper findInRootContainer(CoverViewRootContainer container, int coverViewId) {
        return container.findCoverViewWrapper(coverViewId);
    }
}
