/*
 * Builds a DDLoadRequest that always uses the LOCAL_ONLY strategy and passes no loader, so only
 * the name and the listener vary.
 */
package unnamed;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadListener;

public class LocalLoadRequest extends DDLoadRequest {
    public LocalLoadRequest(String name, LoadListener listener) {
        super(name, DDLoadStrategy.LOCAL_ONLY, null, listener);
    }
}
