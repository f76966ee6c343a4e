/*
 * Fixed PerfConfig that always reports disabled and a timeout value of 25000.
 */
package unnamed;

import com.sankuai.meituan.android.knb.KnbConfig;

/**
 * Default Config
 */

public final class DefaultConfig implements KnbConfig.PerfConfig {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getTimeout() {
        return 25000;
    }
}
