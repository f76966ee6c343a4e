/*
 * Fixes the card size for MiniProgramTemplate; the downloaded picture is centre-cropped to fill
 * it.
 */
package unnamed;

import android.content.Context;

/**
 * Template 0: a 5:4 card of 500x400 pixels.
 */
public class MiniProgramTemplate0 extends MiniProgramTemplate {

    public MiniProgramTemplate0(Context context) {
        super(context, 500, 400);
    }
}
