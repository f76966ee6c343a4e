/*
 * Animation curve that accelerates over the first eighth of the input and then decays
 * exponentially toward 1, scaled so that input 1 gives output 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ExpoDecayInterpolator implements Interpolator {

    private static float easeCurve(final float x) {
        final float t = x * 8;

        if (t < 1) {
            return t - (1 - (float) Math.exp(-t));
        }

        // At t = 1 both branches give about 0.3679, so the curve is continuous where they meet.
        return 0.36787945f + (1 - (float) Math.exp(1 - t)) * 0.63212055f;
    }

    /**
     * Scales so that easeCurve(1) maps to 1; offset then only absorbs float rounding.
     */
    private static final float scale = 1 / easeCurve(1);
    private static final float offset = 1 - scale * easeCurve(1);

    @Override
    public float getInterpolation(float input) {
        final float y = scale * easeCurve(input);

        if (y > 0) {
            return y + offset;
        }

        return y;
    }
}
