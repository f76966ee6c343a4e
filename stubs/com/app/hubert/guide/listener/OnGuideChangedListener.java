// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/**
 * Hears a guide appear and go away.
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
