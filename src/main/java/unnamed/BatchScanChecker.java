/*
 * Stops scan-type-3 requests in the checker chain unless the platform is Lollipop or later with a
 * supporting adapter, or the request options claim batch support. Every other scan type passes on
 * unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.android.scancenter.scan.exception.BleIllegalTypeError;

public class BatchScanChecker implements ScanChecker {

    @Override
    public boolean check(ScanChain chain) {
        if (chain.getRequest().getScanType() == 3) {
            BleAdapter bleAdapter = new BleAdapter(BluetoothAdapter.getDefaultAdapter());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    bleAdapter.isSupported()) {
                return chain.proceed();
            }

            if (chain.getRequest().getOptions().isBatchSupported()) {
                return chain.proceed();
            }

            // The failure is reported as a failed start followed by the error, and returning false
            // stops the chain.
            chain.getListener().onStart(false);
            chain.getListener().onFailed(new BleIllegalTypeError("当前设备 不支持蓝牙批量扫描"));
            return false;
        }
        return chain.proceed();
    }
}
