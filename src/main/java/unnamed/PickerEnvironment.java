/*
 * Holds the picker's shared settings: default ImageParams, a callback and a Context kept through a
 * WeakReference, so the environment doesn't keep the context alive.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.lang.ref.WeakReference;

public class PickerEnvironment {

    private ImageParams params;

    private WeakReference<Context> contextRef;

    private TaskCallback callback;

    public PickerEnvironment(Context ctx, ImageParams params, TaskCallback callback) {
        // Null params fall back to one picture, no clipping, compression 75, and a width limit of
        // 320 and height limit of 480.
        this.params = (params == null ? defaultParams() : params);
        this.contextRef = new WeakReference<>(ctx);
        this.callback = callback;
    }

    public Context getContext() {
        // Returns null once the context has been garbage-collected, which some callers, such as
        // CropImageTask.doExecute, check.
        return contextRef != null ? contextRef.get() : null;
    }

    private ImageParams defaultParams() {
        return ImageParamsBuilder.create()
                .maxNum(1)
                .needClip(false)
                .compression(75)
                .maxWidth(320)
                .maxHeight(480)
                .build();
    }

    public ImageParams getParams() {
        return params;
    }

    public TaskCallback getCallback() {
        return callback;
    }
}
