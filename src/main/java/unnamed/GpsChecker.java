/*
 * Continues the checker chain only when location services are on for the chain's context.
 * Otherwise it reports a failed start with BleGPSDisableError and stops.
 */
package unnamed;

import com.android.scancenter.scan.exception.BleGPSDisableError;

public class GpsChecker implements ScanChecker {

    @Override
    public boolean check(ScanChain chain) {
        if (SystemUtils.isGpsEnabled(chain.getContext())) {
            return chain.proceed();
        }
        chain.getListener().onStart(false);
        chain.getListener().onFailed(new BleGPSDisableError());
        return false;
    }
}
