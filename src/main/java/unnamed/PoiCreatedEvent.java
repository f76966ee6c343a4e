package unnamed;

/**
 * Carries no data. Its type alone is the signal posted on EventBus.
 */
public class PoiCreatedEvent {

}
