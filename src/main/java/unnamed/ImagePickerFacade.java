package unnamed;

import android.content.Context;

/**
 * 图片 选择、处理任务的总调配者
 *
 */
public interface ImagePickerFacade {

    /**
     * 调用图片选择器
     * @param callback 任务的结果执行者
     */
    void selectImage(Context context, ProgressCallback callback);

    /**
     * 选择图片的方法
     * @param jsonConfig 配置项
     * @param callback 任务的结果执行者
     */
    void selectImage(Context context, String jsonConfig, ProgressCallback callback);

    /**
     * Entry point for the RxJava1 picker API.
     */
    ImagePickerApi getRx1Api();

    /**
     * 根据 tag 获取某个任务
     */
    <T, R> Task<T, R> getTask(String tag);


    /**
     * 根据 tag 移除某个任务
     */
    void removeTask(String tag);


    void setConfig(PickerEnvironment config);


    PickerEnvironment getConfig();

    /**
     * Entry point for the RxJava2 picker API.
     */
    Rx2ImagePicker getRx2Api();
}
