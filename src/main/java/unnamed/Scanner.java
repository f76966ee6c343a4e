/*
 * Common operations for starting and stopping scans and reading recent scan timestamps.
 */
package unnamed;

import java.util.List;

public interface Scanner {

  boolean startScan(ScanRequest scanRequest, BleScanCallback callback);

  void stopScan(ScanRequest scanRequest);

  void stopScanByTag(String tag);

  List<Long> getTimestamps();
}
