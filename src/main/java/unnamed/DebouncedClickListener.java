/*
 * Click listener that drops clicks arriving within 500 ms of the last accepted one, tracked per
 * listener instance.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int intervalMillis = 500;

    @Override
    public void onClick(View v) {
        final long currentMillis = SystemClock.elapsedRealtime();
        // Strictly greater: clicks at 10000, 10300 and 10600 ms fire, skip (300), fire (600); a
        // skipped click does not move lastClickTime.
        if (currentMillis - lastClickTime > intervalMillis) {
            lastClickTime = currentMillis;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);

}
