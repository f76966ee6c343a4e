package unnamed;

/**
 * An event posted on the app's RxEventBus.
 */
public interface BusEvent {
}
