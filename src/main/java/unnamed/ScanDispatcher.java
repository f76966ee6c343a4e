/*
 * Runs each scan request through a fixed chain of interceptors and passes a wrapped callback to
 * that chain. The wrapper comes from the factory installed in ScanManager, or from the default
 * factory when none is set. Stop calls skip the chain and go straight to the scanner.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class ScanDispatcher {

  private final Scanner scanner;

  private final ScanCallbackFactory defaultScanner = new DefaultScanCallbackFactory();

  private final List<ScanInterceptor> strategies;

  public ScanDispatcher(Scanner scanner) {
    this.scanner = scanner;
    // The interceptors are handed to the chain in this order; StartScanInterceptor is last and is
    // the one given the scanner.
    strategies = Arrays.asList(new BluetoothSupportInterceptor(), new BluetoothEnableInterceptor(),
        new PermissionInterceptor(), new LocationInterceptor(), new ScanRequestInterceptor(),
        new StartScanInterceptor(scanner));
  }

  /**
   * Start scanning tasks created according to the scanRequest by running it through the
   * interceptor chain; failures are reported via {@link BleScanCallback#onFailed}
   */

  public void dispatch(Context context, ScanRequest scanRequest, BleScanCallback scanCallback) {
    // A fresh chain is built for every request, beginning at index 0.
    final ScanInterceptorChain head = new ScanInterceptorChain(0, strategies, context,
        selectScanner(scanRequest, scanCallback), scanRequest);
    head.proceed();
  }

  private WrappedScanCallback selectScanner(ScanRequest scanRequest, BleScanCallback scanCallback) {
    final ScanCallbackFactory dispatcher = ScanManager.getScanner();
    if (dispatcher == null) {
      return defaultScanner.wrap(scanRequest.getTag(), scanCallback);
    } else {
      return dispatcher.wrap(scanRequest.getTag(), scanCallback);
    }
  }

  /**
   * stop scan
   *
   * @param scanRequest stop scan with the scanRequest
   */
  public void stopScan(ScanRequest scanRequest) {
    scanner.stopScan(scanRequest);
  }

  /**
   * Stop the scan tasks with the given tag.
   */
  public void stopScanByTag(String tag) {
    scanner.stopScanByTag(tag);
  }
}
