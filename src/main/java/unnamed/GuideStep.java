/*
 * Contract for one step of a guided sequence: an image sequence with a highlight box per image, a
 * target to open, a follower step, a type code and a tracking id.
 */
package unnamed;

import android.content.Context;

public interface GuideStep {

    int getStepImage();

    void setUrl(String url);

    void open(Context context);

    GuideStep getNextStep();

    Class<?> getStepClass();

    int getStepType();

    //highlight window area
    float getHighlightStartX();
    float getHighlightEndX();
    float getHighlightStartY();
    float getHighlightEndY();

    String getTrackingId();
}
