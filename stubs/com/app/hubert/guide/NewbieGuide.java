// Stand-in for the NewbieGuide library (a step-by-step highlight overlay), which no registry serves.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Starts a guide over an activity: NewbieGuide.with(activity)...show().
 */
public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
