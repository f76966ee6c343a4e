/*
 * Fixes the card size for MiniProgramTemplate; a picture of any shape is centre-cropped to a
 * square.
 */
package unnamed;

import android.content.Context;

/**
 * Template 1: a square card of 400x400 pixels.
 */
public class MiniProgramTemplate1 extends MiniProgramTemplate {

    public MiniProgramTemplate1(Context context) {
        super(context, 400, 400);
    }
}
