/*
 * Carries one load request: a non-empty resource name, a DDLoadStrategy, a CoreHelper loader and a
 * LoadListener, all fixed at construction. Only the name and the listener have getters here.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.met.mercury.load.core.CoreHelper;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.LoadListener;

public class DDLoadRequest {
    private final String name;
    private final DDLoadStrategy strategy;
    private final CoreHelper loader;
    private final LoadListener listener;

    public DDLoadRequest(String name,
                         DDLoadStrategy strategy,
                         CoreHelper loader,
                         LoadListener listener) {
        // An empty or null name is refused with a DDLoaderException before any field is set, while
        // strategy, loader and listener may each be null.
        if (TextUtils.isEmpty(name)) {
            throw new DDLoaderException((short) 1);
        }
        this.name = name;
        this.strategy = strategy;
        this.loader = loader;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public LoadListener getListener() {
        return listener;
    }
}
