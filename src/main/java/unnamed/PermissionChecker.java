/*
 * Continues the checker chain only when the package holds both BLUETOOTH and BLUETOOTH_ADMIN
 * permissions. Otherwise it reports BlePermissionException without an onStart call and stops the
 * chain.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import com.android.scancenter.scan.exception.BlePermissionException;

public class PermissionChecker implements ScanChecker {

    @SuppressLint("UseCheckPermission")
    @Override
    public boolean check(ScanChain chain) {
        if (hasBluetoothPermission(chain)) {
            // True is returned once proceed has run, whatever the later checkers decided.
            chain.proceed();
            return true;
        }
        chain.getListener().onFailed(new BlePermissionException());
        return false;
    }

    private boolean hasBluetoothPermission(ScanChain chain) {
        PackageManager packageManager = chain.getContext().getPackageManager();
        String packageName = chain.getContext().getPackageName();
        // A missing PackageManager counts as no permission.
        if (null != packageManager) {
            return packageManager.checkPermission(Manifest.permission.BLUETOOTH, packageName) == PackageManager.PERMISSION_GRANTED &&
                    packageManager.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, packageName) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
}
