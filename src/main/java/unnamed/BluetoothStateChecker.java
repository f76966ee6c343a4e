/*
 * Lets a scan request continue down the checker chain only while the default Bluetooth adapter
 * exists and is enabled. Otherwise it reports a failed start plus a BleDisableScanError and halts
 * the chain.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

import com.android.scancenter.scan.exception.BleDisableScanError;

public class BluetoothStateChecker implements ScanChecker {

    @Override
    public boolean check(ScanChain chain) {
        if (isBluetoothEnabled()) {
            return chain.proceed();
        }
        chain.getListener().onStart(false);
        chain.getListener().onFailed(new BleDisableScanError(false, null));
        return false;
    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }
}
