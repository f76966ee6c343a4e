/*
 * Handles the seagull.getImage bridge call. It parses the page's raw JSON args with Gson into
 * JsonParam, then opens the picker through ImageUploadHelper for one image bounded by size. When
 * nativeUpload is set, the image is uploaded to bizUploadUrl and the uploaded URL is returned to
 * the page as {data:[url]}. Requests without nativeUpload are answered with an error and no
 * picker. Parse failures are not answered to the page; they are logged and shown to the user as a
 * toast.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.io.Serializable;

import unnamed.ImageUploadHelper;
import unnamed.Logger2;

public class GetImageJsHandler extends com.dianping.titans.js.jshandler.BaseJsHandler {
    public static final String NAME = "seagull.getImage";
    private static final String TAG = "GetImageJsHandler";
    /**
     * Kept on the handler because getImageParams reads resultType from this field rather than from
     * its argument.
     */
    private JsonParam params;

    @Override
    public void exec() {
        try {
            Logger2.info(new Object[]{TAG, "mJsBean.args : " + mJsBean.rawJson});
            params = new Gson().fromJson(mJsBean.rawJson, JsonParam.class);
            if (params.nativeUpload) {
                ImageUploadHelper.uploadImageWithTag(jsHost().getContext(),
                        getImageParams(params), params.bizUploadUrl, (ImageBean data) -> {
                            if (data == null) {
                                jsCallbackErrorMsg("选择图片错误");
                            } else {
                                // 把上传后的图片地址回传给页面
                                String format = "{data:%s}";
                                Gson gson = new Gson();
                                String urlsJson = gson.toJson(new String[]{data.getUrl()});
                                jsCallback(String.format(format, urlsJson));
                            }
                        });
            } else {
                jsCallbackErrorMsg("不支持base64方式选择图片");
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(TAG, "从Json中解析参数失败", e);
            Toast.makeText(mJsHost.getContext(), "H5页面传递参数解析失败，请重新操作", Toast.LENGTH_SHORT).show();
        } catch (ClassCastException exception) {
            Logger2.error(exception);
            Toast.makeText(mJsHost.getContext(), "调起相册失败", Toast.LENGTH_SHORT).show();
        }
    }

    private ImageParams getImageParams(JsonParam param) {

        // size bounds both dimensions, so the image is limited to a size x size square. It is
        // clipped to that square only when needClip is true.
        return ImageParamsBuilder.create()
                .needClip(param.needClip)
                .maxWidth(param.size)
                .maxHeight(param.size)
                .clipWidth(param.size)
                .clipHeight(param.size)
                .compression(param.compression)
                .maxNum(1)
                .resultType(params.nativeUpload ? 1 : 2)
                .build();
    }

    /**
     * Gson fills these fields by matching the JSON key names, so any key the page omits keeps its
     * Java default (0, false or null).
     */
    public static class JsonParam implements Serializable {
        int size;
        String handlerId;
        int compression;
        boolean needClip;
        boolean nativeUpload;
        String bizUploadUrl;
    }
}
