/*
 * Callback invoked with the view, its position and its new checked state.
 */
package unnamed;

import android.view.View;

public interface OnCheckChangeListener {
    void onCheckChanged(View view, int position, boolean checked);
}
