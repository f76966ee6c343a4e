/*
 * Wraps a platform WebChromeClient.FileChooserParams so it can be handed to code that expects
 * MTWebChromeClient.FileChooserParams; every getter and createIntent forward to the wrapped
 * object, so values and any exceptions come straight from it.
 */
package unnamed;

import android.content.Intent;
import android.webkit.WebChromeClient;

import com.meituan.mtwebkit.MTWebChromeClient;

class FileChooserParamsAdapter extends MTWebChromeClient.FileChooserParams {

    /**
     * Must be non-null, because each method dereferences it without a check.
     */
    WebChromeClient.FileChooserParams chooserParams;

    public FileChooserParamsAdapter(WebChromeClient.FileChooserParams chooserParams) {
        this.chooserParams = chooserParams;
    }

    @Override
    public int getMode() {
        return chooserParams.getMode();
    }

    @Override
    public String[] getAcceptTypes() {
        return chooserParams.getAcceptTypes();
    }

    @Override
    public boolean isCaptureEnabled() {
        return chooserParams.isCaptureEnabled();
    }

    @Override
    public CharSequence getTitle() {
        return chooserParams.getTitle();
    }

    @Override
    public String getFilenameHint() {
        return chooserParams.getFilenameHint();
    }

    @Override
    public Intent createIntent() {
        return chooserParams.createIntent();
    }

}
