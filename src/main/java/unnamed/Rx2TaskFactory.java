/*
 * Supplies the RxJava2 task classes: crop through createCustomTask, plus pick, photo and preview
 * through createSimpleTask; only pick and photo tasks take params.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.ImageParams;

/**
 * 图片选择器的任务工厂
 *
 */
public class Rx2TaskFactory implements  ImageTaskProvider {

	@Override
	public Task createCustomTask() {
		return new Rx2CropTask();
	}

	@Override
	public Task createImageTask(ImageParams params) {
		return new Rx2PickTask(params);
	}

	@Override
	public Task createCameraTask(ImageParams params) {
		return new Rx2TakePhotoTask(params);
	}

	@Override
	public Task createSimpleTask() {
		return new Rx2PreviewTask();
	}
}
