/*
 * Continues the checker chain only if the context holds fine-location permission. Otherwise it
 * reports a failed start with BleLocationPermissionError and returns false to stop the chain.
 */
package unnamed;

import android.Manifest;

import com.android.scancenter.scan.exception.BleLocationPermissionError;

public class LocationPermissionChecker implements ScanChecker {
    @Override
    public boolean check(ScanChain chain) {
        if (SystemUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, chain.getContext())) {
            return chain.proceed();
        }
        chain.getListener().onStart(false);
        chain.getListener().onFailed(new BleLocationPermissionError());
        return false;
    }
}
