/*
 * Bridges a web page's choose-image request to the native image picker and reports the outcome
 * through a Titans callback. The constructor turns the page's ChooseImageParams into picker
 * ImageParams once, so selectImages can fail at once with "参数错误" when those params were null.
 * Otherwise selectImages opens the picker on the host activity. It converts each selected
 * ImageItem into a TTImageInfo whose localId holds the image's Base64 text, and returns them in
 * photoInfos through successCallback.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTImageInfo;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.util.List;

import unnamed.ChooseImageParams;
import unnamed.ImagePickHelper;
import unnamed.Logger2;

public class ChooseImageHelper {

    private final String tag = "ChooseImageHelper";
    /**
     * Gets one fail or success call per selectImages run, and also supplies the host activity the
     * picker is opened on.
     */
    com.dianping.titans.js.JsHandlerCallback<TTChooseImage> callback;
    ChooseImageParams jsParams;
    /**
     * Null only when the constructor received null params; selectImages checks this field rather
     * than jsParams.
     */
    ImageParams imageParams;

    public ChooseImageHelper(ChooseImageParams jsParams, com.dianping.titans.js.JsHandlerCallback<TTChooseImage> callback) {
        this.jsParams = jsParams;
        this.callback = callback;
        this.imageParams = buildImageParams(jsParams);
    }

    public void selectImages() {
        if (imageParams == null) {
            TTChooseImage ttChooseImage = new TTChooseImage();
            ttChooseImage.errorMsg = "参数错误";
            callback.failCallback(ttChooseImage);
            return;
        }

        // The lambda runs when the picker returns; a null result is treated as a picker failure,
        // not as an empty selection.
        ImagePickHelper.pickImage(callback.getJsHost().getActivity(), imageParams, result -> {
            TTChooseImage ttChooseImage = new TTChooseImage();
            if (result == null) {
                ttChooseImage.errorMsg = "选择图片异常";
                callback.failCallback(ttChooseImage);
            } else {
                List<ImageItem> list = result.getSelectImageList();

                // Sized to the selection, so an empty selection still succeeds with a zero-length
                // array.
                ttChooseImage.photoInfos = new TTImageInfo[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    TTImageInfo ttImageInfo = new TTImageInfo();
                    ttImageInfo.localId = list.get(i).getBase64();
                    if (ttImageInfo.localId != null) {
                        Logger2.info(new Object[]{tag, "getBase64Image -> length = " + ttImageInfo.localId.length()});
                        ttChooseImage.photoInfos[i] = ttImageInfo;
                    }

                }
                callback.successCallback(ttChooseImage);
            }
        });


    }

    private ImageParams buildImageParams(ChooseImageParams jsParams) {
        if (jsParams == null) {
            return null;
        }
        ImageParamsBuilder builder = ImageParamsBuilder.create().resultType(2);
        // Exact width or height takes priority over maxWidth and maxHeight. For example, width 300
        // with height 0 turns clipping on with max and clip sizes of 300 x 0, and maxWidth and
        // maxHeight are ignored.
        if (jsParams.width > 0 || jsParams.height > 0) {//设置精准的裁剪区域时，会进行裁剪
            builder.maxWidth(jsParams.width);
            builder.maxHeight(jsParams.height);
            // 设置是否裁剪，裁剪宽度，和裁剪高度
            builder.needClip(true);
            builder.clipWidth(jsParams.width);
            builder.clipHeight(jsParams.height);

        } else {
            //只设置最大宽度或者高度时，并不会进行裁剪，只是限制了分辨率
            if (jsParams.maxWidth > 0 || jsParams.maxHeight > 0) {
                builder.needClip(false);
                builder.maxWidth(jsParams.maxWidth);
                builder.maxHeight(jsParams.maxHeight);
                builder.clipWidth(jsParams.maxWidth);
                builder.clipHeight(jsParams.maxHeight);
            }
        }
        // A count of zero or less still allows one image to be picked.
        builder.maxNum(jsParams.count > 0 ? jsParams.count : 1);
        // quality goes to the builder as given, with no range check here.
        builder.compression(jsParams.quality);
        return builder.build();
    }
}
