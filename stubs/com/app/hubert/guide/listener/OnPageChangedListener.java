// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.listener;

/**
 * Hears the guide move to a page.
 */
public interface OnPageChangedListener {
    void onPageChanged(int page);
}
