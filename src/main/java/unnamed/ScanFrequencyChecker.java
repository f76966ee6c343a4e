/*
 * Starts the scan itself unless scans are too frequent. The scanner's startScan runs on the main
 * thread, directly or through a post, and the chain then continues. Otherwise it reports
 * BleScanTooFrequentException with the time elapsed since the first recorded timestamp.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.scancenter.scan.exception.BleScanTooFrequentException;

import java.util.List;

public class ScanFrequencyChecker implements ScanChecker {

    private final Scanner scanner;

    public ScanFrequencyChecker(Scanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean check(final ScanChain chain) {
        if (!isTooFrequent()) {
            if (SystemUtils.isMainThread()) {
                scanner.startScan(chain.getRequest(), chain.getListener());
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        scanner.startScan(chain.getRequest(), chain.getListener());
                    }
                });
            }
            // When startScan was posted, the scan may start after later checkers have already run.
            return chain.proceed();
        }
        chain.getListener().onStart(false);
        chain.getListener().onFailed(new BleScanTooFrequentException(SystemClock.elapsedRealtime() - scanner.getTimestamps().get(0)));
        return false;
    }

    synchronized boolean isTooFrequent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<Long> timestamps = scanner.getTimestamps();
            // From Android N on, five or more recorded timestamps with the first one under 30
            // seconds old count as too frequent. For example, five entries with the first 12 s ago
            // block the request.
            if (timestamps.size() < 5) {
                return false;
            }
            return (SystemClock.elapsedRealtime() - timestamps.get(0)) < 30000L;
        }
        return false;
    }
}
