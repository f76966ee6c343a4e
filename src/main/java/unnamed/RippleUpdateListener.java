/*
 * Forwards each animation frame of a ValueAnimator to TouchRippleEffect.updateRadius, which stores
 * the animated value and redraws; create is the only way to build one because the constructor is
 * private.
 */
package unnamed;

import android.animation.ValueAnimator;

final class RippleUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    private final TouchRippleEffect owner;

    private RippleUpdateListener(TouchRippleEffect touchRipple)
    {
        owner = touchRipple;
    }

    public static android.animation.ValueAnimator.AnimatorUpdateListener create(TouchRippleEffect touchRipple)
    {
        return new RippleUpdateListener(touchRipple);
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        owner.updateRadius(valueAnimator);
    }
}
