/*
 * Read-only contract: implementers supply the three values, and nothing here sets them.
 */
package unnamed;

/**
 * One setting asked of the config service: its key, value and whether it is on.
 */
public interface ConfigRequest {
    String getKey();

    String getValue();

    boolean isEnabled();
}
