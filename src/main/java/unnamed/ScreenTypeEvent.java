/*
 * An immutable message that holds only the image type, fixed when it is constructed.
 */
package unnamed;

/**
 * Asks the second-screen settings to pick an image: type 1 for the shop's logo, 2 for a display
 * picture.
 */
public class ScreenTypeEvent {
    public final int type;

    public ScreenTypeEvent(int type) {
        this.type = type;
    }
}
