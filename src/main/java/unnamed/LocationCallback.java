/*
 * Receives a location result as an MtLocation object.
 */
package unnamed;

import com.meituan.android.common.locate.MtLocation;

public interface LocationCallback {

    void onLocation(MtLocation mtLocation);
}
