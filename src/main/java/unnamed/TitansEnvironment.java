package unnamed;

import com.sankuai.meituan.android.knb.KnbConfig;

/**
 * The web container's page-load measuring for the app: on, with a page counted as timed out after
 * 25 seconds.
 */
public class TitansEnvironment implements KnbConfig.PerfConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getTimeout() {
        return 25 * 1000;
    }
}
