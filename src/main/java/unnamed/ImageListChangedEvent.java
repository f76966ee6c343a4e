package unnamed;

/**
 * Tells the second-screen settings that its list of display pictures changed.
 */
public class ImageListChangedEvent {
}
