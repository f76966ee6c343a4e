/*
 * Receives the result of an image selection; the helpers pass null on failure.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.SelectImageResult;

public interface SelectImageCallback {

    /**
     * 图片选择结果回调
     */
    void onImageSelected(SelectImageResult result);
}
