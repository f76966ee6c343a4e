// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Lets the caller fill a page's own layout once it is inflated.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
