/*
 * Builds tasks by a numeric type, filling in the global default params when none are given, then
 * stamps each task with its tag and params. Creation is delegated to one of two providers chosen
 * by the constructor's source type: 103 uses an Rx2TaskFactory and 102 an
 * ImagePickerRx1TaskFactory. Each provider is created lazily and kept, and any other source type
 * throws on first use.
 */
package unnamed;

import com.meituan.sankuai.imagepicker.model.ImageParams;

public class ImageTaskFactory {

    private ImagePickerRx1TaskFactory multiProvider;
    private Rx2TaskFactory singleProvider;
    private int sourceType;

    public ImageTaskFactory(int from) {
        this.sourceType = from;
    }

    public <Source, Result> Task<Source, Result> createTask(int type, String tag, ImageParams params) {
        Task<Source, Result> task;
        params = resolveParams(params);
        // Type 2 makes a camera task, 3 a simple task and 4 a custom task; any other value makes
        // an image task.
        switch (type) {
            case 2:
                task = createCameraTask(params);
                break;
            case 3:
                task = createSimpleTask();
                break;
            case 4:
                task = createCustomTask();
                break;
            default:
                task = createImageTask(params);
                break;
        }
        // These are applied after the provider returns, so they override any tag or params the
        // provider set; on a BaseImageTask, setParams also builds the processor.
        task.setTag(tag);
        task.setParams(params);
        return task;
    }

    private Task createCustomTask() {
        return getSourceProvider().createCustomTask();
    }

    private Task createImageTask(ImageParams params) {
        return getSourceProvider().createImageTask(params);
    }

    private Task createCameraTask(ImageParams params) {
        return getSourceProvider().createCameraTask(params);
    }

    private Task createSimpleTask() {
        return getSourceProvider().createSimpleTask();
    }

    private ImageParams resolveParams(ImageParams params) {
        return params == null ? ImagePickerImpl.getInstance().getConfig().getParams() : params;
    }

    private ImageTaskProvider getSourceProvider(){
        if(sourceType == 103){
            return getSingleProvider();
        }else if(sourceType == 102){
            return getMultiProvider();
        }else {
            throw new RuntimeException("图片选择器，参数配置错误，必须配置使用方式");
        }
    }

    private Rx2TaskFactory getSingleProvider() {
        if(singleProvider == null){
            singleProvider = new Rx2TaskFactory();
        }
        return singleProvider;
    }

    private ImagePickerRx1TaskFactory getMultiProvider() {
        if(multiProvider == null){
            multiProvider = new ImagePickerRx1TaskFactory();
        }
        return multiProvider;
    }
}
