/*
 * Builds state-driven resources in code. One method makes a drawable selector from up to four
 * drawable resource ids; the other makes a text color list keyed on the selected and activated
 * states.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {


    /**
     * -1 for any id leaves that state's drawable null. StateListDrawable uses the first entry
     * whose states are all present, so order decides. Example: enabled and focused but not pressed
     * skips the first entry and matches the second, giving focusedDrawable.
     */
    public static StateListDrawable newDrawableSelector(Context context,
                                                        int normal, final int pressedId, final int focusedId, final int disabledId) {

        StateListDrawable sd = new StateListDrawable();
        Drawable normalDrawable = normal == -1 ? null
                : context.getResources().getDrawable(normal);
        final Drawable pressedDrawable = (pressedId == -1) ? null
                : context.getResources().getDrawable(pressedId);
        final Drawable disabledDrawable = (disabledId == -1) ? null
                : context.getResources().getDrawable(disabledId);
        Drawable focusedDrawable = focusedId == -1 ? null : context
                .getResources().getDrawable(focusedId);
        sd.addState(
                new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressedDrawable);
        sd.addState(
                new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused}, focusedDrawable);
        sd.addState(new int[]{android.R.attr.state_enabled},
                normalDrawable);
        sd.addState(new int[]{android.R.attr.state_focused},
                focusedDrawable);
        // disabledDrawable is reached only when none of the earlier entries matched, meaning not
        // enabled, not focused, but the window has focus.
        sd.addState(
                new int[]{android.R.attr.state_window_focused}, disabledDrawable);
        // The empty state set matches everything, so normalDrawable is the fallback.
        sd.addState(new int[]{}, normalDrawable);
        return sd;
    }

    /**
     * The colors are ordered to match the state rows. The disableId color is used when both
     * activated and selected, enableId when selected only, and normal otherwise. StepView passes
     * the plain step color for normal and disableId and the theme color for enableId, so only the
     * current step's number gets the theme color.
     */
    public static ColorStateList newPwCircleTextSelector(int normal, int disableId, int enableId) {
        int[] colors = new int[]{disableId, enableId, normal};
        int[][] state = new int[3][];
        state[0] = new int[]{android.R.attr.state_activated, android.R.attr.state_selected};
        state[1] = new int[]{android.R.attr.state_selected};
        state[2] = new int[]{};
        return new ColorStateList(state, colors);
    }
}
