/*
 * Supplies the RxJava1 task classes: crop through createCustomTask, plus pick, photo and preview
 * through createSimpleTask; only the pick and photo tasks take params when built.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.ImageParams;

/**
 * 图片选择器的任务工厂
 *
 */
public class ImagePickerRx1TaskFactory implements ImageTaskProvider {

    @Override
    public Task createCustomTask() {
	return new CropImageTask();
    }

    @Override
    public Task createImageTask(ImageParams params) {
	return new Rx1PickTask(params);
    }

    @Override
    public Task createCameraTask(ImageParams params) {
	return new Rx1TakePhotoTask(params);
    }

    @Override
    public Task createSimpleTask() {
	return new Rx1PreviewTask();
    }
}
