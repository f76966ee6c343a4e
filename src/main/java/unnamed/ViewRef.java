/*
 * Holds one Android View reference in a public mutable field.
 */
package unnamed;

import android.view.View;

public class ViewRef {
    public View view;
    public ViewRef(View view) { this.view = view; }
}
