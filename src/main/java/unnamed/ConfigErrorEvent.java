package unnamed;

/**
 * Posted when an API call answers with the matching error code; the type is the signal.
 */
public class ConfigErrorEvent implements BusEvent {
}
