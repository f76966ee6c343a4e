/*
 * Factory contract for each kind of task; only image and camera tasks receive params.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.ImageParams;

public interface ImageTaskProvider {
    Task createImageTask(ImageParams params);
    Task createCameraTask(ImageParams params);
    Task createCustomTask();
    Task createSimpleTask();
}
