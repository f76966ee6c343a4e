/*
 * Adapts a SelectImageCallback to Action1, so that pickImageWithListener can pass it as the
 * success handler of subscribe.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.SelectImageResult;

final class SelectImageCallbackWrapper implements Action1 {

    private final SelectImageCallback callback;

    private SelectImageCallbackWrapper(SelectImageCallback callback) {
        this.callback = callback;
    }

    static Action1 of(SelectImageCallback callback) {
        return new SelectImageCallbackWrapper(callback);
    }

    @Override
    public void call(Object o) {
        // A value that is not a SelectImageResult fails the cast with ClassCastException.
        callback.onImageSelected((SelectImageResult) o);
    }
}
