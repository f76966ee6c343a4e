package com.meituan.mmp.lib.page.coverview;

import android.content.Context;

import com.meituan.mmp.lib.CoverViewFinder;
import com.meituan.mmp.lib.page.view.CoverViewWrapper;

/**
 * Stand-in for the root layer of a page's cover views; it finds one of them by its id.
 */
public class CoverViewRootContainer extends ViewBaseContainer {

    public CoverViewRootContainer(Context context) {
        super(context);
    }

    public CoverViewWrapper findCoverViewWrapper(int coverViewId) {
        return CoverViewFinder.findInContainer(this, coverViewId);
    }
}
