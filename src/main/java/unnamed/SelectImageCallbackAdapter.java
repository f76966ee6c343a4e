/*
 * Adapts a SelectImageCallback to Action1, so that pickImageSimple can pass it as the success
 * handler of subscribe.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.SelectImageResult;

final class SelectImageCallbackAdapter implements Action1 {

    private final SelectImageCallback callback;

    private SelectImageCallbackAdapter(SelectImageCallback callback) {
        this.callback = callback;
    }

    static Action1 of(SelectImageCallback callback) {
        return new SelectImageCallbackAdapter(callback);
    }

    @Override
    public void call(Object o) {
        // A value that is not a SelectImageResult fails the cast with ClassCastException.
        callback.onImageSelected((SelectImageResult) o);
    }
}
