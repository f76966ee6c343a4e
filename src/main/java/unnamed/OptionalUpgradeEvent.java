/*
 * Bus event that keeps the ApiException from the answer, fixed at construction, so subscribers can
 * read its details through getException.
 */
package unnamed;

import com.sankuai.ng.common.network.exception.ApiException;

/**
 * Posted when an API call answers that a newer version may be installed; carries the answer's error.
 */
public class OptionalUpgradeEvent implements BusEvent {

    private final ApiException exception;

    public OptionalUpgradeEvent(ApiException exception) {
        this.exception = exception;
    }

    public ApiException getException() {
        return exception;
    }
}
