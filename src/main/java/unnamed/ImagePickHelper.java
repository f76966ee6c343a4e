/*
 * Opens the image picker and hands the chosen images to a SelectImageCallback through the picker's
 * Rx1 API. pickImageWithListener first lets the user choose a source type, builds the matching
 * selection observable, runs it on the IO scheduler and delivers on the main thread.
 * pickImageSimple goes straight to gallery selection and delivers on an IO thread.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

public class ImagePickHelper {

    /**
     * 选择图片，结果通过回调返回
     */
    public static void pickImage(Context context, ImageParams params, SelectImageCallback callback) {
        pickImageWithListener(context, params, callback, null);
    }

    public static void pickImageWithListener(final Context context, final ImageParams params, final SelectImageCallback callback, final ProgressCallback listener) {
        ImagePickerImpl.getInstance().selectImage(context, type -> {
            // The listener hears the chosen type before any selection starts.
            if (listener != null) {
                listener.onProgress(type);
            }
            ImagePickerApi service = ImagePickerImpl.getInstance().getRx1Api();
            rx.Observable<SelectImageResult> observable = null;
            // Only types 1 and 2 build an observable; for any other type it stays null and the
            // callback is not called.
            if (1 == type) { // 从相册选择
                observable = params.isNeedClip() ? service.selectFromGallery(params) : service.selectImage(params);
            } else if (2 == type) { // 拍照
                observable = params.isNeedClip() ? service.selectFromCamera(params) : service.selectFromCustom(params);
            }
            if (observable != null) {
                // A selection error reaches the callback as a null result instead of an exception.
                observable.subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread())
                        .subscribe(SelectImageCallbackWrapper.of(callback),
                                (Action1<Throwable>) throwable -> callback.onImageSelected(null));
            }
        });
    }

    public static void pickImageSimple(ImageParams params, final SelectImageCallback callback) {
        ImagePickerApi service = ImagePickerImpl.getInstance().getRx1Api();
        rx.Observable<SelectImageResult> observable = params.isNeedClip() ?
                service.selectFromGallery(params) :
                service.selectImage(params);
        // observeOn IO means the callback runs off the main thread, so callers must switch threads
        // before updating views.
        observable.subscribeOn(IoScheduler2.io())
                .observeOn(IoScheduler2.io())
                .subscribe(SelectImageCallbackAdapter.of(callback),
                        (Action1<Throwable>) throwable -> callback.onImageSelected(null));
    }
}
