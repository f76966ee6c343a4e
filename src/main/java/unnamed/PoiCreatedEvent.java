package unnamed;

/**
 * Carries no data. Its type alone is the signal posted on AppEventBus.
 */
public class PoiCreatedEvent {

}
