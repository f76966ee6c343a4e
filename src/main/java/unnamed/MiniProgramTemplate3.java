/*
 * Fixes the card size for MiniProgramTemplate; the downloaded picture is centre-cropped to this
 * wide card.
 */
package unnamed;

import android.content.Context;

/**
 * Template 3: a 16:9 card of 640x360 pixels.
 */
public class MiniProgramTemplate3 extends MiniProgramTemplate {

    public MiniProgramTemplate3(Context context) {
        super(context, 640, 360);
    }
}
