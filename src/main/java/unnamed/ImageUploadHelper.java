/*
 * Lets the user pick an image, uploads it and reports the result as ImageBean objects. Every
 * public entry point ends in uploadImageWithCallbacks, which asks the picker for a source type and
 * builds a gallery or camera selection observable. It chains that observable through
 * toImageBeanObservable, which shows the loading dialog, collects image Uris, uploads them with
 * the upload tag and turns each response into an ImageBean. The work is subscribed on the IO
 * scheduler, and results arrive on the main thread, where the callback fires and the dialog is
 * dismissed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.network.upload.ImageUploader;
import com.meituan.sankuai.erpboss.network.upload.UploadResponseImgBean;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传Helper类
 */
public class ImageUploadHelper {

    /**
     * 选择图片并上传，结果通过回调返回
     *
     * @param context 上下文
     * @param params {@link   ImageParams}
     */
    public static void uploadImage(final Context context,
                                   final ImageParams params,
                                   final ImageBeanCallback callback) {
        // Uses no upload tag, an empty select tag and no cancel callback.
        uploadImageWithTag(context, params, null, callback);
    }

    /**
     * 选择取消时回调cancelCallback
     *
     * @param cancelCallback 取消回调
     */
    public static void uploadImageWithCancel(final Context context,
                                             final ImageParams params,
                                             String selectTag,
                                             UploadCancelCallback cancelCallback,
                                             final ImageBeanCallback callback) {
        // Only selection uses selectTag here; the upload tag is null.
        uploadImageWithCallbacks(context, params, null, selectTag, cancelCallback, callback);
    }

    public static void uploadImageWithCallbacks(final Context context,
                                                final ImageParams params,
                                                String uploadTag,
                                                String selectTag,
                                                UploadCancelCallback cancelCallback,
                                                final ImageBeanCallback callback) {
        // Logs the caller class, the params and the current Looper, which is null on a thread
        // without one.
        Logger2.logWithTag("UploadImageWithRxJava1", "selectWithCropAndUploadImage",
                "context : " + context.getClass().getSimpleName(),
                "params : " + params,
                "looper : " + Looper.myLooper());
        // 加载框
        final LoadingDialog2 loadingDialog = new LoadingDialog2(context);
        // 获取图片，并转换成ImageBean
        ImagePickerImpl.getInstance().selectImage(context, selectTag, type -> {
            rx.Observable<SelectImageResult> observable = null;
            ImagePickerApi serviceApi = ImagePickerImpl.getInstance().getRx1Api();
            if (1 == type) { // 从相册选择
                // With clipping on, the gallery uses selectFromGallery; without it,
                // selectImage.
                observable = params.isNeedClip() ? serviceApi.selectFromGallery(params) : serviceApi.selectImage(params);
            } else if (2 == type) { // 拍照
                observable = params.isNeedClip() ? serviceApi.selectFromCamera(params) : serviceApi.selectFromCustom(params);
            } else if (4 == type) { // 取消选择
                // Type 4 means the user cancelled. It builds no observable, so nothing is uploaded
                // and only the optional cancelCallback runs. Other types are ignored.
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
            // The dialog is created before the picker opens but shown only once a selection result
            // arrives, inside toImageBeanObservable.
            if (observable != null) {
                // 转换成ImageBean，在主线程回调展示
                toImageBeanObservable(uploadTag, observable, loadingDialog)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread())
                        .subscribe(imageBean -> {
                                    Logger2.logWithTag("UploadImageWithRxJava1", "更新UI logo imageBean -> " + imageBean, "looper : " + Looper.myLooper());
                                    if (callback != null) {
                                        // Runs once for each ImageBean emitted, so a multi-image
                                        // selection calls the callback and dismiss once per
                                        // uploaded image.
                                        callback.onImageUploaded(imageBean);
                                    }
                                    loadingDialog.dismiss();
                                },
                                throwable -> {
                                    if (callback != null) {
                                        // Any error in selection, Uri collection or upload arrives
                                        // here: the callback gets null and the dialog is closed.
                                        callback.onImageUploaded(null);
                                    }
                                    loadingDialog.dismiss();
                                });
            }
        });
    }

    /**
     * Uploads with a tag, but with an empty select tag and no cancel handling.
     */
    public static void uploadImageWithTag(final Context context,
                                          final ImageParams params,
                                          String uploadTag,
                                          final ImageBeanCallback callback) {
        uploadImageWithCallbacks(context, params, uploadTag, "", null, callback);
    }

    /**
     * 图片上传转换function，粗所有的流程都放到这里
     */
    private static rx.Observable<ImageBean> toImageBeanObservable(final String tag,
                                                         rx.Observable<SelectImageResult> observable,
                                                         final LoadingDialog2 loadingDialog) {

        return observable
                .flatMap(selectImageResult -> {
                    Logger2.logWithTag("UploadImageWithRxJava1", "选择图片 result -> " + selectImageResult,
                            "转换线程防止上传图片在Main线程执行 -> ", "looper : " + Looper.myLooper());
                    // show runs on whichever thread emitted the selection result. The observeOn
                    // that follows moves the rest of the chain, including the upload, to the IO
                    // scheduler.
                    loadingDialog.show();
                    return rx.Observable.just(selectImageResult)
                            .observeOn(IoScheduler2.io());
                })
                .flatMap(imageItem -> {
                    List<Uri> uriList = new ArrayList<>();
                    // A clipped Uri is preferred over the original. Items with neither Uri are
                    // skipped, and a null result or null list gives an empty list.
                    if (imageItem != null && imageItem.getSelectImageList() != null) {
                        for (ImageItem item : imageItem.getSelectImageList()) {
                            if (item.getClipUri() != null) { // 先判断裁剪，再去使用原始图片
                                uriList.add(item.getClipUri());
                            } else if (item.getUri() != null) {
                                uriList.add(item.getUri());
                            }
                        }
                    }
                    Logger2.logWithTag("UploadImageWithRxJava1", "选择图片 result -> " + imageItem,
                            "转换 list -> " + uriList, "looper : " + Looper.myLooper());
                    // 整个列表作为一个元素发出
                    return rx.Observable.<List<Uri>>just(uriList);
                })
                .flatMap(uri -> {  // 上传图片接口
                    Logger2.logWithTag("UploadImageWithRxJava1", "上传图片 uriList -> " + uri, "looper : " + Looper.myLooper());
                    // Uploads the whole Uri list in one call, labelled with tag, which may be
                    // null.
                    return ImageUploader.INSTANCE.upload(uri, tag);
                })
                .flatMap(uploadResponseImgBeans -> {
                    Logger2.logWithTag("UploadImageWithRxJava1", "上传图片结果 uploadResponseImgBeans -> " + uploadResponseImgBeans, "looper : " + Looper.myLooper());
                    // Each response becomes an ImageBean holding its original link and file size,
                    // and from emits them downstream one at a time.
                    if (uploadResponseImgBeans != null) {
                        List<ImageBean> imageBeanList = new ArrayList<>();
                        for (UploadResponseImgBean uploadResponseImgBean : uploadResponseImgBeans) {
                            imageBeanList.add(new ImageBean(uploadResponseImgBean.getOriginalLink(),
                                    uploadResponseImgBean.getOriginalFileSize()));
                        }
                        return rx.Observable.from(imageBeanList);
                    }
                    return null;
                });
    }

    /**
     * 等待取消回调
     */
    public interface UploadCancelCallback {

        /**
         * Called when the user cancels the source choice, picker type 4.
         */
        void onCancel();
    }
}
