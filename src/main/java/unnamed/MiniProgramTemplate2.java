/*
 * Fixes the card size for MiniProgramTemplate; the downloaded picture is centre-cropped to fill
 * it.
 */
package unnamed;

import android.content.Context;

/**
 * Template 2: a 4:3 card of 500x375 pixels.
 */
public class MiniProgramTemplate2 extends MiniProgramTemplate {

    public MiniProgramTemplate2(Context context) {
        super(context, 500, 375);
    }
}
