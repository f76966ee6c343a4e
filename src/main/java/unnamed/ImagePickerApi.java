/*
 * Rx1 entry points for picking images. Each call takes ImageParams and returns an Observable of
 * SelectImageResult; the source differs per method.
 */
package unnamed;

import android.net.Uri;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.util.ArrayList;

import rx.Observable;

public interface ImagePickerApi {

    /**
     * 可选择来源，可选择是相机还是相册
     */
    Observable<SelectImageResult> selectImage(ImageParams params);

    /**
     * Starts from the given URIs under the caller's tag instead of from a source.
     */
    Observable<SelectImageResult> selectImagesFromUris(String tag, ArrayList<Uri> uris, ImageParams params);

    /**
     * 只从相机中选择图片
     */
    Observable<SelectImageResult> selectFromCamera(ImageParams params);

    /**
     * 自定义任务，由使用者完成业务
     */
    Observable<SelectImageResult> selectFromCustom(ImageParams params);

    /**
     * 只从相册中选择图片
     */
    Observable<SelectImageResult> selectFromGallery(ImageParams params);
}
