/*
 * Declares a listener with an availability check and callbacks for activity results and permission
 * request results.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    public boolean isAvailable();

    public void onActivityResult2(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults);
}
