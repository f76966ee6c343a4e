/*
 * Immutable bus event that wraps the ApiException of the failed call; getException passes it on to
 * whoever handles the upgrade.
 */
package unnamed;

import com.sankuai.ng.common.network.exception.ApiException;

/**
 * Posted when an API call answers that the app must be upgraded; carries the answer's error.
 */
public class ForceUpgradeEvent implements BusEvent {

    private final ApiException exception;

    public ForceUpgradeEvent(ApiException exception) {
        this.exception = exception;
    }

    public ApiException getException() {
        return exception;
    }
}
